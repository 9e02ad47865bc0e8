/*
 * Button handler that ends the level activity with RESULT_CANCELED and dismisses dialog 2.
 */
package com.garvitix.supermedusa;

import android.app.Activity;
import android.view.View;

final class QuitClickListener implements View.OnClickListener {
	private LevelView view;
	
	QuitClickListener(LevelView view) {
		super();
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		view.setResult(Activity.RESULT_CANCELED);
		view.finish();
		view.dismissDialog(2);
	}
}
