/*
 * Sends valid fixes to the visible find-car fragment, or else to the visible map fragment; at most
 * one of them gets each fix, and invalid fixes are dropped.
 */
package com.hk.galraria.voip;

import com.baidu.location.BDLocation;

class LocationResultHandler implements LocationCallback {
	final MainActivity activity;

	LocationResultHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLocationResult(boolean valid, BDLocation location) {
		if (valid) {
			if (activity.findCarFragment != null
					&& activity.findCarFragment.isVisible()) {
				activity.findCarFragment.updateLocation(location);
			} else if (activity.mapFragment != null
					&& activity.mapFragment.isVisible()) {
				activity.mapFragment.updateLocation(location);
			}
		}
	}
}
