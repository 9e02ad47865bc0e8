/*
 * Button handler that ends the level activity with result code 2, then dismisses dialog 1.
 */
package com.garvitix.supermedusa;

import android.view.View;

final class ExitClickListener implements View.OnClickListener {
	private LevelView view;
	
	ExitClickListener(LevelView view) {
		super();
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		view.setResult(2);
		view.finish();
		view.dismissDialog(1);
	}
}
