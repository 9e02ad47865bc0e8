/*
 * One rectangle of a shared sprite-sheet bitmap, drawn centered on a game point. draw shifts by
 * the origin, flips y against a fixed height of 416, and reuses one destination rectangle per
 * frame.
 */
package com.garvitix.supermedusa;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

final class Frame {
	
	private int srcX, srcY;
	private int width, height;
	
	private Bitmap bitmap;
	Vector2 origin = new Vector2(0,0);
	
	private Rect srcRect;
	private RectF dstRect;

	public Frame (Bitmap bitmap, int srcX, int srcY, int width, int height) {
		this.bitmap = bitmap;
		this.srcX = srcX;
		this.srcY = srcY;
		this.width = width;
		this.height = height;
				
		this.origin = new Vector2(-width/2, -height/2);
		
		srcRect = new Rect(srcX, srcY, srcX+width, srcY+height);
		dstRect = new RectF();
	}
	
	final void draw(Canvas canvas, float x, float y) {
		
		// game y grows upward, canvas y downward
		x += origin.x;
		// A 32-high frame at game y 100: 416 - (100 - 16) - 32 = 300, so it covers canvas y 300 to
		// 332.
		y = 416 - (y + origin.y) - height;
		
		dstRect.set(x, y, x + width, y + height);
		canvas.drawBitmap(bitmap, srcRect, dstRect, null);
	}
	
}
