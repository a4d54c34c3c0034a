/*
 * Links a live location source with the saved fix. buildFix snapshots the current reading, and
 * saveFixIfValid stores it only if isValidFix accepts it. loadSavedFix reads the stored fix back.
 * resetSavedFix overwrites it with zeros, which isValidFix then rejects. hasFix and buildFix both
 * ask the same SavedLocation whether location is enabled.
 */
package com.jalretix.ui.findcar2;

import android.content.Context;
import android.location.LocationManager;

import com.hk.galraria.device.GpsLocationReader;
import com.hk.galraria.device.SavedLocation;

public class LocationHelper {
	private static final String TAG = LocationHelper.class.getName();
	
	Context context = null;

	GpsLocationReader gpsReader = null;

	LocationManager locationManager = null;

	SavedLocation gpsSource = null;

	GpsPrefs gpsPrefs = null;

	public LocationHelper(Context context) {
		this.context = context;
		this.gpsSource = new SavedLocation(context);
		this.gpsPrefs = new GpsPrefs(context);
	}
	
	public boolean isGpsEnabled(){
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		// Checks only the GPS provider. Another provider being on does not count.
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	// 判断当前的Fix是否是一个有效的值，如果不合法，直接返回FALSE
	public boolean isValidFix(GpsFix fix) {
		if (fix == null) {
			return false;
		}
		
		//经纬度都须大于0，且纬度不大于经度
		if (fix.lat<=0||fix.lng<=0||fix.lat>fix.lng){
			return false;
		}

		return true;
	}
	
	public boolean hasFix(){
		return this.gpsSource.isLocationEnabled();
	}
	
	//尝试将GPSPrefs创建成功，否则就取消，true表示当前的gps是有效记录
	public boolean saveFixIfValid(){
		// Returns false and leaves the stored fix untouched when location is off or the reading
		// fails validation.
		boolean res = false;
		if (hasFix()){
			GpsFix fix = buildFix();
			if (isValidFix(fix)){
				this.gpsPrefs.saveFix(fix.lng,fix.lat,fix.type,fix.accuracy,fix.time);
				res = true;
			}
		}
		return res;
	}

	public void resetSavedFix() {
		GpsFix fix = new GpsFix(this);
		gpsPrefs.saveFix(fix.lng, fix.lat, fix.type, fix.accuracy, fix.time);
	}

	public GpsFix buildFix() {
		// 读取当前GPS位置
		
		float current_lng = 0;
		float current_lat = 0;
		int current_type = 0;
		float current_accuracy = 0;
		// With location off, the fix keeps zero coordinates and type 0 but still gets the current
		// time.
		if (this.gpsSource.isLocationEnabled()) {
			current_lng = (float) this.gpsSource.getLongitude();
			current_lat = (float) this.gpsSource.getLatitude();
			current_type = 1;
			current_accuracy = (float) this.gpsSource.getAccuracy();
		}

		GpsFix fix = new GpsFix(this);
		fix.lng = current_lng;
		fix.lat = current_lat;
		fix.type = current_type;
		fix.accuracy = current_accuracy;
		fix.time = System.currentTimeMillis();
		return fix;
	}

	/**
	 * Gives a zeroed fix, which fails isValidFix, when nothing was saved or after resetSavedFix.
	 */
	public GpsFix loadSavedFix() {
		GpsFix fix = new GpsFix(this);
		fix.lat = gpsPrefs.getLat();
		fix.lng = gpsPrefs.getLng();
		fix.type = gpsPrefs.getType();
		fix.accuracy = gpsPrefs.getAccuracy();
		fix.time = gpsPrefs.getTime();
		return fix;
	}
}
