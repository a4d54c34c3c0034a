/*
 * Reads and writes single values in the app's default SharedPreferences and holds the shared key
 * names. Writes accept only a few boxed types and commit synchronously.
 */
package com.hk.galraria.voip;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

public class PreferenceUtil {

	private static String TAG = "MyPreference";

	/**
	 * These strings are the stored keys, so changing one, spelling included, loses access to
	 * values saved under the old key.
	 */
	static public String poiLatKey = "poi_lat";
	static public String poiLngKey = "poi_lnt";
	static public String poiDetailKey = "Poi_Detail";
	static public String phoneNumKey = "phone_num";
	// findcar part
	static public String soundKey = "findcar2_soud";
	static public String picPathKey = "findcar2_picpath";
	static public String picNoteKey = "findcar2_picnote";
	static public String parkTimeKey = "findcar2_parktime";
	static public String clockTimeKey = "clock_time";

	public static Object getPreference(Context context, String key,
			Object defaultvalue) {
		Object object = defaultvalue;
		try {
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(context);
			// getAll returns whatever type was stored, so callers must cast the result. A missing
			// key gives defaultvalue, and any exception gives Integer 0.
			object = sp.getAll().get(key);
			if (null == object) {
				object = defaultvalue;
			}
		} catch (Exception e) {
			object = 0;
			Log.w(TAG, "null exception!");
		}
		return object;
	}

	public static void putPreference(Context context, String key, Object object) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		if (object instanceof Boolean) {
			editor.putBoolean(key, (Boolean) object);
		} else if (object instanceof Integer) {
			editor.putInt(key, (Integer) object);
		} else if (object instanceof String) {
			editor.putString(key, (String) object);
		} else if (object instanceof Float) {
			editor.putFloat(key, (Float) object);
		} else if (object instanceof Double) {
			// Doubles are narrowed and saved as float, so they read back as Float.
			float a = ((Double) object).floatValue();
			editor.putFloat(key, a);
		} else {
			// Any other type, including null, Long and sets, is logged and nothing is written.
			Log.e(TAG, "Unexpected type:" + key + "=" + object);
			return;
		}
		editor.commit();
	}

}
