package com.garvitix.supermedusa;

/**
 * Group of blocks held by their cell, so collisions and look-ups only visit nearby blocks.
 */
public final class SpatialGrid extends EntityGroup {

	private Block[][] cells;
	
	public SpatialGrid(int cols, int rows) {
		cells = new Block[cols][rows];
	}
	
	@Override
	public final void add(Entity e) {
		super.add(e);
		
		Block block = (Block) e;
		cells[block.col][block.row] = block;
	}
	
	/**
	 * The live block whose cell holds the point, or null, also outside the grid.
	 */
	public final Block getBlockAt(float x, float y) {
		int col = (int) Math.floor(x / 32), row = (int) Math.floor(y / 32);
		
		if(col < 0 || row < 0 || col >= cells.length || row >= cells[0].length) {
			return null;
		}
		
		Block block = cells[col][row];
		return (block != null && block.isAlive()) ? block : null;
	}
	
	public final Block findAt(float x, float y) {
		return getBlockAt(x, y);
	}
	
	/**
	 * Tests the sprite against the blocks of the cells around it and tells both sides of each
	 * contact the offset from the sprite to the block along the axis of contact.
	 */
	public final void insert(PhysicsSprite ps) {
		for(float x = ps.position.x - 32; x <= ps.position.x + 32; x += 32) {
			for(float y = ps.position.y - 32; y <= ps.position.y + 32; y += 32) {
				Block block = getBlockAt(x, y);
				if(block == null) {
					continue;
				}
				
				float dx = block.position.x - ps.position.x, dy = block.position.y - ps.position.y;
				// The nearest point of the 32-unit square to the sprite's centre lies inside its
				// radius.
				float nearX = Math.max(Math.abs(dx) - 16, 0), nearY = Math.max(Math.abs(dy) - 16, 0);
				
				if(nearX*nearX + nearY*nearY < ps.radius*ps.radius) {
					if(Math.abs(dx) > Math.abs(dy)) {
						dy = 0;
					} else {
						dx = 0;
					}
					
					ps.onCollide(block, dx, dy);
					block.onCollide(ps, dx, dy);
				}
			}
		}
	}
	
}
