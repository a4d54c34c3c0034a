/*
 * Finds which of a fixed set of map apps are installed and launches one with a destination. One
 * shared instance, made by getInstance, holds the application context. isPackageInstalled uses
 * that context to query the package manager, and each navigateBy method uses it to start the
 * target activity. Each navigateBy method builds a launch intent in a different URI format.
 */
package com.jalretix.ui.navi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.util.Log;

import com.hk.galraria.device.SavedLocation;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** 
* 启动第三方地图APP 
*  
*/  
public class NaviAppManager {
    
    /**
     * Only the application context of the first getInstance call is kept, so no activity is held;
     * later calls get this same instance whatever context they pass.
     */
    public static NaviAppManager instance = null;
    /**
     * Used for every package lookup and launch; since it is not an activity, each navigateBy
     * method sets FLAG_ACTIVITY_NEW_TASK before startActivity.
     */
    private Context context;
    public SavedLocation savedLocation = null;
    private String tag = NaviAppManager.class.getName();
    
    public NaviAppManager(Context context) {
        this.context = context;
        savedLocation = new SavedLocation(this.context);
    }
    
    /** 
     * get singleton instance 
     * @param context 
     * @return 
     */
    public static NaviAppManager getInstance(Context context){  
        if(instance==null){
            instance = new NaviAppManager(context.getApplicationContext());
        }
        return instance;
    }
    
    /** 
     * 获取手机安装的地图application 
     * @return 
     */
    public String getInstalledNaviPackage(){        
        // Packages are checked in a fixed order, so when several are installed the first match
        // wins; the result is empty when none is installed.
        if(this.isPackageInstalled("com.autonavi.xmgd.navigator")){
            return "com.autonavi.xmgd.navigator";
        }else if(this.isPackageInstalled("com.baidu.BaiduMap")){
            return "com.baidu.BaiduMap";
        }else if(this.isPackageInstalled("com.autonavi.minimap")){
            return "com.autonavi.minimap";
        }else{
            return "";
        }            
    }

    /** 
     * 根据坐标启动百度地图 
     * @param latitude 
     * @param longitude 
     *  
     */  
    public boolean navigateByBaidu(String packageName, Double latitude, Double longitude) {
        boolean started = true;
        // Every package except the literal compared here (case ignored) gets an origin parameter,
        // whose latlng part is left empty.
        boolean hasOrigin = !"com.baidu.BaiduMap".equalsIgnoreCase(packageName);
        StringBuffer uri = new StringBuffer();
        uri.append("intent://map/direction?");
        if (hasOrigin) {
            uri.append("origin=")
                .append("latlng:")
                .append("name:")
                .append("我的位置").append("&");
        }
        // Coordinates are appended as Double text, so a null latitude becomes the text null; the
        // URI ends in an intent fragment naming the scheme and target package.
        uri.append("destination=latlng:").append(latitude + "")
            .append(",")
            .append(longitude + "")
            .append("|name:")
            .append("目的地").append("&mode=navigation&coord_type=gcj02")
            .append("&src=exampleco|examplenav#Intent").append(";scheme=bdapp;package=").append(packageName).append(";end");
        try {
            // getIntent parses the intent URI; only a parse error returns false, while a missing
            // target activity throws out of this method.
            Intent intent = Intent.getIntent(uri.toString());
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(intent);
        } catch (URISyntaxException e) {
            started = false;
            e.printStackTrace();
        }
        return started;
    }
    
    /** 
     * 根据坐标启动高德地图 
     * @param latitude 
     * @param longitude 
     *  
     */ 
    public void navigateByAmap(String packageName, double latitude, double longitude){
        try {
            Intent intent = new Intent();
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // %f prints six decimals with a point in any locale, so 39.9 becomes 39.900000.
            intent.setData(Uri.parse(String.format(Locale.US, "androidamap://navi?sourceApplication=appname&lat=%f&lon=%f&dev=1&style=2", latitude, longitude)));
            // Limits the intent to this fixed package; any failure to start is printed and
            // swallowed, so callers get no result.
            intent.setPackage("com.autonavi.minimap");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            this.context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 
     *  根据navi packageName判断地图APP是否存在 
     * @param packageName 
     * @return 
     */  
    public boolean isAppInstalled(String packageName) {  
        return isPackageInstalled(packageName);  
    }  
      
    /** 
     * 判断是否为地图应用 
     * @param packageName 
     * @return 
     */  
    public boolean isNaviPackage(String packageName) {  
    	if(packageName == null || packageName.length()<=0) {
    		return false;
    	}
    	// The match is by substring, so a name that only contains one of the three, such as a
    	// known name followed by .debug, also counts.
    	if(packageName.indexOf("com.baidu.BaiduMap")!=-1 || packageName.indexOf("com.autonavi.minimap")!=-1 || packageName.indexOf("com.autonavi.xmgd.navigator")!=-1) {
    		return true;
    	}else {
    		return false;
    	}
    }  
      
    /** 
     * check packageName application exists 
     * @param packageName 
     * @return 
     */  
    public boolean isPackageInstalled(String packageName) {  
        if (packageName== null || packageName.equals("") || context == null) {
            return false;  
        } 
        PackageInfo pInfo = null;
        try {
			// getPackageInfo throws when the package is absent; the empty catch leaves pInfo null,
			// which maps to false.
			pInfo = context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (Exception e) {
			
		}
        if (pInfo == null)
            return false;  
        return true;  
    }

    /**
     * 根据坐标启动xmgd导航
     * @param packageName
     * @param latitude
     * @param longitude
     *
     */
    public boolean navigateByXmgd(String packageName, double latitude, double longitude) {
    	boolean started = false;
        // started becomes true only once startActivity returns; any exception is logged and leaves
        // it false.
        if(isAppInstalled("com.autonavi.xmgd.navigator")){
            try {
            	// Longitude comes before latitude, each in %s string form; for example, 116.4 and
            	// 39.9 give NAVI:116.4,39.9.
            	Intent intent = new Intent("com.autonavi.xmgd.action.NAVIGATOR", Uri.parse(String.format("NAVI:%s,%s", longitude, latitude)));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                this.context.startActivity(intent);
            	started = true;
            } catch (Exception e){
            	Log.e(tag, "异常-->"+e.toString());
            }
        }
        return started;
    }

    /**
     * 获取地图应用的包名
     * @param context
     * @return
     */
    public List<String> getNaviPackages(Context context) {
    	// A new list is built on each call, in the order the adapter shows its rows; the context
    	// argument is not read.
    	List<String> list = new ArrayList<String>();
        list.add("com.baidu.BaiduMap");
        list.add("com.autonavi.minimap");
        list.add("com.autonavi.xmgd.navigator");
        return list;
    }

}
