/*
 * A block of one of three colours that breaks only when a ball of its own colour hits it, leaving
 * a burst. A block may carry a hooked prisoner; breaking that block also kills the prisoner, frees
 * a fish and lowers the level's fish count. loadFrames must run before any block is built, because
 * the constructor indexes the shared frame table.
 */
package com.garvitix.supermedusa;

import android.content.Context;

import java.util.Random;

public final class ColorBlock extends Block {
    
    private static Frame[] frames;
    private static Random random = new Random();
    private Prisoner hook = null;
    private int colorIndex = 0;
    
    public ColorBlock(int color, int gridX, int gridY) {
        super(gridX, gridY);
        colorIndex = color;
        int frame = random.nextInt(4);
        // Each colour owns four frames in a row, so colour 1 with random pick 2 uses frame 6.
        sprite = new Animation(frames[frame + (color * 4)]);
    }
    
    public static void loadFrames(Context context) {
        frames = Animation.loadFrames(context, R.drawable.color_blocks, 32, 32);
        Burst.loadFrames(context);
        Prisoner.loadSprites(context);
    }
    
    @Override
    public final void onCollide(PhysicsSprite target, float deltaX, float deltaY) {
        super.onCollide(target, deltaX, deltaY);
        
        if (target instanceof Ball) {
            Ball ball = (Ball)target;
            Level level = getLevel();
            
            // Only a ball of the same colour breaks the block
            if (ball.colorIndex == colorIndex) {
                level.vibrate();
                Level.playSound(0);
                kill();
                // The burst is added two steps up the parent chain rather than to the block's own
                // parent.
                parent.parent.add(new Burst(colorIndex, position));
                
                if (hook != null) {
                    level.decrementFish();
                    Level.playSound(5);
                    hook.kill();
                    parent.parent.add(new Fish(position.x, position.y));
                }
            }
        }
    }
    
    final void attachHook() {
        hook = new Prisoner(position);
        getLevel().add(hook);
    }
}
