/*
 * Player sprite that moves vertically at a fixed speed of 5, steers sideways from the level's
 * tilt, bounces off the level edges and blocks, and bursts into a Splash on walls or enemies.
 * update rebuilds horizontal velocity from tilt, blends in a fading knockback after side hits,
 * clamps it to plus or minus 5, then reflects at edges. loadSprites must run before any Ball is
 * built, because the constructor reads the static frames table.
 */
package com.garvitix.supermedusa;

import android.content.Context;

import java.util.Random;

public class Ball extends PhysicsSprite {
	
	private static Frame[][] frames;
	
	private static Random rng = new Random();
	
	private float knockbackSpeed = 0;
	/**
	 * Weight of knockbackSpeed: starts at 1 and drops 0.1 per unit dt, fading over 10 units.
	 */
	private float knockbackTimer = 0;
	
	protected int colorIndex = 0;
	public Ball(Vector2 position) {
		
		this.position.set(position.x, position.y);
		this.velocity.set(0,5f);
		
		sprite = new Animation(Ball.frames[2]);
		colorIndex = 2;
	}
	
	public static void loadSprites(Context context) {
		frames = new Frame[3][];
		
		frames[0] = Animation.loadFrames(context, R.drawable.red_ball, 24, 24);
		frames[1] = Animation.loadFrames(context, R.drawable.green_ball, 24, 24);
		frames[2] = Animation.loadFrames(context, R.drawable.blue_ball, 24, 24);
		
		Splash.loadSprites(context);
		
	}
	
	private void applyKnockback(float velocity) {
		
		knockbackSpeed = velocity;
		knockbackTimer = 1;
		
	}
	
	@Override
	public final void update(float dt) {
		
		Level level = getLevel();
		
		super.update(dt);
		// Overwritten every update, so sideways motion comes only from tilt plus knockback.
		this.velocity.x = level.tilt*1.5f;
		
		if(knockbackTimer != 0) {
			// Knockback 4, tilt speed 2, timer 0.75 gives 4*0.75 + 2*0.25 = 3.5.
			velocity.x = knockbackSpeed*knockbackTimer + velocity.x*(1-knockbackTimer);
			knockbackTimer -= 0.1*dt;
			if(knockbackTimer <= 0) {
				knockbackTimer = 0;
			}
		}
		
		velocity.x = velocity.x > 5 ? 5 : velocity.x;
		velocity.x = velocity.x < -5 ? -5: velocity.x;
		
		// Testing the travel direction first stops the ball reflecting again while it is still
		// past the edge.
		if(velocity.y > 0 && position.y + radius >= level.levelSize.y) {
			level.vibrate();
			Level.playSound(1);
			position.y = level.levelSize.y - radius;
			velocity.y = -velocity.y;
		} else if(velocity.y < 0 && position.y - radius <= 0) {
			level.vibrate();
			Level.playSound(1);
			position.y = radius;
			velocity.y = -velocity.y;
		}
		
		if(position.x - radius < 0) {
			level.vibrate();
			Level.playSound(1);
			position.x = radius;
			// A side hit uses knockback instead of negating velocity, since the tilt assignment
			// above would undo a plain flip next update.
			applyKnockback(Math.abs(velocity.x));
		} else if(position.x + radius > level.levelSize.x) {
			level.vibrate();
			Level.playSound(1);
			position.x = level.levelSize.x - radius;
			applyKnockback(-Math.abs(velocity.x));
		}
		
		// atan2(x, y) measures from the vertical axis, so straight-up motion gives rotation 0.
		rotation = (float) Math.atan2(velocity.x, velocity.y);
		
		// About one update in ten drops a bubble two velocity steps behind, jittered up to 8 per
		// axis; addBefore draws it beneath the ball.
		if(rng.nextInt(10) == 0) {
			float bubbleX = position.x - velocity.x*2 + rng.nextFloat()*16-8;
			float bubbleY = position.y - velocity.y*2 + rng.nextFloat()*16-8;
			parent.addBefore(new Bubble(bubbleX, bubbleY), this);
		}
		
	}
	
	public final void setFrame(int frameIndex) {
		colorIndex = frameIndex;
		this.sprite = new Animation(Ball.frames[frameIndex]);
	}
		
	@Override
	public final void onCollide(PhysicsSprite ps, float dx, float dy) {
		
		Vector2 dP = new Vector2(dx,dy);
		
		if(dP.x != 0 || dP.y != 0) {
			// Shrinks the offset to unit length so the ball backs off one unit; a zero offset is
			// skipped to avoid dividing by zero.
			float scale = 1f/(float) Math.sqrt(dP.x*dP.x+dP.y*dP.y); 
			dP = new Vector2(dP.x*scale, dP.y*scale);
		}
		
		position.x -= dP.x;
		position.y -= dP.y;
		
		if(ps instanceof Wall || ps instanceof Urchin || ps instanceof Shark || ps instanceof Porcupine) {
			parent.add(new Splash(colorIndex, this.position, this.rotation));
			Level.playSound(4);
			kill();
		}
		
		if(ps instanceof Block) {
			
			getLevel().vibrate();
			
			if(dx != 0) {
				float newVx = -Math.signum(dx)*Math.abs(velocity.x);
				applyKnockback(newVx);
			}
			if(dy != 0) {
				// A vertical block hit sends the ball away at the fixed speed 5.
				velocity.y = -Math.signum(dy)*5f;
			}
		}
	}
	
	@Override
	public final boolean collidesWith(Class c) {
		return c.isAssignableFrom(Block.class) ||
			c.isAssignableFrom(Shark.class) ||
			c.isAssignableFrom(Urchin.class) ||
			c.isAssignableFrom(Porcupine.class);
	}
	
	@Override
	public final boolean isHarmful() {
		return true;
	}
}
