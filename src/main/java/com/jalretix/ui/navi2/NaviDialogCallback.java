/*
 * Forwards every Handler message to NaviDialog.handleTimerMessage and swallows any exception it
 * throws.
 */
package com.jalretix.ui.navi2;

import android.os.Handler;
import android.os.Message;

class NaviDialogCallback implements Handler.Callback {
	final NaviDialog dialog;

	NaviDialogCallback(NaviDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean handleMessage(Message msg) {
		try {
			dialog.handleTimerMessage(msg);
		} catch (Exception e) {
		}
		
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}

}
