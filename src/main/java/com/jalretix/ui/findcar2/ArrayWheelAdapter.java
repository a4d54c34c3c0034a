/*
 * Serves a fixed String array to a wheel, giving the item at an index, or null outside the array,
 * plus a maximum text length set by the caller.
 */
package com.jalretix.ui.findcar2;

public class ArrayWheelAdapter<T> implements WheelAdapter {

	private String[] items = null;
	private int length;

	public ArrayWheelAdapter(String items[]) {
		this(items, items.length);
	}

	/**
	 * Constructor
	 * 
	 * @param items
	 *            the items
	 * @param length
	 *            the max items length
	 */
	public ArrayWheelAdapter(String items[], int length) {
		this.items = items;
		this.length = length;
	}

	@Override
	public int getItemsCount() {
		// Counts the array itself; the length field feeds only getMaximumLength.
		return items.length;
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < items.length) {
			return items[index].toString();
		}
		return null;
	}

	@Override
	public int getMaximumLength() {
		return length;
	}
}
