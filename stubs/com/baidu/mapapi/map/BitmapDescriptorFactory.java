// Stand-in for the Baidu map SDK (its native renderer cannot run here): makes icons from drawable resources.
package com.baidu.mapapi.map;

public final class BitmapDescriptorFactory {
	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
