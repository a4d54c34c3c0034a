/*
 * Gates Android logging behind a static flag read from the boolean manifest meta-data entry
 * com.ifengstar.log. loadDebugFlag must run first; until then, or if the package lookup fails, the
 * flag stays false and nothing is logged.
 */
package com.hk.galraria.util;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;
import android.util.Log;

public class LogUtil {
	private static boolean enabled=false;
	public static void loadDebugFlag(Context context){
		boolean debug=false;
		try {
			debug=ManifestMeta.getBooleanMetaData(context, "com.ifengstar.log", false);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		enabled=debug;
	}
	public static void logInfo(String tag,String msg){
		if(enabled){
			Log.i(tag, msg);
			// A line of three spaces follows each message as a separator.
			Log.i(tag, "   ");
		}
	}
	public static void logError(String tag,String msg){
		if(enabled){
			Log.e(tag, msg);
			Log.e(tag, "   ");
		}
	}
	public static void logWarn(String tag,String msg){
		if(enabled){
			Log.w(tag, msg);
			Log.w(tag, "   ");
		}
	}
}
