/*
 * Button handler that only dismisses dialog 0 on the owning LevelView, without resuming or
 * reloading anything.
 */
package com.garvitix.supermedusa;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	private LevelView view;
	
	DismissClickListener(LevelView view) {
		super();
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		view.dismissDialog(0);
	}
}
