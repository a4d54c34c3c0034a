/*
 * Reads the last known position from an Android LocationManager without requesting updates. Each
 * getter asks the GPS provider first and falls back to the passive provider. When neither has a
 * position, or no manager was given, it returns 0 (null for the time bytes). Each getter queries
 * on its own, so values from two calls can come from different readings.
 */
package com.hk.galraria.device;

import android.location.Location;
import android.location.LocationManager;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class GpsLocationReader {
  LocationManager locationManager = null;

  public GpsLocationReader(LocationManager lm) {
    this.locationManager = lm;
  }

  /**
   * getLastKnownLocation returns null when the provider has no cached position, which is what
   * drives every fallback below.
   */
  private Location findLastLocation(String prov, LocationManager lm) {

    return lm.getLastKnownLocation(prov);

  }

  /**
   * Returns true only when GPS is enabled and already has a last known position; an enabled
   * provider with nothing cached reports false.
   */
  public boolean isGpsAvailable() {
    boolean rt = false;
    if (locationManager != null) {
      rt = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
      // ckeck is gps valid.

      Location gpsLocaNotNull = this.findLastLocation(
          LocationManager.GPS_PROVIDER, locationManager);
      if (gpsLocaNotNull == null) {
        rt = false;
      }
    }
    return rt;
  }

  /**
   * Degrees from the GPS position if present, otherwise from the passive provider, otherwise 0. A
   * caller cannot tell a real 0 from no position.
   */
  public double getLongitude() {
    double rt = 0d;

    if (locationManager != null) {
      Location gpsLoca = this.findLastLocation(LocationManager.GPS_PROVIDER,
          locationManager);

      if (gpsLoca != null) {
        rt = gpsLoca.getLongitude();
      } else {
        Location netLoca = this.findLastLocation(
            LocationManager.PASSIVE_PROVIDER, locationManager);
        if (netLoca != null) {
          rt = netLoca.getLongitude();

        }
      }

    }
    return rt;
  }

  public double getLatitude() {
    double rt = 0d;
    if (locationManager != null) {
      Location gpsLoca = this.findLastLocation(LocationManager.GPS_PROVIDER,
          locationManager);

      if (gpsLoca != null) {
        rt = gpsLoca.getLatitude();
      } else {
        Location netLoca = this.findLastLocation(
            LocationManager.PASSIVE_PROVIDER, locationManager);
        if (netLoca != null) {
          rt = netLoca.getLatitude();

        }
      }

    }

    return rt;
  }

  /**
   * Speed in metres per second, truncated toward zero by the int cast; for example 3.9 becomes 3.
   */
  public int getSpeed() {
    int rt = 0;
    if (locationManager != null) {
      Location gpsLoca = this.findLastLocation(LocationManager.GPS_PROVIDER,
          locationManager);

      if (gpsLoca != null) {
        rt = (int) gpsLoca.getSpeed();
      } else {
        Location netLoca = this.findLastLocation(
            LocationManager.PASSIVE_PROVIDER, locationManager);
        if (netLoca != null) {
          rt = (int) netLoca.getSpeed();

        }
      }

    }
    return rt;
  }

  /**
   * Bearing in degrees, truncated by the int cast; for example 271.6 becomes 271.
   */
  public int getBearing() {
    int rt = 0;
    if (locationManager != null) {
      Location gpsLoca = this.findLastLocation(LocationManager.GPS_PROVIDER,
          locationManager);

      if (gpsLoca != null) {
        rt = (int) gpsLoca.getBearing();
      } else {
        Location netLoca = this.findLastLocation(
            LocationManager.PASSIVE_PROVIDER, locationManager);
        if (netLoca != null) {
          rt = (int) netLoca.getBearing();

        }
      }

    }
    return rt;
  }

  /**
   * Returns null when there is no manager or neither provider has a position.
   */
  public byte[] getTimeBytes() {
    byte[] rt = null;
    if (locationManager != null) {
      Date date = null;
      Location gpsLoca = this.findLastLocation(LocationManager.GPS_PROVIDER,
          locationManager);

      if (gpsLoca != null) {
        date = new Date(gpsLoca.getTime());
      } else {
        Location netLoca = this.findLastLocation(
            LocationManager.PASSIVE_PROVIDER, locationManager);
        if (netLoca != null) {
          date = new Date(netLoca.getTime());

        }
      }
      if (date != null) {
        // Six bytes in UTC, as UdpReporter.timeBytes: year modulo 100, month 1 to 12.
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.setTime(date);
        // Calendar.MONTH is zero-based, hence the plus one. The year keeps only its last two
        // digits, so every field fits in one byte.
        rt = new byte[] { (byte) (utc.get(Calendar.YEAR) % 100),
            (byte) (utc.get(Calendar.MONTH) + 1), (byte) utc.get(Calendar.DAY_OF_MONTH),
            (byte) utc.get(Calendar.HOUR_OF_DAY), (byte) utc.get(Calendar.MINUTE),
            (byte) utc.get(Calendar.SECOND) };
      }

    }
    return rt;
  }

}
