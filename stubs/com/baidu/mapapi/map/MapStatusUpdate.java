// Stand-in for the Baidu map SDK (its native renderer cannot run here): a change of camera, either
// a whole new status, a new zoom, or a box to fit into the view.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {
	private final MapStatus status;
	private final Float zoom;
	private final LatLngBounds bounds;

	MapStatusUpdate(MapStatus status, Float zoom, LatLngBounds bounds) {
		this.status = status;
		this.zoom = zoom;
		this.bounds = bounds;
	}

	MapStatus applyTo(MapStatus current, int width, int height) {
		if (status != null)
			return status;
		if (zoom != null)
			return new MapStatus.Builder(current).zoom(MapStatusUpdateFactory.clampZoom(zoom)).build();
		// Fit the box into the view: at level z one pixel covers 2^(18-z) metres.
		LatLng ne = bounds.northeast, sw = bounds.southwest;
		double metresX = DistanceUtil.getDistance(new LatLng(sw.latitude, sw.longitude), new LatLng(sw.latitude, ne.longitude));
		double metresY = DistanceUtil.getDistance(new LatLng(sw.latitude, sw.longitude), new LatLng(ne.latitude, sw.longitude));
		double perPixel = Math.max(metresX / Math.max(width, 256), metresY / Math.max(height, 256));
		float z = perPixel > 0 ? (float) (18 - Math.log(perPixel) / Math.log(2)) : 21;
		return new MapStatus.Builder(current).target(bounds.getCenter())
				.zoom(MapStatusUpdateFactory.clampZoom(z)).build();
	}
}
