/*
 * Looks up the PackageInfo of the calling app, returning null instead of throwing when the context
 * is null or the lookup fails.
 */
package com.android.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageUtil {

	/**
	 * 得到PackageInfo对象
	 * @param context
	 *            上下文
	 * @return packageInfo
	 */
	public static PackageInfo getPackageInfo(Context context) {
		PackageInfo packageInfo = null;
		try {
			if (!NullCheckUtil.isNull(context, "Context", true)) {
				PackageManager packMgr = context.getPackageManager();
				// GET_ACTIVITIES also fills in the activities list.
				packageInfo = packMgr.getPackageInfo(context.getPackageName(),
						PackageManager.GET_ACTIVITIES);
			}
		} catch (Exception e) {

			return null;
		}
		return packageInfo;
	}

}
