/*
 * A bubble that drifts along y at a random speed from 0.5 up to but not including 1.5, and removes
 * itself once its age reaches 64, the length of one animation cycle.
 */
package com.garvitix.supermedusa;

import android.content.Context;

import java.util.Random;

final class SmallBubble extends PhysicsSprite {
    
    private static Frame[] frames;
    private static Random random = new Random();
    private float maxAge = 0;
    
    public SmallBubble(float positionX, float positionY) {
        position.set(positionX, positionY);
        velocity.set(0, 0.5f + random.nextFloat());
        sprite = new Animation(frames);
        sprite.cycleLength = 64f;
        maxAge = 64f;
    }
    
    public static void loadFrames(Context context) {
        frames = Animation.loadFrames(context, R.drawable.small_bubble, 8, 8);
    }
    
    @Override
    public final void update(float timeStep) {
        super.update(timeStep);
        
        if (age >= maxAge) {
            kill();
        }
    }
}
