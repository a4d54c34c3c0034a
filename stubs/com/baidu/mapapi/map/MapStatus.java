// Stand-in for the Baidu map SDK (its native renderer cannot run here): the camera of a BaiduMap.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Keeps only target, zoom and rotate; the Baidu SDK's status also has an overlook angle.
 */
public final class MapStatus {
	public final LatLng target;
	public final float zoom;
	public final float rotate;

	MapStatus(LatLng target, float zoom, float rotate) {
		this.target = target;
		this.zoom = zoom;
		this.rotate = rotate;
	}

	public static final class Builder {
		private LatLng target = new LatLng(39.914935, 116.403119);
		private float zoom = 12;
		private float rotate = 0;

		public Builder() {
		}

		public Builder(MapStatus status) {
			target = status.target;
			zoom = status.zoom;
			rotate = status.rotate;
		}

		public Builder target(LatLng target) {
			this.target = target;
			return this;
		}

		public Builder zoom(float zoom) {
			this.zoom = zoom;
			return this;
		}

		public Builder rotate(float rotate) {
			this.rotate = rotate;
			return this;
		}

		public MapStatus build() {
			return new MapStatus(target, zoom, rotate);
		}
	}
}
