/*
 * Keeps a single location fix in the private preferences file, overwriting any earlier fix. Each
 * getter returns zero when nothing has been saved.
 */
package com.jalretix.ui.findcar2;

import android.content.Context;
import android.content.SharedPreferences;

public class GpsPrefs {
	private SharedPreferences prefs = null;
	SharedPreferences.Editor editor = null;
	public GpsPrefs(Context context) {
		prefs = context.getSharedPreferences("MyBtPrefsFile",
                Context.MODE_PRIVATE);
		editor = prefs.edit();
	}
	
	public float getLng(){
		// The default 0L widens to 0f.
		return prefs.getFloat("gps_lng", 0L);
	}
	
	public void saveFix(float lng, float lat, int type,float accuracy, long time){
		editor.putFloat("gps_lng", lng);
		editor.putFloat("gps_lat", lat);
		editor.putInt("gps_type", type);
		editor.putFloat("gps_accuracy", accuracy);
		editor.putLong("gps_times",time);
		// commit writes at once on the calling thread, and all five values go in one commit, so a
		// reader sees either the old fix or the new one.
		editor.commit();
	}
	
	public float getLat(){
		return prefs.getFloat("gps_lat", 0L);
	}
	
	public int getType(){
		return prefs.getInt("gps_type",0);
	}
	
	public long getTime(){
		return prefs.getLong("gps_times",0);
	}
	
	public float getAccuracy(){
		return prefs.getFloat("gps_accuracy",0);
	}
}
