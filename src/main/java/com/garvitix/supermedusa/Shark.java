/*
 * A harmful enemy that swims sideways at speed 2 while bobbing around its spawn height. It turns
 * at the level's side edges and when a block hits it from the side, and it stops when it touches
 * the ball. loadFrames must run before any shark is built.
 */
package com.garvitix.supermedusa;

import android.content.Context;

public class Shark extends PhysicsSprite {
    
    private static Frame[] frames;
    private float baseY = 0;
    
    public Shark(float x, float y) {
        position.set(x, y);
        baseY = y;
        sprite = new Animation(frames);
        velocity.set(2, 0);
        radius = 10;
    }
    
    public static void loadFrames(Context context) {
        frames = Animation.loadFrames(context, R.drawable.shark, 32, 32);
    }
    
    @Override
    public final void update(float timeStep) {
        super.update(timeStep);
        
        // Bob gently up and down around the spawn height
        this.position.y = baseY + (float)Math.cos(age / 5f) * 2;
        
        Level level = getLevel();
        if ((velocity.x > 0) && ((position.x + radius) > level.levelSize.x)) {
            velocity.x = -2;
            flipped = velocity.x < 0;
        }
        else if ((velocity.x < 0) && ((position.x - radius) < 0)) {
            velocity.x = 2;
            flipped = velocity.x < 0;
        }
    }
    
    @Override
    public final void onCollide(PhysicsSprite target, float deltaX, float deltaY) {
        
        if (target instanceof Block) {
        
            if (deltaX != 0) {
                // A positive deltaX sends the shark left at speed 2 and a negative one sends it
                // right; flipped marks the leftward direction.
                velocity.x = -Math.signum(deltaX) * 2;
                flipped = velocity.x < 0;
            }
        }
        else if (target instanceof Ball) {
            velocity.x = 0;
        }
    }
    
    @Override
    public final boolean collidesWith(Class<?> type) {
        return type.isAssignableFrom(Block.class) ||
               type.isAssignableFrom(Ball.class);
    }
    
    @Override
    public final boolean isHarmful() {
        return true;
    }
}
