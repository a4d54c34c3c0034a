/*
 * Handles the bind task's delayed messages: 0 and 1 both cancel the dialog, and only 1 calls the
 * listener when one is set.
 */
package com.jalretix.ui.account2;

import android.os.Handler;
import android.os.Message;

class PhoneBindTaskHandler implements Handler.Callback {
	final PhoneBindTask task;

	PhoneBindTaskHandler(PhoneBindTask task) {
		this.task = task;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			task.dialog.cancel();
			break;
		case 1:
			task.dialog.cancel();
			if (task.listener != null) {
				task.listener.onBindFinished();
			}
			break;
		}
		return false;
	}
}
