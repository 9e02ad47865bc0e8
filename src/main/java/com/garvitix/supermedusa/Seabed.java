package com.garvitix.supermedusa;

import android.content.Context;

/**
 * A 320-unit strip of sea floor along the bottom of the level, starting at x.
 */
public final class Seabed extends PhysicsSprite {
	
	private static Frame[] sprites;
	
	public Seabed(int x) {
		position.set(x + 160, 16);
		sprite = new Animation(sprites);
	}
	
	public static void loadSprites(Context context) {
		sprites = Animation.loadFrames(context, R.drawable.seabed, 320, 32);
	}
	
}
