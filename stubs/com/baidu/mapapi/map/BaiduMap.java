// Stand-in for the Baidu map SDK (its native renderer cannot run here): the state of one map (camera, overlays,
// my-location layer, info window and listeners); its MapView draws the markers and holds the info
// window. The getters that the real SDK lacks (getOverlays, getInfoWindow, isMyLocationEnabled,
// getLocationConfiguration) let a test read that state. Camera changes apply at once, animated or not.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	private final MapView view;
	private final UiSettings uiSettings = new UiSettings();
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private MapStatus mapStatus = new MapStatus.Builder().build();
	private boolean myLocationEnabled = false;
	private MyLocationConfiguration locationConfiguration;
	private MyLocationData locationData;
	private InfoWindow infoWindow;
	private OnMapLoadedCallback onMapLoadedCallback;
	private OnMapClickListener onMapClickListener;
	private boolean loaded = false;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public MapStatus getMapStatus() {
		return mapStatus;
	}

	public void setMapStatus(MapStatusUpdate update) {
		mapStatus = update.applyTo(mapStatus, view.getWidth(), view.getHeight());
		changed();
	}

	/** Lays the MapView out and draws it again, so that its window and markers follow. */
	void changed() {
		view.requestLayout();
		view.invalidate();
	}

	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.createOverlay();
		overlay.map = this;
		overlays.add(overlay);
		changed();
		return overlay;
	}

	void removeOverlay(Overlay overlay) {
		overlays.remove(overlay);
		changed();
	}

	/** The overlays now on the map, in the order they were added. */
	public List<Overlay> getOverlays() {
		return new ArrayList<Overlay>(overlays);
	}

	/** There are no indoor maps here. */
	public void setIndoorEnable(boolean enabled) {
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		locationConfiguration = configuration;
	}

	public MyLocationConfiguration getLocationConfiguration() {
		return locationConfiguration;
	}

	public void setMyLocationData(MyLocationData data) {
		locationData = data;
	}

	public MyLocationData getLocationData() {
		return locationData;
	}

	/** A null window hides the one shown. */
	public void showInfoWindow(InfoWindow window) {
		infoWindow = window;
		view.setInfoWindow(window);
	}

	public InfoWindow getInfoWindow() {
		return infoWindow;
	}

	public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
		onMapLoadedCallback = callback;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		onMapClickListener = listener;
	}

	/** Called by the MapView once it is laid out. */
	void onLaidOut() {
		if (!loaded) {
			loaded = true;
			if (onMapLoadedCallback != null)
				onMapLoadedCallback.onMapLoaded();
		}
	}

	/**
	 * A tap dx, dy pixels from the view's centre: at level z one pixel covers 2^(18-z) metres;
	 * rotation is not taken into account.
	 */
	void onTap(float dx, float dy) {
		if (onMapClickListener == null)
			return;
		double metresPerPixel = Math.pow(2, 18 - mapStatus.zoom);
		double latitude = mapStatus.target.latitude - dy * metresPerPixel / 111320;
		double longitude = mapStatus.target.longitude
				+ dx * metresPerPixel / (111320 * Math.cos(Math.toRadians(latitude)));
		onMapClickListener.onMapClick(new LatLng(latitude, longitude));
	}

	/** The inverse of onTap: where a point stands in the view, as x and y pixels. */
	float[] toScreen(LatLng point) {
		double metresPerPixel = Math.pow(2, 18 - mapStatus.zoom);
		double dy = (mapStatus.target.latitude - point.latitude) * 111320 / metresPerPixel;
		double dx = (point.longitude - mapStatus.target.longitude) * 111320
				* Math.cos(Math.toRadians(point.latitude)) / metresPerPixel;
		return new float[] { (float) (view.getWidth() / 2f + dx), (float) (view.getHeight() / 2f + dy) };
	}
}
