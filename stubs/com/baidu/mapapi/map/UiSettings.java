// Stand-in for the Baidu map SDK (its native renderer cannot run here): the gesture switches, kept as set.
package com.baidu.mapapi.map;

public final class UiSettings {
	private boolean rotateGesturesEnabled = true;
	private boolean compassEnabled = true;
	private boolean zoomGesturesEnabled = true;

	public void setRotateGesturesEnabled(boolean enabled) {
		rotateGesturesEnabled = enabled;
	}

	public void setCompassEnabled(boolean enabled) {
		compassEnabled = enabled;
	}

	public void setZoomGesturesEnabled(boolean enabled) {
		zoomGesturesEnabled = enabled;
	}

	public boolean isRotateGesturesEnabled() {
		return rotateGesturesEnabled;
	}

	public boolean isCompassEnabled() {
		return compassEnabled;
	}

	public boolean isZoomGesturesEnabled() {
		return zoomGesturesEnabled;
	}
}
