/*
 * Closes the verification code task's progress dialog when a delayed message arrives, and on code
 * 1 calls the SimpleCallback's onCallback.
 */
package com.jalretix.ui.account2;

import android.os.Handler;
import android.os.Message;

class VerifyCodeCallback implements Handler.Callback {
	final VerifyCodeTask  task;

	VerifyCodeCallback(VerifyCodeTask  task) {
		this.task = task;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			task.progressDialog.cancel();
			break;
		case 1 :
			task.progressDialog.cancel();
			if (task.listener != null)
				task.listener.onCallback();
			break;
		}
		return false;
	}
}
