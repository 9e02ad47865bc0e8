/*
 * Enemy that crawls along walls through the 32-pixel grid, deciding turns only when its center
 * sits exactly on a cell center. It turns left around the end of a wall, turns right until the
 * cell ahead is free, then sets flip and tilt to match its heading. A Ball contact stops it.
 */
package com.garvitix.supermedusa;

import android.content.Context;

public class Porcupine extends PhysicsSprite {
	
	public Porcupine(float x, float y) {
		
		position.set(x,y);
	
		sprite = new Animation(sprites);
		velocity.set(2,0);
		
		radius = 15;
		
	}
	
	private static Frame[] sprites;
	
	public static void loadSprites(Context context) {
		sprites = Animation.loadFrames(context, R.drawable.porcupine, 32, 32);
	}
	
	private static boolean isBlocked(float x, float y, Level level) {
		
		// Points outside the level count as blocked, as does any grid hit.
		return (x < 0 || x > level.levelSize.x ||
				y < 0 || y > level.levelSize.y ||
				level.grid.findAt(x, y) != null);
	}
	
	@Override
	public final void update(float dt) {
		
		super.update(dt);
		
		// Equals 16 only at cell centers, so steps from a center must land exactly on the next
		// one, as speed 2 does.
		if(position.x % 32 == 16 && position.y % 32 == 16) {
			
			Level level = getLevel();
			
			float vx = Math.signum(velocity.x)*32;
			float vy = Math.signum(velocity.y)*32;
			
			// Cell to the left of the heading in y-up terms: heading (32,0) gives offset (0,32).
			float x = position.x - vy, y = position.y + vx;
			if(!isBlocked(x, y, level)) {
				// Left free but left-behind blocked means the followed wall ended, so turn left
				// around its corner.
				if(isBlocked(x-vx, y-vy, level)) {
					float sx = velocity.x;
					velocity.x = -velocity.y;
					velocity.y = sx;
				}
			}
			
			int iterCount = 0;
			// Four right turns bring the heading back to where it started, so the cap keeps it
			// unchanged when boxed in.
			while(isBlocked(position.x+Math.signum(velocity.x)*32, position.y+Math.signum(velocity.y)*32, level)) {
				float s = velocity.x;
				velocity.x = velocity.y;
				velocity.y = -s;
				
				iterCount++;
				
				if(iterCount == 4) {
					break;
				}
			}
			
			if(velocity.x != 0) {
				flipped = velocity.x < 0;
			}
			// Vertical headings tilt by π/12, 15 degrees, mirrored when flipped.
			rotation = velocity.y == 0 ? 0 : -Math.signum(velocity.y)*(float)Math.PI/12;
			if(flipped) {
				rotation = -rotation;
			}
			
		}
		
	}

	@Override
	public final void onCollide(PhysicsSprite ps, float dx, float dy) {
		if(ps instanceof Ball) {
			this.velocity.x = 0;
			this.velocity.y = 0;
		}
	}
	
	@Override
	public final boolean collidesWith(Class c) {
		return c.isAssignableFrom(Ball.class);
	}

	@Override
	public final boolean isHarmful() {
		return true;
	}
	
}
