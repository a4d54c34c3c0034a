/*
 * Listener given to the location client; it forwards every delivered location, null included, to
 * BaiduLocator.onLocation.
 */
package com.hk.galraria.device;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

class LocationReceiver implements BDLocationListener {
final BaiduLocator owner ;
 LocationReceiver(BaiduLocator locator){
  owner=locator;
 }
 @Override public void onReceiveLocation(BDLocation location) {
   owner.onLocation(location);
 }
}
