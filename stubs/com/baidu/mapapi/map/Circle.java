// Stand-in for the Baidu map SDK (its native renderer cannot run here): a circle and its state.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Circle extends Overlay {
	LatLng center;
	int radius;
	int fillColor = 0xFF000000;
	Stroke stroke;

	public void setCenter(LatLng center) {
		this.center = center;
	}

	public LatLng getCenter() {
		return center;
	}

	public void setRadius(int radius) {
		this.radius = radius;
	}

	public int getRadius() {
		return radius;
	}

	public int getFillColor() {
		return fillColor;
	}

	public Stroke getStroke() {
		return stroke;
	}
}
