/*
 * Reads the app's versionName and versionCode through PackageUtil, returning null when the context
 * is null, the package info is missing or an error occurs.
 */
package com.android.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

public class VersionUtil {
	private static String tag ="VersionUtil";
	/**
	 * 获取应用版本名称
	 * 
	 * @param context
	 *            上下文
	 * 
	 * @return versionName
	 */
	public static String getVersionName(Context context) {
		String versionName = null;
		try {
			if (!NullCheckUtil.isNull(context, "Context", true)) {
				PackageInfo packageInfo = PackageUtil
						.getPackageInfo(context);
				if (packageInfo != null){
					// A package without a versionName yields "" rather than null, so callers can
					// tell it apart from a failed lookup.
					versionName = (packageInfo.versionName == null) ? ""
							: packageInfo.versionName;
				}
			}
		} catch (Exception e) {
			Log.e(tag, "Try catch:" + e.getMessage());
			return null;
		}
		return versionName;
	}

	/**
	 * 获取应用版本号(Android中的 versionCode)
	 * 
	 * @param context
	 *            上下文
	 * 
	 * @return 版本号
	 */
	public static String getVersionCode(Context context) {
		String versionCode = null;
		try {
			if (!NullCheckUtil.isNull(context, "Context", true)) {
				PackageInfo packageInfo = PackageUtil
						.getPackageInfo(context);
				// versionCode is turned into a decimal string, so 12 becomes "12"; missing package
				// info gives null.
				versionCode = packageInfo == null ? null : ""
						+ packageInfo.versionCode;
			}
		} catch (Exception e) {
			Log.e(tag, "Try catch:" + e.getMessage());
			return null;
		}
		return versionCode;
	}

}
