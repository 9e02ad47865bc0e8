package com.garvitix.supermedusa;

import android.content.Context;

/**
 * Spikes on a block: direction 2 stands on the block below, direction 3 hangs upside down from the
 * block above. They kill the ball and die with their block.
 */
public final class Wall extends PhysicsSprite {
	
	private static Frame[] sprites;
	
	int direction;
	Block block = null;
	
	public Wall(float x, float y, int direction) {
		
		position.set(x, y);
		this.direction = direction;
		
		sprite = new Animation(sprites);
		if(direction == 3) {
			rotation = (float) Math.PI;
		}
		
	}
	
	public static void loadSprites(Context context) {
		sprites = Animation.loadFrames(context, R.drawable.wall, 32, 32);
	}
	
	@Override
	public final void update(float dt) {
		super.update(dt);
		
		if(block != null && !block.isAlive()) {
			kill();
		}
	}
	
	@Override
	public final boolean collidesWith(Class c) {
		return c.isAssignableFrom(Ball.class);
	}
	
	@Override
	public final boolean isHarmful() {
		return true;
	}
	
}
