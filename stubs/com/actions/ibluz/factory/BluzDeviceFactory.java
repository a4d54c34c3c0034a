package com.actions.ibluz.factory;

import android.content.Context;

/**
 * Stand-in for the Actions SDK's device factory: hands out the stand-in box device.
 */
public class BluzDeviceFactory {
	public static IBluzDevice getDevice(Context context) {
		return new StandInBluzDevice(context);
	}
}
