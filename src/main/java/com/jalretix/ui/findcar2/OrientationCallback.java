/*
 * Pushes the current heading to the listener every 500 ms even when it has not changed. Each
 * message reposts itself until OrientationSensorListener.stop removes it.
 */
package com.jalretix.ui.findcar2;

import android.os.Handler;
import android.os.Message;

class OrientationCallback implements Handler.Callback {
	final OrientationSensorListener owner;

	OrientationCallback(OrientationSensorListener owner) {
		this.owner = owner;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (owner.listener != null) {
			owner.listener.onHeadingChanged(owner.heading);
		}
		owner.handler.sendEmptyMessageDelayed(0, 500);
		return false;
	}
}
