package com.jalretix.ui.mapsearch;

import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;

/**
 * Listener kept by MapFragment for POI searches. No POI search is started on this screen, so it
 * has nothing to handle.
 */
class PoiSearchListener implements OnGetPoiSearchResultListener {

	final MapFragment mapFragment;

	PoiSearchListener(MapFragment mapFragment) {
		this.mapFragment = mapFragment;
	}
}
