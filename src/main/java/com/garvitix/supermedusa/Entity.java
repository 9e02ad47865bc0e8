/*
 * Base node of the scene tree; update advances age, and kill only flags the entity and queues it
 * on its parent, which drops it in its next onStart.
 */
package com.garvitix.supermedusa;

import android.graphics.Canvas;

public class Entity {

	protected EntityGroup parent = null;
	protected boolean alive = true;
	protected float age = 0;
	
	public void onStart() {
		
	}
	
	public void update(float dt) {
		age += dt;
	}
	
	public void draw(Canvas canvas, float cameraX, float cameraY) {
	}
	
	public void lateUpdate(float dt) {
	}
	
	public final Level getLevel() {
		Entity e = this;
		
		// An entity not under a Level reaches a null parent and throws.
		while(!(e instanceof Level)) {
			e = e.parent;
		}
		
		return (Level) e;
	}
	
	final boolean isAlive() { return alive; }
	final void kill() {
		alive = false;
		if(parent != null) {
			parent.pendingRemovals.add(this);
		}
	}
}
