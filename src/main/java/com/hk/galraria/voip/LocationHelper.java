/*
 * Wraps a Baidu LocationClient that reports fixes about once a second. The constructor registers
 * LocationListenerAdapter, which forwards each result to onLocation, and applies the options, but
 * it does not start locating; start and stop control the client. onLocation sorts each fix and
 * hands it to the callback.
 */
package com.hk.galraria.voip;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationHelper {
	private LocationClient locationClient = null;

	LocationClientOption locationOption;

	Context context;

	LocationCallback callback;

	public LocationHelper(Context context, LocationCallback callback) {
		this.context = context;
		this.callback = callback;

		locationClient = new LocationClient(context.getApplicationContext());
		locationClient.registerLocationListener(new LocationListenerAdapter(
				this));
		this.initOption();
	}

	final void onLocation(BDLocation bdlocation) {
		// A null result or type 167 is not passed on. The client is restarted instead, and it is
		// stopped first if it is running.
		if (bdlocation == null || bdlocation.getLocType() == 167) {
			if (locationClient.isStarted()) {
				locationClient.stop();
			}
			locationClient.start();
			return;
		}

		int retType = bdlocation.getLocType();
		// Only GPS, offline and network fixes count as valid; any other type still reaches the
		// callback, with valid false.
		boolean valid = (retType == BDLocation.TypeGpsLocation) || (retType == BDLocation.TypeOffLineLocation) || (retType == BDLocation.TypeNetWorkLocation);

		if (valid) {
			if (this.callback != null) {
				this.callback.onLocationResult(true, bdlocation);
			}
		} else if (this.callback != null) {
			this.callback.onLocationResult(false, bdlocation);
		}
	}

	private void initOption() {
		if (locationOption == null) {
			locationOption = new LocationClientOption();
			locationOption
					.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
			locationOption.setCoorType("bd09ll");
			// Requests a fix every 1000 ms.
			locationOption.setScanSpan(1000);
			locationOption.setIsNeedAddress(false);
			locationOption.setOpenGps(true);
			locationOption.setLocationNotify(true);
			locationOption.setIsNeedLocationDescribe(false);
			locationOption.setIsNeedLocationPoiList(false);
			locationOption.setIgnoreKillProcess(false);
			locationOption.SetIgnoreCacheException(false);
			locationOption.setEnableSimulateGps(false);
		}
		locationClient.setLocOption(locationOption);

	}

	public void start() {
		locationClient.start();
	}

	public void stop() {
		locationClient.stop();
	}
}
