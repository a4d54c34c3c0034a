/*
 * Mutable longitude/latitude pair whose toString joins longitude then latitude with a comma, so
 * lng 116.4 and lat 39.9 print as 116.4,39.9.
 */
package com.hk.galraria.geo;

public class GeoPoint {

	private double lng;
	private double lat;

	public GeoPoint(double lng,double lat){
		this.setLng(lng);
		this.setLat(lat);
	}
	public double getLng() {
		return lng;
	}
	public void setLng(double lng) {
		this.lng = lng;
	}
	public double getLat() {
		return lat;
	}
	public void setLat(double lat) {
		this.lat = lat;
	}
	
	@Override
	public String toString(){
		return new StringBuilder(String.valueOf(lng)).append(",").append(lat).toString();
	}
}
