/*
 * Mutable holder for FindCarMap's latest latitude, longitude, accuracy and heading; every value
 * starts at zero, which FindCarMap treats as no fix.
 */
package com.jalretix.ui.findcar2;

public class LocationState {
	public double latitude;
	public double longitude;
	public float accuracy;
	public float direction;
	
	final FindCarMap owner;
	
	public LocationState(FindCarMap findCarMap){
		this.owner = findCarMap;
		this.latitude = 0;
		this.longitude = 0;
		this.accuracy = 0;
		this.direction = 0;
	}
}
