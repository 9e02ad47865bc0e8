package com.garvitix.supermedusa;

import android.content.Context;

/**
 * Effect left by a broken block, in its colour, that removes itself when its animation has played
 * once.
 */
public class Burst extends PhysicsSprite {
	
	private static Frame[] sprites;
	
	public Burst(int color, Vector2 position) {
		this(sprites[color], position);
	}
	
	protected Burst(Frame frame, Vector2 position) {
		this.position.set(position.x, position.y);
		sprite = new Animation(frame);
	}
	
	public static void loadFrames(Context context) {
		sprites = Animation.loadFrames(context, R.drawable.burst, 32, 32);
	}
	
	@Override
	public final void update(float dt) {
		super.update(dt);
		
		if(age >= sprite.cycleLength) {
			kill();
		}
	}
	
}
