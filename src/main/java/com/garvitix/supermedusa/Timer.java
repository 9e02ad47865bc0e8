package com.garvitix.supermedusa;

/**
 * Entity that calls onTimeout once its age reaches duration.
 */
public class Timer extends Entity {

	private float duration;
	
	public Timer(float duration) {
		this.duration = duration;
	}
	
	@Override
	public final void update(float dt) {
		
		super.update(dt);
		
		if(age >= duration) {
			if(onTimeout()) {
				kill();
			} else {
				// Age resets to 0 rather than subtracting duration, so any overshoot is lost on
				// each repeat.
				age = 0;
			}
		}
		
	}
	
	/**
	 * Called when the timer times out
	 * 
	 * @return true if the timer should be removed, false if it should be restarted
	 */
	public boolean onTimeout() {
		return true;
	}
	
}
