package com.jalretix.ui.findcar2;

/**
 * Receives hours and minutes separately; wheel minutes are always multiples of five.
 */
public interface TimeSetListener {
	/**
	 * called when time is set
	 * 
	 * @param hours
	 *            hours of time
	 * @param minutes
	 *            minutes of time
	 */
	public void onTimeSet(int hours, int minutes);
}
