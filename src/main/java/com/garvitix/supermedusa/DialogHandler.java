/*
 * Delivers messages on the constructing thread's looper and turns them into dialogs: what 0 shows
 * dialog 1, what 1 shows dialog 2, others do nothing.
 */
package com.garvitix.supermedusa;

import android.os.Handler;
import android.os.Message;

final class DialogHandler extends Handler {
	private LevelView view;
	
	DialogHandler(LevelView view) {
		super();
		this.view = view;
	}
	
	@Override
	public final void handleMessage(Message m) {
		super.handleMessage(m);
		
		if(m.what == 0) {
			view.showDialog(1);
		} else if(m.what == 1) {
			view.showDialog(2);
		}
	}
}
