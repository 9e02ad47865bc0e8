/*
 * Background thread that loads the game if it has no player, then runs it on the surface with the
 * tilt sensor until it returns. Result 1 or 2 posts message 0 or 1 to the dialog handler; result 0
 * ends the activity as cancelled.
 */
package com.garvitix.supermedusa;

import android.app.Activity;

import java.io.IOException;

final class LoadGameThread extends Thread {
	private LevelView view;
	
	LoadGameThread(LevelView view) {
		super();
		this.view = view;
	}
	
	@Override
	public final void run() {
		try {
			if(!view.game.hasPlayer()) {
				view.game.load(view);
			}
		} catch (IOException e) {
			// Load failures become an unchecked Error that ends this thread.
			throw new Error(e);
		}		
		int result = view.game.run(view, view.surfaceView.getHolder(), view.tiltSensor);
		if(result == 1) {
			view.handler.sendEmptyMessage(0);
		} else if(result == 2) {
			view.handler.sendEmptyMessage(1);
		} else if(result == 0) {
			view.setResult(Activity.RESULT_CANCELED);
			view.finish();
		}
	}
}
