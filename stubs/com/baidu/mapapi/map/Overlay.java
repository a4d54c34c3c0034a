// Stand-in for the Baidu map SDK (its native renderer cannot run here): something drawn on a BaiduMap; only its state is kept.
package com.baidu.mapapi.map;

public abstract class Overlay {
	BaiduMap map;
	boolean visible = true;
	int zIndex;

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	public int getZIndex() {
		return zIndex;
	}

	/** Takes the overlay off its map (see BaiduMap.getOverlays). */
	public void remove() {
		if (map != null)
			map.removeOverlay(this);
		map = null;
	}
}
