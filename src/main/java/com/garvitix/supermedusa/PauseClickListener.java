/*
 * Button handler that pauses a running game and shows dialog 0; taps while already paused do
 * nothing.
 */
package com.garvitix.supermedusa;

import android.view.View;

final class PauseClickListener implements View.OnClickListener {
	private LevelView view;
	
	PauseClickListener(LevelView view) {
		super();
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		if(!view.game.paused) {
			view.game.pause();
			view.showDialog(0);
		}
	}
}
