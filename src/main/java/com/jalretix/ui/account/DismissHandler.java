/*
 * Handles the delayed messages of a code send: 0 and 1 both cancel the holder's dialog, and only 1
 * then calls the holder's completion callback, when one is set.
 */
package com.jalretix.ui.account;

import android.os.Handler;
import android.os.Message;

class DismissHandler implements Handler.Callback {

	final SendCodeRequest holder;

	DismissHandler(SendCodeRequest holder) {
		this.holder = holder;
	}

	@Override
	public boolean handleMessage(Message message) {
		switch (message.what) {
		case 0:
			holder.dialog.cancel();
			break;
		case 1:
			holder.dialog.cancel();
			if (holder.callback != null) {
				holder.callback.onComplete();
			}
			break;
		}

		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}

}
