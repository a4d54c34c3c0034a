/*
 * Lists map and navigation apps and checks whether a given package is installed. It scans
 * installed packages, matches two fixed package-name substrings, and then appends whichever of the
 * two names the scan did not find. getInstance keeps one shared instance, created with the first
 * context passed. The constructor also creates a SavedLocation store, exposed as deviceStore.
 */
package com.hk.galraria.client;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.hk.galraria.device.SavedLocation;

import java.util.ArrayList;
import java.util.List;

public class MapAppFinder {
	public static MapAppFinder instance = null;
	private Context context;
	private String TAG = MapAppFinder.class.getName();
	public SavedLocation deviceStore = null;
	
	public MapAppFinder(Context context){
		this.context = context;
		deviceStore = new SavedLocation(this.context);
	}
	
	/**
	 * The lazy check is not synchronized, and later calls ignore their context argument and return
	 * the first instance.
	 */
	public static MapAppFinder getInstance(Context context){
		if(instance == null){
			instance = new MapAppFinder(context);
		}
		return instance;
	}
	
	private boolean isMapPackage(String packageName){
		boolean result = true;
		if(packageName != null && packageName.length() > 0){
			// Matching is by substring, so any package name that contains either string counts. A
			// null or empty name gives false.
			if(packageName.indexOf("com.baidu.BaiduMap") != -1 || packageName.indexOf("com.autonavi.xmgd.navigator") != -1){
				result = true;
			}else{
				result = false;
			}
		}else{
			result = false;
		}
		return result;
	}
	
	private List<String> findInstalledMapApps(Context context){
		List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
		List<String> installedPackages = new ArrayList<String>();
		// Goes through the shared instance rather than this one, but isMapPackage reads no fields,
		// so the outcome is the same.
		MapAppFinder mapAppFinder = MapAppFinder.getInstance(context);
		for(PackageInfo app : packages){  
			if(mapAppFinder.isMapPackage(app.packageName)){
				installedPackages.add(app.packageName);
			}
        }
		return installedPackages;
	}
	
	//判断软件包是否安装
	public boolean isPackageInstalled(String packageName){
		boolean result = false;
		// An uninstalled package makes getPackageInfo throw, which the catch swallows, leaving
		// packageInfo null and the result false. A null or empty name, or a null context, also
		// gives false.
		if(packageName != null && !"".equals(packageName) && context != null){
			PackageInfo packageInfo = null;
			try{
				packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
			}catch(Exception ex){
				
			}
			if(packageInfo != null){
				result = true;
			}
		}
		return result;
	}
	
	public List<String> getMapApps(Context context){
		List<String> mapApps = findInstalledMapApps(context);
		
		//未安装百度地图时也加入列表
		if(mapApps.indexOf("com.baidu.BaiduMap") == -1){
			// The list always ends up holding both names. For example, if only the navigator is
			// installed, the result is navigator then BaiduMap.
			mapApps.add("com.baidu.BaiduMap");
		}
		
		//未安装高德导航时也加入列表
		if(mapApps.indexOf("com.autonavi.xmgd.navigator") == -1){
			mapApps.add("com.autonavi.xmgd.navigator");
		}
		return mapApps;
	}
}
