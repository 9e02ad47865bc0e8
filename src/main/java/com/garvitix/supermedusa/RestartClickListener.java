/*
 * Button handler that reloads the level, hides the gameFrame view, resumes the game and starts a
 * fresh LoadGameThread before dismissing dialog 2; load failures are rethrown as Error.
 */
package com.garvitix.supermedusa;

import android.view.View;

import java.io.IOException;

final class RestartClickListener implements View.OnClickListener {
	private LevelView view;
	
	RestartClickListener(LevelView view) {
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
		
		view.findViewById(R.id.gameFrame).setVisibility(View.GONE);
		view.game.resume();
		
		view.gameThread = new LoadGameThread(view);
		view.gameThread.start();
		
		view.dismissDialog(2);
	}
}
