package com.garvitix.supermedusa;

/**
 * Ends the level once the player is dead or every fish is free.
 */
public final class LevelController extends Entity {
	
	private Level level;
	
	public LevelController(Level level) {
		this.level = level;
	}
	
	@Override
	public final void update(float dt) {
		super.update(dt);
		
		if(!level.player.isAlive() || level.fishCount == 0) {
			level.addExitTimer();
			kill();
		}
	}
	
}
