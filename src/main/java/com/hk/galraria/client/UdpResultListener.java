/*
 * A callback with a single method that receives an int code and a uuid string.
 */
package com.hk.galraria.client;

public interface UdpResultListener {
	
	public void onUdpDownResult(int what, String uuid);
}
