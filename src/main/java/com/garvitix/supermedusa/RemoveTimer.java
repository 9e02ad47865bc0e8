/*
 * Timer that kills its owner group after 50 time units, then removes itself.
 */
package com.garvitix.supermedusa;

final class RemoveTimer extends Timer {

	private EntityGroup owner;
	
	RemoveTimer(EntityGroup owner) {
		super(50);
		this.owner = owner;
	}
	
	@Override
	public final boolean onTimeout() {
		owner.kill();
		return true;
	}

}
