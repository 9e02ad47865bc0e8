/*
 * Static 32-pixel tile centered on cell (col, row) at col*32+16; it does nothing per frame and
 * only plays sound 2 or 1 when a Ball hits with positive or other dy.
 */
package com.garvitix.supermedusa;

public class Block extends PhysicsSprite {

	Wall[] walls = new Wall[4];
	int col, row;
	
	public Block(int col, int row) {
		this.col = col;
		this.row = row;
		
		position.set(col*32 + 16, row*32 + 16);
		radius = 16;
	}

	@Override
	public final void onStart() {
		
	}
	
	@Override
	public void onCollide(PhysicsSprite ps, float dx, float dy) {
		
		if(ps instanceof Ball) {
			if(dy > 0) {
				Level.playSound(2);
			} else {
				Level.playSound(1);
			}
		}
		
	}

	@Override
	public final void update(float dt) {
		
	}

	@Override
	public final void lateUpdate(float dt) {
	}
	
}
