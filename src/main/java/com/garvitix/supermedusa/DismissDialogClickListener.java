/*
 * Button handler that only dismisses dialog 3 on the owning LevelView, with no other effect on the
 * game.
 */
package com.garvitix.supermedusa;

import android.view.View;

final class DismissDialogClickListener implements View.OnClickListener {
	private LevelView view;
	
	DismissDialogClickListener(LevelView view) {
		super();
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		view.dismissDialog(3);
	}
}
