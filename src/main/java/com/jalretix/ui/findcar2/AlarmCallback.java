/*
 * Passes the time picked in the clock dialog to CarFinderFragment.scheduleAlarm, which sets the
 * alarm.
 */
package com.jalretix.ui.findcar2;

class AlarmCallback implements TimeSetListener {

	AlarmCallback(CarFinderFragment fragment){
		this.owner = fragment;
	}

	final CarFinderFragment owner;
	@Override
	public void onTimeSet(int hours, int minutes) {
		owner.scheduleAlarm(hours, minutes);
	}

}
