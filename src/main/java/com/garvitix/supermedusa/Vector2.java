/*
 * Mutable float pair; set changes it in place, so every holder of the instance sees the update.
 */
package com.garvitix.supermedusa;

public final class Vector2 {
	
	public float x, y;
	
	Vector2(float x, float y) {
		this.x = x;
		this.y = y;
	}
	
	final void set(float x, float y) {
		this.x = x;
		this.y = y;
	}
	
	@Override
	public final String toString() {
		return x + ", " + y;
	}
	
}
