/*
 * On confirm, reads hours and minutes from the current page of the dialog and reports them; for
 * example, a 120-minute preset gives 2 hours and 0 minutes.
 */
package com.jalretix.ui.findcar2;

import android.view.View;

class TimeConfirmListener implements View.OnClickListener {
	final ClockWheelDialog owner;

	TimeConfirmListener(ClockWheelDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		int hours = 0;
		int minutes = 0;
		if (owner.currentPage == 0) {
			hours = owner.toHour(owner.wheelViews.hourWheel.getCurrentItem());
			minutes = owner.toMinute(owner.wheelViews.minuteWheel.getCurrentItem());
		} else if (owner.currentPage == 1) {
			hours = owner.selectedMinutes / 60;
			minutes = owner.selectedMinutes % 60;
		}

		// A zero result leaves the dialog open and calls nobody; any other result is reported and
		// then closes the dialog.
		if (hours != 0 || minutes != 0) {
			if (owner.wheelViews.listener != null) {
				owner.wheelViews.listener.onTimeSet(hours, minutes);
			}
			owner.dismissAllowingStateLoss();
		}
	}
}
