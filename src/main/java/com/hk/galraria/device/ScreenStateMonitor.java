/*
 * Tells a ScreenListener about screen on, screen off and unlock events by registering a
 * ScreenStateReceiver on the context. startListening stores the listener before registering,
 * because the receiver calls it directly, and then reports the current screen state once.
 * stopListening unregisters, so each start needs a matching stop.
 */
package com.hk.galraria.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

public class ScreenStateMonitor {

	private Context context;
	private ScreenStateReceiver receiver;
	/**
	 * Package-visible so ScreenStateReceiver can call the listener directly.
	 */
	ScreenListener listener;

	public ScreenStateMonitor(Context context) {
		this.context = context;
		this.receiver = new ScreenStateReceiver(this);
	}

	@SuppressLint("NewApi")
	private void notifyScreenState() {
		if (this.context == null)
			return;
		PowerManager pm = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		boolean isScreenOn = pm.isScreenOn(); // 如果为true，则表示屏幕“亮”了，否则屏幕“暗”了。
		if (isScreenOn) {
			if (this.listener != null)
				this.listener.onScreenOn();
		} else {
			if (this.listener != null)
				this.listener.onScreenOff();
		}
	}

	private void registerReceiver() {
		if (this.context != null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_SCREEN_ON);
			filter.addAction(Intent.ACTION_SCREEN_OFF);
			filter.addAction(Intent.ACTION_USER_PRESENT);
			this.context.registerReceiver(this.receiver, filter);
		}
	}

	private void unregisterReceiver() {
		if (this.context != null) {
			this.context.unregisterReceiver(this.receiver);
		}
	}

	public void stopListening() {
		unregisterReceiver();
	}

	public void startListening(ScreenListener listen) {
		this.listener = listen;
		registerReceiver();
		notifyScreenState();
	}

}
