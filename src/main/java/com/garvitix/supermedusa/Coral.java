/*
 * Coral block that, when a ball touches it, first runs the usual block collision, then sets the
 * ball's frame to the coral's colour index and plays sound 3.
 */
package com.garvitix.supermedusa;

import android.content.Context;

/**
 * Block that gives the ball touching it its own colour.
 */
public final class Coral extends Block {
	
	private static Frame[] sprites;
	
	/**
	 * Same index as picks the sprite below, so the colour shown is the colour given.
	 */
	private int colorIndex;
	
	public Coral(int color, int col, int row) {
		super(col, row);
		
		colorIndex = color;
		sprite = new Animation(sprites[color]);
	}
	
	public static void loadSprites(Context context) {
		sprites = Animation.loadFrames(context, R.drawable.coral, 32, 32);
	}
	
	@Override
	public final void onCollide(PhysicsSprite ps, float dx, float dy) {
		super.onCollide(ps, dx, dy);
		
		if(ps instanceof Ball) {
			((Ball) ps).setFrame(colorIndex);
			Level.playSound(3);
		}
	}
	
}
