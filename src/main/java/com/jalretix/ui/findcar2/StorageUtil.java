/*
 * Reports whether external storage is mounted by comparing its state with
 * Environment.MEDIA_MOUNTED; CarFinderFragment.openCamera checks this before starting the camera.
 */
package com.jalretix.ui.findcar2;

import android.os.Environment;

public class StorageUtil {
	private static String  TAG = "StorageUtil";
	public static boolean isExternalStorageMounted(){
		String mountedState = Environment.MEDIA_MOUNTED;          
		String extStatus = Environment.getExternalStorageState();
		if(extStatus.equals(mountedState)){
			return true;
		} else{
			return false;
		}
	}
}
