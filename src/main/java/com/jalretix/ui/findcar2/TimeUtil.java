/*
 * Handles times as text in one fixed local format, yyyy-MM-dd HH:mm:ss, to whole seconds. Each
 * method builds its own SimpleDateFormat, so no formatter is shared between calls or threads.
 */
package com.jalretix.ui.findcar2;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {
	private static String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	//返回两个时间之间的时间差
	public static long diffMillis(String date1, String date2) {
		Date d1 = parseDate(date1);
		Date d2 = parseDate(date2);
		if (d1 != null && d2 != null) {
			return d1.getTime() - d2.getTime();
		} else {
			return -1;
		}
	}

	//返回按TIME_FORMAT格式化的当前时间
	@SuppressLint("SimpleDateFormat")
	public static String nowString() {
		Date nowDate = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat(TIME_FORMAT);
		return sdf.format(nowDate);
	}

	public static String parkingDurationText(String location_time) {
		// 解析距离停车已有多久
		String duration = "";
		if (location_time == null || location_time.isEmpty()) {
			return duration;
		}

		try {
			SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT);
			
			// Now goes through the format so it drops milliseconds, like the stored time.
			Date nowDate = parseDate(nowString());
			Date startDate = format.parse(location_time);
			long diffMillis = nowDate.getTime() - startDate.getTime();
			
			// For example, 26 hours gives diffDays 1 and a day count. 90 minutes gives 0 days and
			// hours 1. 59 s gives minutes 0, so just parked. A start time in the future gives
			// negative parts and also ends at just parked.
			long diffDays = (diffMillis / (1000 * 60 * 60 * 24));  
			if (diffDays >= 1) {
				if (diffDays > 30) {
					duration = "停车时间为已有一个月以上";
				} else {
					duration = "停车时间为" + diffDays + "天";
				}
			} else {
				long diffHours = (diffMillis / (1000 * 60 * 60)) % 24;
				long diffMinutes = (diffMillis / (1000 * 60)) % 60;
				if (diffHours >= 1) { // 一小时以上
					duration = "停车时间为" + diffHours + "小时以上";
				} else {
					if (diffMinutes > 0) { // 多少分钟前
						duration = "停车时间为" + diffMinutes + "分钟以上";
					} else {  // 刚刚停车
						duration = "刚刚停车";
					}
				}
			}
		} catch (java.text.ParseException e) {
			// An unparsable location_time leaves the empty string.
			e.printStackTrace();
		}
		return duration;
	}

	//日期按TIME_FORMAT转换成字符串
	public static String formatDate(Date d) {
		if (d == null) {
			return "";
		}
		SimpleDateFormat sdf = new SimpleDateFormat(TIME_FORMAT);
		return sdf.format(d);
	}

	//从FORMAT提取日期
	public static Date parseDate(String date) {
		if (date == null) {
			return null;
		}
		SimpleDateFormat sdf = new SimpleDateFormat(TIME_FORMAT);
		// This parse overload returns null instead of throwing on bad or empty text, and accepts
		// extra characters after a valid date.
		return sdf.parse(date, new ParsePosition(0));
	}
}
