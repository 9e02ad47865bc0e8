/*
 * Holds a row of sprite-sheet frames and picks which one to draw from a looping clock. loadFrames
 * cuts a sheet into equal frames in row-major order, update maps elapsed time onto a frame index,
 * and draw passes that frame to Frame.draw, adding a rotate and mirror transform only when needed.
 * An index set through setFrame lasts only until update runs with a nonzero cycleLength.
 */
package com.garvitix.supermedusa;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

final class Animation {

	private Frame[] frames;

	private int frameIndex = 0;
	
	/**
	 * Time for one loop through all frames, in dt units; zero freezes the current frame.
	 */
	float cycleLength = 10;
	private float elapsed = 0;
	
	Animation(Frame[] frames) {
		this.frames = frames;
	}
	
	Animation(Frame frame) {
		this.frames = new Frame[1];
		this.frames[0] = frame;
	}
	
	public static Frame[] loadFrames(Context context, int resourceId, int frameWidth, int frameHeight) {
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
		int bitmapWidth = bitmap.getWidth(), bitmapHeight = bitmap.getHeight();
		
		// A 96 by 48 sheet with 24 by 24 frames gives 4 columns and 2 rows, so 8 frames. Partial
		// edge frames are dropped.
		int cols = bitmapWidth / frameWidth, rows = bitmapHeight / frameHeight;
		
		Frame[] frames = new Frame[cols*rows];		
		for(int y = 0; y < rows; y++) {
			for(int x = 0; x < cols; x++) {
				frames[x+cols*y] = new Frame(bitmap, x*frameWidth, y*frameHeight, frameWidth, frameHeight);
			}
		}
		
		return frames;
	}
	
	public final void update(float dt) {
		if(cycleLength != 0) {
			elapsed += dt;
			
			elapsed %= cycleLength;
			
			// With 8 frames and cycleLength 10, elapsed 6.3 gives (int)(8*6.3/10) = 5; the modulo
			// above keeps the ratio below one.
			frameIndex = (int) (frames.length * elapsed / cycleLength);
		}
	}
	
	final void setFrame(int frameIndex) {
		this.frameIndex = frameIndex;
	}
	
	public final void draw(Canvas canvas, float x, float y, float rotation, boolean flipped) {
		if(rotation == 0 && !flipped) {
			frames[frameIndex].draw(canvas, x, y);
		} else {
			canvas.save();
			
			// Radians become degrees; the pivot uses 416 - y, the same y flip Frame.draw applies.
			canvas.rotate((float) (180*rotation/Math.PI), x, 416-y);
			
			if(flipped) {
				canvas.scale(-1, 1, x, 416-y);
			}
			
			frames[frameIndex].draw(canvas, x, y);
			
			canvas.restore();
		}
	}
	
}
