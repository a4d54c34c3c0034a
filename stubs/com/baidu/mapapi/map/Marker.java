// Stand-in for the Baidu map SDK (its native renderer cannot run here): a marker and its state.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
	LatLng position;
	BitmapDescriptor icon;
	float anchorX = 0.5f, anchorY = 1f;
	int period = 20;
	boolean draggable;

	public void setPosition(LatLng position) {
		this.position = position;
		if (map != null)
			map.changed();
	}

	public LatLng getPosition() {
		return position;
	}

	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
		if (map != null)
			map.changed();
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}
}
