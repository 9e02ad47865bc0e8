/*
 * Dialog in MyDialogTheme whose back button ends the level activity with RESULT_FIRST_USER before
 * the default back handling runs.
 */
package com.garvitix.supermedusa;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

final class GameDialog extends Dialog {
	
	private LevelView view;
	
	GameDialog(LevelView view, Context context) {
		super(context, R.style.MyDialogTheme);
		this.view = view;
	}

	@Override
	public final void onBackPressed() {
		view.setResult(Activity.RESULT_FIRST_USER);
		view.finish();
		super.onBackPressed();
	}
}
