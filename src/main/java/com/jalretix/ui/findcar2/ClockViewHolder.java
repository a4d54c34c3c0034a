/*
 * Groups the wheel page of a ClockWheelDialog: the page view, the hour and minute wheels, and the
 * listener called on confirm.
 */
package com.jalretix.ui.findcar2;

import android.view.View;

public class ClockViewHolder {
	final ClockWheelDialog owner;
	View pageView;
	WheelView hourWheel;
	WheelView minuteWheel;
	TimeSetListener listener;

	public ClockViewHolder(ClockWheelDialog owner) {
		this.owner = owner;
		this.pageView = null;
		this.listener = null;
		this.hourWheel = null;
		this.minuteWheel = null;
	}
}
