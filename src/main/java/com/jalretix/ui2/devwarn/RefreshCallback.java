/*
 * Runs one DevWarnFragment refresh per message and queues the next one 1000 ms later, so the loop
 * stops only when the pending message is removed.
 */
package com.jalretix.ui2.devwarn;

import android.os.Handler;
import android.os.Message;

class RefreshCallback implements Handler.Callback {
	final DevWarnFragment fragment;

	RefreshCallback(DevWarnFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean handleMessage(Message message) {
		this.fragment.refreshWarning();
		this.fragment.refreshHandler.sendEmptyMessageDelayed(0, 1000);
		return false;
	}
}
