// Stand-in for the Baidu location SDK (it cannot run here). It reads Android's LocationManager:
// after start() and then every scan span it hands the newest last-known fix to its listeners on
// the main thread, from the GPS provider (when the option opens GPS) as type 61 or from the
// network provider as type 161. Coordinates are passed on unchanged; no fix means no callback.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final LocationManager locationManager;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started = false;

	private final Runnable scan = new Runnable() {
		@Override
		public void run() {
			if (!started)
				return;
			BDLocation location = locate();
			if (location != null) {
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners))
					listener.onReceiveLocation(location);
			}
			handler.removeCallbacks(this);
			if (started && option.scanSpan >= 1000)
				handler.postDelayed(this, option.scanSpan);
		}
	};

	public LocationClient(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (started)
			return;
		started = true;
		handler.post(scan);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(scan);
	}

	public boolean isStarted() {
		return started;
	}

	private BDLocation locate() {
		Location best = option.openGps ? lastKnown(LocationManager.GPS_PROVIDER) : null;
		int type = BDLocation.TypeGpsLocation;
		Location network = lastKnown(LocationManager.NETWORK_PROVIDER);
		if (network != null && (best == null || network.getTime() > best.getTime())) {
			best = network;
			type = BDLocation.TypeNetWorkLocation;
		}
		if (best == null)
			return null;
		BDLocation location = new BDLocation();
		location.setLocType(type);
		location.setLatitude(best.getLatitude());
		location.setLongitude(best.getLongitude());
		location.setRadius(best.getAccuracy());
		return location;
	}

	private Location lastKnown(String provider) {
		try {
			return locationManager == null ? null : locationManager.getLastKnownLocation(provider);
		} catch (SecurityException e) {
			return null;
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
