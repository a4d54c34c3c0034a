/*
 * Bridges the Baidu listener interface to LocationHelper, passing every received location, null
 * included, straight to onLocation.
 */
package com.hk.galraria.voip;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

class LocationListenerAdapter implements BDLocationListener {
	final LocationHelper owner;

	LocationListenerAdapter(LocationHelper owner) {
		this.owner = owner;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		owner.onLocation(location);
	}
}
