/*
 * Block that removes itself when a Ball touches it, ignoring every other contact and playing no
 * sound; the constructor places it at cell (0,0).
 */
package com.garvitix.supermedusa;

import android.content.Context;

public final class Diamond extends Block {
	
	private static Frame[] sprites;
	
	public static void loadSprites(Context context) {
		sprites = Animation.loadFrames(context, R.drawable.diamond, 32, 32);
	}
	
	@Override
	public final void onCollide(PhysicsSprite ps, float dx, float dy) {
		
		if(ps instanceof Ball) {
			kill();
		}
		
	}
	
	protected Diamond() {
		super(0,0);
	}
	
}
