/*
 * Stationary harmful sprite of radius 16; being harmful puts it in its group's pair tests, where
 * Ball's collidesWith makes contact kill the ball.
 */
package com.garvitix.supermedusa;

import android.content.Context;

public class Urchin extends PhysicsSprite {
	
	public Urchin(float x, float y) {
		
		position.set(x,y);
	
		sprite = new Animation(sprites);
		radius = 16;
		
	}
	
	private static Frame[] sprites;
	
	public static void loadSprites(Context context) {
		sprites = Animation.loadFrames(context, R.drawable.urchin, 32, 32);
	}
			
	@Override
	public final boolean isHarmful() {
		return true;
	}
	
}
