/*
 * Dismisses the owning AlarmClockAty on every message, then returns false, so the Handler's own
 * handleMessage still runs.
 */
package com.jalretix.ui.findcar2;

import android.os.Handler;
import android.os.Message;

class AlarmHandlerCallback implements Handler.Callback {
	final AlarmClockAty owner;

	AlarmHandlerCallback(AlarmClockAty alarmClock) {
		this.owner = alarmClock;
	}

	@Override
	public boolean handleMessage(Message msg) {
		owner.dismiss();
		return false;
	}
}
