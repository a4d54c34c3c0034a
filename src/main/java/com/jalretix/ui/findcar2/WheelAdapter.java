package com.jalretix.ui.findcar2;

/**
 * Feeds text to a wheel; getItem may return null for indexes outside the list.
 */
public interface WheelAdapter {
	/**
	 * get items count
	 * 
	 * @return the count of wheel items
	 */
	public int getItemsCount();

	/**
	 * get a wheel item by index
	 * 
	 * @param index
	 *            the item index
	 * @return the wheel item text or null
	 */
	public String getItem(int index);

	/**
	 * get maximum length of item.
	 * 
	 * @return the maximum length of item text
	 */
	public int getMaximumLength();
}
