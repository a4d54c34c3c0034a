// Stand-in for the Baidu map SDK (its native renderer cannot run here): the options of a marker.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Keeps only these settings; the Baidu SDK's options also take others, such as title and
 * extraInfo.
 */
public final class MarkerOptions extends OverlayOptions {
	private final Marker marker = new Marker();

	public MarkerOptions icon(BitmapDescriptor icon) {
		marker.icon = icon;
		return this;
	}

	public MarkerOptions anchor(float anchorX, float anchorY) {
		marker.anchorX = anchorX;
		marker.anchorY = anchorY;
		return this;
	}

	public MarkerOptions position(LatLng position) {
		marker.position = position;
		return this;
	}

	public MarkerOptions period(int period) {
		marker.period = period;
		return this;
	}

	public MarkerOptions zIndex(int zIndex) {
		marker.zIndex = zIndex;
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		marker.draggable = draggable;
		return this;
	}

	@Override
	Overlay createOverlay() {
		Marker created = new Marker();
		created.icon = marker.icon;
		created.anchorX = marker.anchorX;
		created.anchorY = marker.anchorY;
		created.position = marker.position;
		created.period = marker.period;
		created.zIndex = marker.zIndex;
		created.draggable = marker.draggable;
		return created;
	}
}
