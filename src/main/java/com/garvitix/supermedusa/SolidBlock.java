/*
 * Block drawn from the solid_block sheet; the constructor reads the static frames, so loadSprites
 * has to run first.
 */
package com.garvitix.supermedusa;

import android.content.Context;

public final class SolidBlock extends Block {

	private static Frame[] sprites;
	
	public SolidBlock(int col, int row) {
		super(col, row);
		
		this.sprite = new Animation(sprites);
		
	}
	
	public static void loadSprites(Context c) {
		sprites = Animation.loadFrames(c, R.drawable.solid_block, 32, 32);
	}
	
	
	
}
