/*
 * Stationary sprite whose frame follows the player Ball's quadrant: 0 below-left, 1 above-left, 2
 * below-right, 3 above-right in y-up terms. update casts parent to Level, so the prisoner must be
 * a direct Level child.
 */
package com.garvitix.supermedusa;

import android.content.Context;

final class Prisoner extends PhysicsSprite {
	
	private static Frame[] sprites;
	
	public Prisoner(Vector2 position) {
		// Keeps the caller's Vector2 uncopied, so changing that object moves the prisoner.
		this.position = position;
		sprite = new Animation(sprites);
	}
	
	public static void loadSprites(Context context) {
		sprites = Animation.loadFrames(context, R.drawable.prisoner, 32, 32);
	}
	
	@Override
	public final void update(float dt) {
		
		Ball ball = ((Level)this.parent).player;
		
		// face the ball: pick the frame for its quadrant
		if(ball.position.x < position.x && ball.position.y < position.y) {
			sprite.setFrame(0);
		} else if(ball.position.x < position.x && ball.position.y > position.y) {
			sprite.setFrame(1);
		} else if(ball.position.x > position.x && ball.position.y < position.y) {
			sprite.setFrame(2);
		} else if(ball.position.x > position.x && ball.position.y > position.y) {
			// A ball level with it on either axis matches no branch, keeping the previous frame.
			sprite.setFrame(3);
		}
	}
	
}
