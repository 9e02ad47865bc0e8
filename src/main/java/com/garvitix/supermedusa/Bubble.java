/*
 * Decorative sprite that loops its animation over 16 time units and removes itself once age
 * reaches a random lifetime between 8 and 16; loadSprites must run before construction.
 */
package com.garvitix.supermedusa;

import android.content.Context;

import java.util.Random;

public final class Bubble extends PhysicsSprite {

	private static Frame[] sprites;
	private static Random rng = new Random();
	
	private float lifetime;
	
	public Bubble(float x, float y) {
		
		position.set(x,y);
		sprite = new Animation(sprites);
		sprite.cycleLength = 16;
		
		lifetime = rng.nextFloat()*8 + 8; 
	
	}
	
	public static void loadSprites(Context context) {
		sprites = Animation.loadFrames(context, R.drawable.bubble, 16, 16);
	}
	
	@Override
	public final void update(float dt) {
		
		super.update(dt);
		
		if(age >= lifetime) {
			kill();
		}
		
	}
	
}
