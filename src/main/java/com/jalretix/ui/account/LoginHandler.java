/*
 * Handles LoginCallback's delayed messages: 0 cancels the progress dialog, 1 also calls the
 * listener's onComplete when one was given, and other codes are ignored.
 */
package com.jalretix.ui.account;

import android.os.Handler;
import android.os.Message;

class LoginHandler implements Handler.Callback {
	final LoginDialog owner;

	LoginHandler(LoginDialog owner) {
		this.owner = owner;
	}

	@Override
	public boolean handleMessage(Message message) {
		switch (message.what) {

		case 0:
			owner.progressDialog.cancel();
			break;

		case 1:
			owner.progressDialog.cancel();
			if (owner.callback != null) {
				owner.callback.onComplete();
			}
			break;
		}

		return false;
	}
}
