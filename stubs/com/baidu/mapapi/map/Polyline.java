// Stand-in for the Baidu map SDK (its native renderer cannot run here): a line and its state.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class Polyline extends Overlay {
	List<LatLng> points;
	boolean dottedLine;
	int color = 0xFF000000;

	public List<LatLng> getPoints() {
		return points;
	}

	public boolean isDottedLine() {
		return dottedLine;
	}

	public int getColor() {
		return color;
	}
}
