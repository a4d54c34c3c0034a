/*
 * Public holder for a Baidu map, its UI settings, the start and car markers, a radius circle, and
 * a follow-car flag that starts off.
 */
package com.jalretix.ui.findcar2;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.UiSettings;

public class MapState {
	public BaiduMap baiduMap;
	public UiSettings uiSettings;
	public Marker startMarker;
	public Marker carMarker;
	public Circle radiusCircle;
	public boolean followCar = false;

	public MapState() {

	}
}
