/*
 * Reads three telephony identifiers, the device ID, subscriber ID and SIM serial number, from the
 * system TelephonyManager. Each method starts from an empty string and returns it when any
 * exception occurs, for example when the needed permission is missing; a value the manager returns
 * is passed through unchanged.
 */
package com.hk.galraria.util;

import android.content.Context;
import android.telephony.TelephonyManager;


public class DeviceIds {

	public static String getDeviceId(Context context) {
		String imei = "";

		try {
			TelephonyManager telephonyManager = (TelephonyManager) context .getSystemService(Context.TELEPHONY_SERVICE);

			imei = telephonyManager.getDeviceId();
		} catch (Exception e) {

		}

		return imei;
	}

	public static String getSubscriberId(Context context) {
		String imsi = "";
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context .getSystemService(Context.TELEPHONY_SERVICE);
			imsi = telephonyManager.getSubscriberId();
		} catch (Exception e) {
		}

		return imsi;
	}

	public static String getSimSerialNumber(Context context) {
		String ICCID = "";
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context .getSystemService(Context.TELEPHONY_SERVICE);
			ICCID = telephonyManager.getSimSerialNumber();
		} catch (Exception e) {
		}

		return ICCID;

	}
	

}
