/*
 * Entity that owns a child list and runs it as one unit. add, addBefore and kill only queue
 * changes, which onStart applies, so children can spawn or kill entities while update and draw
 * iterate the list. Each update runs the children, hands harmful block-colliding sprites to the
 * SpatialGrid, then tests every pair of harmful sprites for circle overlap and notifies both.
 */
package com.garvitix.supermedusa;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.Iterator;

public class EntityGroup extends Entity {
	
	SpatialGrid grid = null;
	
	protected ArrayList children = new ArrayList();
	/**
	 * Children whose isHarmful was true when added; only these enter the pair tests.
	 */
	private ArrayList collidables = new ArrayList();
	// each entry is {entity, entity to insert before or null}
	protected ArrayList pendingAdds = new ArrayList();
	protected ArrayList pendingRemovals = new ArrayList();
	
	public final ArrayList getInstancesOf(Class c) {
		ArrayList found = new ArrayList();
		
		Iterator i = children.iterator();
		while(i.hasNext()) {
			Entity e = (Entity) i.next();
			if(c.isInstance(e)) {
				found.add(e);
			}
		}
		
		return found;
	}
	
	@Override
	public void onStart() {
		
		for (Iterator addIterator=pendingAdds.iterator(); addIterator.hasNext();) {
			Entity[] a = (Entity[]) addIterator.next();
			if (a[1] == null) {
				children.add(a[0]);
			} else {
				// An anchor queued earlier in this batch is already in place, since entries apply
				// in order; an anchor not among children gives index -1 and add throws.
				children.add(children.indexOf(a[1]), a[0]);
			}
			
			if(a[0] instanceof PhysicsSprite) {
				PhysicsSprite ps = (PhysicsSprite) a[0];
				if(ps.isHarmful()) {
					collidables.add(ps);
				}
			}
		}
		pendingAdds.clear();
		
		// Removals follow adds, so an entity added and killed in one frame is inserted and then
		// removed.
		for(Iterator i = pendingRemovals.iterator(); i.hasNext();) {
			Entity e = (Entity) i.next();
			children.remove(e);
			
			if(e instanceof PhysicsSprite) {
				PhysicsSprite ps = (PhysicsSprite) e;
				if(ps.isHarmful()) {
					collidables.remove(ps);
				}
			}
		}
		pendingRemovals.clear();

		// Runs after the lists settle, so entities added this pass start at once.
		for(Iterator i = children.iterator(); i.hasNext();) {
			((Entity) i.next()).onStart();
		}
		
	}
	
	@Override
	public void update(float dt) {
		super.update(dt);
		
		for (Iterator updateIter = children.iterator(); updateIter.hasNext();) {
			Entity e = (Entity) updateIter.next();
			e.update(dt);
		}

		if(grid != null) {
			for(Iterator i = collidables.iterator(); i.hasNext();) {
				PhysicsSprite ps = (PhysicsSprite) i.next();
				
				// Only sprites that accept Block contacts are passed to grid.insert, once per
				// update.
				if(ps.collidesWith(Block.class)) {
					grid.insert(ps);
				}
			}
		}

		// j starts at i+1, so each pair is tested once: 10 harmful sprites give 45 tests.
		for(int i = 0; i < collidables.size(); i++) {
			for(int j = i+1; j < collidables.size(); j++) {				
				PhysicsSprite a = (PhysicsSprite) collidables.get(i);
				PhysicsSprite b = (PhysicsSprite) collidables.get(j);
						
				// A sprite killed earlier in this loop gets no further hits this frame.
				boolean checkCollision =
					a.isAlive() && b.isAlive() &&
					(a.collidesWith(b.getClass()) || b.collidesWith(a.getClass()));
							
				boolean collisionFound = false;
				if(checkCollision) {
					
					// check sprite collisions
					float rSq = (a.radius + b.radius)*(a.radius + b.radius);
					float xSq = (a.position.x - b.position.x)*(a.position.x - b.position.x);
					float ySq = (a.position.y - b.position.y)*(a.position.y - b.position.y);
					// Squared distances avoid a square root: radii 12 and 16 touch when squared
					// distance is at most 28*28 = 784.
					collisionFound = (xSq + ySq) <= rSq; 
					
				}
				
				if(collisionFound) {
					// Both sides are told, with zero offsets, whichever side declared the contact.
					a.onCollide(b, 0, 0);
					b.onCollide(a, 0, 0);
				}
				
			}
		}
	}

	@Override
	public void draw(Canvas canvas, float cameraX, float cameraY) {
		for (Iterator drawIter = children.iterator(); drawIter.hasNext();) {
			Entity e = (Entity) drawIter.next();
			e.draw(canvas, cameraX, cameraY);
		}
	}
	
	public void add(Entity e) {
		
		// Set now so kill and getLevel work before onStart applies the add.
		e.parent = this;
		pendingAdds.add(new Entity[]{e,null});
		
		// A SpatialGrid child becomes this group's grid; a later one replaces it.
		if(e instanceof SpatialGrid) {
			grid = (SpatialGrid) e;
		}
		
	}
	
	public final void addBefore(Entity e, Entity before) {
		
		e.parent = this;
		pendingAdds.add(new Entity[]{e,before});

		if(e instanceof SpatialGrid) {
			grid = (SpatialGrid) e;
		}
		
	}
	
	@Override
	public final void lateUpdate(float dt) {
		for(Iterator i = children.iterator(); i.hasNext();) {
			((Entity) i.next()).lateUpdate(dt);
		}
	}
	
	/**
	 * Empties the lists without killing children; grid is kept.
	 */
	public void reset() {
		alive = true;
		age = 0;
		children.clear();
		
		collidables.clear();
		
		pendingAdds.clear();
		pendingRemovals.clear();
	}
	
	public final void addExitTimer() {
		
		// The group kills itself after 50 time units through a RemoveTimer child.
		add(new RemoveTimer(this));
		
	}
	
}
