package com.android.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
	/**
	 * 返回时间（ms)
	 * 
	 * @return long 当前时间ms表示。
	 */
	public static long currentTimeMillis() {
		return System.currentTimeMillis();
	}
	
	/**
	 * 格式化当前时间,返回指定格式的String表示时间
	 * 
	 * @param format
	 *            时间格式 如:yyyy-MM-dd HH:mm:ss
	 * @return 时间串 若format为空或者null,默认为: yyyy-MM-dd HH:mm:ss
	 */
	public static String formatNow(String format) {
		format = format == null || format.length() <= 0 ? "yyyy-MM-dd HH:mm:ss"
				: format;
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(new Date());
	}
}
