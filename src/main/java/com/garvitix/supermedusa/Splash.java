package com.garvitix.supermedusa;

import android.content.Context;

/**
 * Effect left by a lost ball, in its colour and turned as the ball was.
 */
public final class Splash extends Burst {
	
	private static Frame[] sprites;
	
	public Splash(int color, Vector2 position, float rotation) {
		super(sprites[color], position);
		this.rotation = rotation;
	}
	
	public static void loadSprites(Context context) {
		sprites = Animation.loadFrames(context, R.drawable.splash, 32, 32);
	}
	
}
