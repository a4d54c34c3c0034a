/*
 * Called with the sensor heading on each change and each timer tick.
 */
package com.jalretix.ui.findcar2;

public interface  HeadingListener {
	void onHeadingChanged(float heading);
}
