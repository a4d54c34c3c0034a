/*
 * Broadcast receiver that maps the three screen intents onto the owning monitor's listener.
 */
package com.hk.galraria.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScreenStateReceiver extends BroadcastReceiver {
	final ScreenStateMonitor owner;
	private String action = null;

	ScreenStateReceiver(ScreenStateMonitor screenStateMonitor) {
		this.owner = screenStateMonitor;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Other actions are ignored. The listener is read from the monitor on every broadcast, so
		// it is always the one set by the latest startListening.
		this.action = intent.getAction();
		if (Intent.ACTION_SCREEN_ON.equals(this.action)) { // 开屏
			this.owner.listener.onScreenOn();
		} else if (Intent.ACTION_SCREEN_OFF.equals(this.action)) { // 锁屏
			this.owner.listener.onScreenOff();
		} else if (Intent.ACTION_USER_PRESENT.equals(this.action)) { // 解锁
			this.owner.listener.onUserPresent();
		}
	}
}
