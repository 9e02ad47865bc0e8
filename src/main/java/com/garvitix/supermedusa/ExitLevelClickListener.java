/*
 * Button handler that ends the level activity with RESULT_FIRST_USER and dismisses dialog 1; only
 * the result code differs from ExitClickListener.
 */
package com.garvitix.supermedusa;

import android.app.Activity;
import android.view.View;

final class ExitLevelClickListener implements View.OnClickListener {
	private final LevelView view;
	
	ExitLevelClickListener(LevelView view) {
		super();
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		view.setResult(Activity.RESULT_FIRST_USER);
		view.finish();
		view.dismissDialog(1);
	}
}
