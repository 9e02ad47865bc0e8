package com.garvitix.supermedusa;

import android.content.Context;

import java.util.Random;

/**
 * Group that spawns SmallBubble entities at random spots inside a 320 by 480 area from the camera
 * position.
 */
public final class BubbleSpawner extends EntityGroup {

	private static Random random = new Random();
	
	public static void loadSprites(Context context) {
		SmallBubble.loadFrames(context);
	}
	
	@Override
	public final void update(float dt) {
		super.update(dt);
		
		// Spawns on about one update in twenty.
		if(random.nextInt(20) == 0) {
			float x = getLevel().camera.x + random.nextFloat()*320;
			float y = getLevel().camera.y + random.nextFloat()*480;
			add(new SmallBubble(x,y));
		}
	}
	
}
