/*
 * Sends plain map taps and POI taps alike to MapFragment.moveToLocation, which marks the point and
 * reverse-geocodes it.
 */
package com.jalretix.ui.mapsearch;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

class MapClickListener implements BaiduMap.OnMapClickListener {

	final MapFragment mapFragment;
	
	MapClickListener(MapFragment mapFragment) {
		this.mapFragment = mapFragment;
	}
	
	@Override
	public void onMapClick(LatLng pt) {
		mapFragment.moveToLocation(pt);
	}

	@Override
	public boolean onMapPoiClick(MapPoi poi) {
		mapFragment.moveToLocation(poi.getPosition());
		return false;
	}
	
}
