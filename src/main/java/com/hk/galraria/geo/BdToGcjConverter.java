/*
 * Converts a latitude/longitude pair by subtracting fixed offsets, turning the result into a polar
 * radius and angle, nudging both with small sine and cosine terms, and converting back into a
 * GeoPoint.
 */
package com.hk.galraria.geo;

public class BdToGcjConverter {
	public static double PI = 3.14159265358979324;
	public static double EARTH_RADIUS = 6378245.0;
	public static double ECCENTRICITY_SQ = 0.00669342162296594323;

	
	public static GeoPoint convertCoordinate(double bdLat, double bdLon) {
	double dLat, dLon;
	dLat = bdLat - 0.0060;
	dLon = bdLon - 0.0065;
	double r = Math.sqrt(dLat*dLat+dLon*dLon)-2.0e-5* Math.sin(PI*dLat);
	double theta = Math.atan2(dLat, dLon)-Math.cos(PI*dLon)*3.0e-6;
	double latitude = r*Math.sin(theta);
	double longitude = r*Math.cos(theta);

	// GeoPoint takes longitude first, so the order here is swapped on purpose.
	return new GeoPoint(longitude,latitude);
	}
}
