package com.jalretix.ui.findcar2;

/**
 * Reports changes of the current item with the old and new item indexes.
 */
public interface WheelScrollListener {
	/**
	 * Callback method to be invoked when current item changed
	 * 
	 * @param wheel
	 *            the wheel view
	 * @param oldValue
	 *            the old value of current item
	 * @param newValue
	 *            the new value of current item
	 */
	void onScrolled(WheelView wheel, int oldValue, int newValue);
}
