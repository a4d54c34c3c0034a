/*
 * Starts the Baidu location client five seconds after construction and copies each usable location
 * into ProviderSettings, where SavedLocation reads it back. The constructor posts message 1 to a
 * Handler, and LocationHandlerCallback answers it by calling startClient. The client then delivers
 * locations through LocationReceiver to onLocation, which filters by location type and passes
 * coordinates to updateLocation. stop removes a start that is still pending and stops the client
 * if one was created.
 */
package com.hk.galraria.device;

import android.content.Context;
import android.os.Handler;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.hk.galraria.client.ProviderSettings;

public class BaiduLocator {
 /**
  * Message code for the delayed start; LocationHandlerCallback matches it as the literal 1, so the
  * two must stay equal.
  */
 private final int initState=1;
 private Context context=null;
 private ProviderSettings settings=null;
 private LocationClient locationClient=null;
 private Handler handler=null;
 /**
  * The last stored position starts at zero, which updateLocation treats as having no position.
  */
 double latitude=0d;;// 纬度
 double longitude=0d;;// 经度
 float accuracy=0f;;// 精度

 public BaiduLocator(Context context) {
  this.context = context;
  this.settings = new ProviderSettings(context);
  this.handler = new Handler(new LocationHandlerCallback(this));
  this.handler.sendEmptyMessageDelayed(initState, 5 * 1000);
 }

 /**
  * Writes settings only when at least one of the three values differs from the last call, so
  * repeated identical readings cause no writes. If either coordinate is exactly 0, only state 0 is
  * written and the old coordinate settings stay. Example: lat 31.2 with lon 0 stores state 0
  * alone.
  */
 private void updateLocation(final double latitude, final double longitude,
   final float accuracy) {
  if (this.latitude != latitude || this.longitude != longitude
    || this.accuracy != accuracy) {
   this.latitude = latitude;
   this.longitude = longitude;
   this.accuracy = accuracy;

   if ((longitude != 0d) && (latitude != 0d)) {
    this.settings.setSetting("net_loca_state", "1");
    this.settings.setSetting("net_loca_lon", longitude + "");
    this.settings.setSetting("net_loca_lat", latitude + "");
    this.settings.setSetting("net_accuracy", accuracy + "");
   } else {
    this.settings.setSetting("net_loca_state", "0");
   }
  }
 }

 /**
  * A null location clears the state flag. Locations of any other type are ignored and leave the
  * stored values untouched.
  */
 final void onLocation(BDLocation location){
   if (null == location)
    this.settings.setSetting("net_loca_state", "0");
   else {
    int locType = location.getLocType();
    if (locType == BDLocation.TypeGpsLocation
      || locType == BDLocation.TypeOffLineLocation
      || locType == BDLocation.TypeNetWorkLocation) {
     updateLocation(location.getLatitude(),
       location.getLongitude(), location.getRadius());
    }
   }
  }

 final void startClient(){
  locationClient=new LocationClient(context);
  locationClient.registerLocationListener(new LocationReceiver(this));
  LocationClientOption option = new LocationClientOption();
  option.setLocationMode(LocationMode.Hight_Accuracy);
  option.setCoorType("bd09ll");
  // A scan span of 1000 ms asks the client for a location about once a second while it runs.
  option.setScanSpan(1000);
  option.setIsNeedAddress(false);
  option.setOpenGps(true);
  option.setLocationNotify(true);
  option.setIsNeedLocationDescribe(false);
  option.setIsNeedLocationPoiList(false);
  option.setIgnoreKillProcess(false);
  option.SetIgnoreCacheException(false);
  option.setEnableSimulateGps(false);
  locationClient.setLocOption(option);
  locationClient.start();
 }

 public void stop(){
  // Drops the delayed start if it has not run yet.
  handler.removeMessages(initState);
  if (null != locationClient) {
   locationClient.stop();
  }
 }
}
