/*
 * Handler callback that turns BaiduLocator's delayed message 1 into startClient; it ignores other
 * codes, and returning false lets the Handler run its own handling too.
 */
package com.hk.galraria.device;

import android.os.Handler;
import android.os.Message;

class LocationHandlerCallback implements Handler.Callback {
final BaiduLocator owner;
 LocationHandlerCallback(BaiduLocator locator){
  owner=locator;
 }

 @Override
 public boolean handleMessage(Message msg) {
  switch (msg.what) {
  case 1: {
   owner.startClient();
   break;
  }

  default: {
   break;
  }
  }

  return false;
 }
}
