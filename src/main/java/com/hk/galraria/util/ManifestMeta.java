/*
 * Reads values from the meta-data bundle in this app's manifest. Each method looks up the
 * ApplicationInfo for the context's own package with GET_META_DATA on every call, caching nothing,
 * and lets NameNotFoundException reach the caller. A missing key yields the given default for int
 * and boolean, and null for string.
 */
package com.hk.galraria.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

public class ManifestMeta {
	public static int getIntMetaData(Context context,String key,int defaultValue) throws NameNotFoundException{
        ApplicationInfo appInfo = context.getPackageManager()
        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		return appInfo.metaData.getInt(key,defaultValue);
	}
	public static String getStringMetaData(Context context,String key) throws NameNotFoundException{
        ApplicationInfo appInfo = context.getPackageManager()
        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		return appInfo.metaData.getString(key);
	}
	public static boolean getBooleanMetaData(Context context,String key,boolean defaultValue) throws NameNotFoundException{
        ApplicationInfo appInfo = context.getPackageManager()
        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		return appInfo.metaData.getBoolean(key,defaultValue);
	}	
}
