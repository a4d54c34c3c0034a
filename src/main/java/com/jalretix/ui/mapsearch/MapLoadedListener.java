/*
 * Marks the map as loaded by setting locationReady, which updateLocation waits for.
 */
package com.jalretix.ui.mapsearch;

import com.baidu.mapapi.map.BaiduMap;

class MapLoadedListener implements BaiduMap.OnMapLoadedCallback {

	final MapFragment mapFragment;
	
	MapLoadedListener(MapFragment mapFragment) {
		this.mapFragment = mapFragment;
	}
	
	@Override
	public void onMapLoaded() {
		mapFragment.locationReady = true;
	}
	
}
