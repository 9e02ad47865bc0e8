/*
 * Button handler that reloads the level and dismisses dialog 0 without starting a game thread;
 * load failures are rethrown as Error.
 */
package com.garvitix.supermedusa;

import android.view.View;

import java.io.IOException;

final class RestartDismissClickListener implements View.OnClickListener {
	private LevelView view;
	
	RestartDismissClickListener(LevelView view) {
		super();
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		try {
			view.game.load(view);
		} catch (IOException e) {
			throw new Error(e);
		}		
		view.dismissDialog(0);
	}
}
