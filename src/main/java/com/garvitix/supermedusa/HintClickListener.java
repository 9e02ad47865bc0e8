/*
 * Button handler that asks the running game to show its hint, leaving dialogs and pause state
 * alone.
 */
package com.garvitix.supermedusa;

import android.view.View;

final class HintClickListener implements View.OnClickListener {
	private LevelView view;
	
	HintClickListener(LevelView view) {
		super();
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		view.game.showHint();		
	}
}
