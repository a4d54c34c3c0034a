/*
 * Click handler that dismisses the AlarmClockAty it was built with, whichever view was clicked.
 */
package com.jalretix.ui.findcar2;

import android.view.View;

class AlarmClickListener implements View.OnClickListener {

	final AlarmClockAty alarmClock;

	AlarmClickListener(AlarmClockAty alarmClockAty) {
		super();
		alarmClock = alarmClockAty;
	}

	@Override
	public void onClick(View v) {
		alarmClock.dismiss();
	}
}
