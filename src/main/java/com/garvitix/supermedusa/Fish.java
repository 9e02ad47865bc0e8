/*
 * Sprite that drifts at its velocity while its y is reset each update to a cosine wave of
 * amplitude 4 around startY.
 */
package com.garvitix.supermedusa;

import android.content.Context;

/**
 * Freed fish that swims right at speed 2 while bobbing around its start height.
 */
public final class Fish extends PhysicsSprite {

	private static Frame[] sprites;
	private float startY = 0;
	
	public Fish(float x, float y) {
		position.set(x, y);
		startY = y;
		sprite = new Animation(sprites);
		velocity.set(2,0);
	}

	public static void loadSprites(Context context) {
		sprites = Animation.loadFrames(context, R.drawable.fish, 24, 24);
	}
	
	@Override
	public final void update(float dt) {
		super.update(dt);
		
		// cos(age/4) repeats every 8π, about 25 time units.
		position.y = startY + (float) Math.cos(age/4f)*4f;
		
		// Leaving the level horizontally removes it.
		if(position.x > getLevel().levelSize.x + radius || position.x < radius) {
			kill();
		}
	}
	
	
	
}
