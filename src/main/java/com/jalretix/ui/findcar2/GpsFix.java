/*
 * Holds one location reading: coordinates, source type, accuracy and time. All fields start at
 * zero, which isValidFix rejects. toString omits type and time.
 */
package com.jalretix.ui.findcar2;

public class GpsFix {
	final LocationHelper owner;

	public float lng;
	public float lat;
	public int type;
	public float accuracy;
	public long time;
	
	public GpsFix(LocationHelper owner){
		this.owner = owner;
		this.lng = 0;
		this.lat = 0;
		this.type = 0;
		this.accuracy = 0;
		this.time = 0;
	}
	
	@Override
	public String toString(){
		return String.format("lng = %f  lat=%f accuracy=%f",lng,lat,accuracy);
	}
}
