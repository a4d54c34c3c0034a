/*
 * Calls a TimerListener's onTick every interval milliseconds through a Handler bound to the
 * constructing thread's Looper; cancel removes the pending message and clears the listener.
 */
package com.hk.galraria.voip;

import android.os.Handler;

public class PeriodicTimer {

	Handler handler = null;

	int interval = 1000;

	TimerListener listener;

	public PeriodicTimer(int interval, TimerListener listener) {
		handler = new Handler(new PeriodicTimerCallback(this));
		this.interval = interval;
		this.listener = listener;
		if (interval > this.interval) {
			this.interval = interval;
		}
		this.handler.sendEmptyMessageDelayed(0, this.interval);
	}

	public void cancel() {
		this.handler.removeMessages(0);

		if (this.listener != null) {
			this.listener = null;
		}
	}
}
