/*
 * Base for moving sprites: update advances the animation, lateUpdate moves the position by
 * velocity times the step, and draw places the sprite at its position plus the caller's offset. By
 * default a sprite ignores collisions, collides with no type and is harmless, and subclasses
 * override these.
 */
package com.garvitix.supermedusa;

import android.graphics.Canvas;

class PhysicsSprite extends Entity {
    
    protected Animation sprite;
    protected float rotation = 0;
    protected Vector2 position = new Vector2(0, 0);
    protected Vector2 velocity = new Vector2(0, 0);
    protected float radius = 8f;
    protected boolean flipped = false;
    
    public PhysicsSprite() {
        super();
    }
    
    @Override
    public void update(float timeStep) {
        super.update(timeStep);
        // A subclass must set sprite before the first update, because only draw checks it for
        // null.
        sprite.update(timeStep);
    }
    
    @Override
    public final void draw(Canvas canvas, float offsetX, float offsetY) {
        if (sprite != null)
            sprite.draw(canvas, offsetX + position.x, offsetY + position.y, rotation, flipped);
        super.draw(canvas, offsetX, offsetY);
    }
    
    public void onCollide(PhysicsSprite target, float deltaX, float deltaY) { }
    public boolean collidesWith(Class<?> type) {
        return false;
    }
    
    @Override
    public void lateUpdate(float timeStep) {
        position.x += velocity.x * timeStep;
        position.y += velocity.y * timeStep;
        super.lateUpdate(timeStep);
    }
    
    public boolean isHarmful() {
        return false;
    }
}
