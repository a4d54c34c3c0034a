/*
 * Callback that initMap registers with the Baidu map; it sets the owning FindCarMap's mapLoaded
 * flag when the map reports that loading is done.
 */
package com.jalretix.ui.findcar2;

import com.baidu.mapapi.map.BaiduMap;

class MapLoadedListener implements BaiduMap.OnMapLoadedCallback {
	final FindCarMap owner;

	MapLoadedListener(FindCarMap parent) {
		this.owner = parent;
	}

	@Override
	public void onMapLoaded() {
		owner.mapLoaded = true;
	}
}
