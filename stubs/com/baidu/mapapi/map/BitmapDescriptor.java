// Stand-in for the Baidu map SDK (its native renderer cannot run here): an icon, named by its drawable resource id.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
	private final int resourceId;
	private boolean recycled = false;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	public int getResourceId() {
		return resourceId;
	}

	public boolean isRecycled() {
		return recycled;
	}

	public void recycle() {
		recycled = true;
	}
}
