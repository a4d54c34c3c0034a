/*
 * Reads back, as typed values, the network location that BaiduLocator stores in ProviderSettings.
 * Each getter parses its setting and falls back to 0 when the setting is missing or not a number.
 */
package com.hk.galraria.device;

import android.content.Context;

import com.hk.galraria.client.ProviderSettings;

public class SavedLocation {
 private ProviderSettings settings = null;

 public SavedLocation(Context context) {
  this.settings = new ProviderSettings(context);

 }

 /**
  * Returns true only when the stored state parses to exactly 1; missing or malformed values count
  * as 0.
  */
 public boolean isLocationEnabled() {
  int v = 0;
  try {
   v = Integer.parseInt(this.settings.getSetting("net_loca_state", "0"));
  } catch (NumberFormatException nfe) {
   // ignore
  }
  return (v == 1);
 }

 public double getLongitude() {
  double v = 0d;

  try {
   v = Double.parseDouble(this.settings.getSetting("net_loca_lon", "0"));
  } catch (NumberFormatException nfe) {
   // ignore
  }

  return v;
 }

 public double getLatitude() {
  double v = 0d;
  try {
   v = Double.parseDouble(this.settings.getSetting("net_loca_lat", "0"));
  } catch (NumberFormatException nfe) {
   // ignore
  }
  return v;
 }

 /**
  * This is the radius value BaiduLocator saved with the location, so it shares that value's units.
  */
 public double getAccuracy() {
  double v = 0d;
  try {
   v = Double.parseDouble(this.settings.getSetting("net_accuracy", "0"));
  } catch (NumberFormatException nfe) {
   // ignore
  }
  return v;
 }
}
