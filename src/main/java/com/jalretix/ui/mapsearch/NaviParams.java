/*
 * Values for one send, filled by SendNaviFragment.sendNavi: GCJ-02 coordinates, phone, message
 * content, address and an empty remark.
 */
package com.jalretix.ui.mapsearch;

public class NaviParams {

	public float longitude;
	public float latitude;
	public String phone;
	public String content;
	public String remark;
	public String address;
	
}
