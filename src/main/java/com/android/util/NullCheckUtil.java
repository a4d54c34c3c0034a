package com.android.util;

import android.util.Log;

public class NullCheckUtil {
	private static String tag = "OtherUtil";

	/**
	 * 判断对象是不是null对象
	 * 
	 * @param obj
	 *            对象
	 * @param mes
	 *            null时错误提示
	 * @param flag
	 *            未使用
	 * @return true,是null对象，false不是null对象。
	 */
	public static boolean isNull(Object obj, String mes, boolean flag) {
		boolean isNull;
		if (obj == null) {
			Log.e(tag, "The " + mes + " is null,please check up!");
			isNull = true;
		} else {
			Log.i(tag, "The " + mes + " is not null");
			isNull = false;
		}
		return isNull;
	}
}
