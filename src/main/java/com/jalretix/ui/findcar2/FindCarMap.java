/*
 * Draws a Baidu map with the user's position, a car marker at the cached GPS position with an
 * accuracy circle, and a dotted line between them. initMap must run first: it creates MapState,
 * adds the markers and the hidden circle, and registers MapLoadedListener, which sets mapLoaded;
 * until then onLocationChanged ignores fixes. Fixes and headings are stored in LocationState and
 * go through updateLocation to the location layer. updateLocation recentres once per show and
 * otherwise calls refreshCar. refreshCar shows or hides the car overlays and then calls
 * updateRoute, which redraws the line and frames both points once per show.
 */
package com.jalretix.ui.findcar2;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapBaseIndoorMapInfo;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationConfiguration.LocationMode;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.hk.galraria.zzx.R;

import java.util.ArrayList;
import java.util.List;

public class FindCarMap {
	
	private static final String TAG = FindCarMap.class.getName();
	private GpsPrefs locationCache;
	private MapState state;
		
	private Context context = null;
	private View rootView = null;
	
	public MapView mapView = null;
	
	private long timestamp = 0l;
	
	BitmapDescriptor carIcon = null;
	BitmapDescriptor carIcon2 = null;
	BitmapDescriptor personIcon = null;

	public CoordinateConverter converter;
	
	StripListView task = null;
	
	MapBaseIndoorMapInfo indoorInfo = null;
	
	FindCarHost listener = null;
	
	/**
	 * Set true by MapLoadedListener when the map finishes loading and cleared by initMap and
	 * destroy; onLocationChanged and setMapRotation do nothing while it is false.
	 */
	boolean mapLoaded = false;
	/**
	 * Records whether the view has been centred on the user since the last show, resume or pause,
	 * so updateLocation centres only once in that span.
	 */
	private boolean centered = false;
	
	/**
	 * 找车地图的显示与更新
	 * @param context
	 */
	public FindCarMap(Context context){
		converter = new CoordinateConverter();
		
		this.context = context;
		locationCache = new GpsPrefs(context);
	}
	
	/**
	 * Latest fix and heading for the location layer; all values start at zero, which
	 * updateLocation treats as no fix.
	 */
	LocationState locationState = new LocationState(this);

	/**
	 * 0 until zoomToFit frames the route, then 2; showMap resets it to 0, so the route is framed
	 * only once per show.
	 */
	int fitState = 0;

	/**
	 * Frames both points, reads the resulting zoom back and zooms out one more level, never below
	 * 3, so the markers sit inside the edges. For example, a fitted zoom of 15 becomes 14, and a
	 * fitted zoom of 3.5 becomes 3. The points are swapped unless p2 lies above p1 in both
	 * latitude and longitude.
	 */
	private void zoomToFit(LatLng p1, LatLng p2){
		if(p1 != null && p2 != null && state != null){
			if(state.baiduMap == null || fitState > 1)
				return;
			LatLng t1 = p1;
			LatLng t2 = p2;
			
			if(!(p2.longitude > p1.longitude && p2.latitude > p1.latitude)){
				t1 = p2;
				t2 = p1;
			}
			
			// Marks the fit as done, so every later call returns early until showMap clears it.
			fitState = 2;
			
			MapStatusUpdate update = MapStatusUpdateFactory.newLatLngBounds(
					new LatLngBounds.Builder()
						.include(t1)
						.include(t2)
						.build());
			state.baiduMap.setMapStatus(update);
			
			try{
				float z = state.baiduMap.getMapStatus().zoom - 1;
				if(z < 3)
					z = 3;
				
				update = MapStatusUpdateFactory.zoomTo(z);
			
				state.baiduMap.setMapStatus(update);
			}catch(NumberFormatException e){
			
			}
		}
	}
	
	Polyline routeLine = null;
	
	/**
	 * Reused buffer that holds only the two endpoints of the current line.
	 */
	List<LatLng> routePoints = new ArrayList<LatLng>();

	/**
	 * Replaces any previous line with a blue dotted segment from point1 to point2. If either
	 * endpoint is null, the existing line is left as it is. Callers must have a map in state.
	 */
	private void drawRoute(LatLng point1, LatLng point2){
		
		if(point1 == null || point2 == null)
			return;
		
		if(this.routePoints != null)
			this.routePoints.clear();
		
		if(routeLine != null)
			routeLine.remove();
		
		routePoints.add(point1);
		routePoints.add(point2);
		
		int lineColour = Color.BLUE;
		
		PolylineOptions options = new PolylineOptions()
		.points(routePoints)
		.dottedLine(true)
		.color(lineColour);
		
		routeLine = (Polyline) state.baiduMap.addOverlay(options);
	}
	
	/**
	 * Pushes LocationState into the location layer and moves the person marker. A latitude or
	 * longitude at or below zero counts as no fix and returns at once.
	 */
	private void updateLocation() {
		if (locationState.latitude <= 0 || locationState.longitude <= 0)
			return;
		
		MyLocationData data = new MyLocationData.Builder()
	        .accuracy(locationState.accuracy)
	        // 此处设置开发者获取到的方向信息，顺时针0-360
	        .direction(locationState.direction).latitude(locationState.latitude)
	        .longitude(locationState.longitude).build();
		state.baiduMap.setMyLocationData(data);
		
		if(state.startMarker != null)
			state.startMarker.setPosition(new LatLng(locationState.latitude, locationState.longitude));
			
			// This runs whether or not startMarker exists. The first valid fix since the last show
			// centres the map at zoom 17; later fixes refresh the car when GpsPrefs holds a
			// positive position.
			if(!centered && data != null && data.latitude > 0 && data.longitude > 0){
				// 居中显示到当前位置
				centered = true;
				LatLng ll = new LatLng(data.latitude, data.longitude);
				MapStatus.Builder builder = new MapStatus.Builder();
				builder.target(ll).zoom(17.0f);
				state.baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
			}else if(locationCache.getLat() > 0 && locationCache.getLng() > 0){
				refreshCar();
			}	
	}
	
	/**
	 * 显示地图
	 */
	protected void showMap() {
		if (this.mapView != null) {
			this.mapView.setVisibility(View.VISIBLE);
			this.mapView.onResume();
		}
		
		// Clearing both flags makes the next fix recentre the map and the next route be framed
		// again.
		fitState = 0;
		centered = false;
	}
	
	public void setAutoFollow(boolean follow){
	}
	
	public void setDirection(float direction){
		// Redraws only when the heading changes; the value goes to the location layer unchanged.
		if(this.locationState.direction != direction){
			this.locationState.direction = direction;
			this.updateLocation();
		}
	}
	
	/**
	 * 保存地图的状态
	 * 
	 * @param outState
	 */
	protected void saveState(Bundle outState) {
		mapView.onSaveInstanceState(outState);
	}
	
	/**
	 * view must contain findcar_map_view; the map and its UI settings are taken from it, and every
	 * other method reads them through state.
	 */
	public void initMap(View view, Bundle savedInstanceState){
		rootView = view;
		
		state = new MapState();
		
		mapView = (MapView) this.rootView.findViewById(R.id.findcar_map_view);
		
		if(mapView != null){
			//1. 获取地图对象
			state.baiduMap = mapView.getMap();

			//2. 获取 UISettings 对象
			state.uiSettings =state.baiduMap.getUiSettings();
	}
		
		carIcon = BitmapDescriptorFactory.fromResource(R.drawable.findcar_devinco);
		carIcon2 = BitmapDescriptorFactory.fromResource(R.drawable.findcar_devinco2);
		personIcon = BitmapDescriptorFactory.fromResource(R.drawable.findcar2_map_person);
		
		// Both markers start at 0,0; updateLocation moves the person marker and refreshCar places
		// the car marker.
		LatLng ll = new LatLng(0,0);
		
		MarkerOptions options = new MarkerOptions()
		.icon(carIcon).anchor(.5f, .5f).position(ll).period(100).zIndex(9).draggable(false);
        state.carMarker = (Marker)state.baiduMap.addOverlay(options);
        
    	options = new MarkerOptions()
    	.icon(personIcon).position(ll).anchor(.5f, .5f).period(100).zIndex(9).draggable(false);
    	state.startMarker = (Marker)state.baiduMap.addOverlay(options);
        
    	
    	// refreshCar replaces this centre and radius with the cached position and accuracy before
    	// it shows the circle.
    	ll = new LatLng(39.909230,116.447428);
    	
    	CircleOptions coptions = new CircleOptions().fillColor(570997765).center(ll).stroke(new Stroke(1, Color.BLACK)).radius(1400);
    	state.radiusCircle = (Circle)state.baiduMap.addOverlay(coptions);
    	
    	if(state.radiusCircle != null)
    		state.radiusCircle.setVisible(false);
    	
    	if(state.carMarker != null)
    		state.carMarker.setVisible(false);

        state.uiSettings.setRotateGesturesEnabled(false);
        state.uiSettings.setCompassEnabled(false);
        state.uiSettings.setZoomGesturesEnabled(true);
        
        state.baiduMap.setIndoorEnable(true);
        
        // 开启定位图层
        state.baiduMap.setMyLocationEnabled(true);
        
        // 定位图标
        BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.location_marker);

        // 设置定位图层配置信息，只有先开启定位图层才会生效
        state.baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
                LocationMode.NORMAL, true, mCurrentMarker));
        
        // Starts the camera at the position cached in GpsPrefs.
        LatLng pt = new LatLng(locationCache.getLat(),locationCache.getLng());
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(pt);
        state.baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        
        // Cleared before the callback is registered, so fixes are ignored until this map reports
        // that it has loaded.
        this.mapLoaded = false;
        state.baiduMap.setOnMapLoadedCallback(new MapLoadedListener(this));
	}
	
	/**
	 * Copies a fix into LocationState and redraws only when latitude, longitude or radius differ
	 * from the stored values; the heading is left to setDirection.
	 */
	public void onLocationChanged(BDLocation location){
		
		if(!mapLoaded)
			return;
		
		if (location != null && this.mapView != null) {
			
			double latitude = location.getLatitude();
			double longitude = location.getLongitude();
			
			if(locationState.latitude != latitude || locationState.longitude != longitude || locationState.accuracy != location.getRadius()){
				locationState.accuracy = location.getRadius();
				locationState.latitude = latitude;
				locationState.longitude = longitude;
				
				updateLocation();
			}
		}
	}

	public void setListener(FindCarHost host) {
		
		this.listener = host;
	}
	
	protected void hideMap() {
		if (mapView != null) {
			mapView.setVisibility(View.INVISIBLE);
			mapView.onPause();
		}
	}
	
	public void setMapRotation(float direction){
		if(mapLoaded && state != null && state.baiduMap != null && state.baiduMap.getMapStatus() != null){
			// Compares whole degrees only. For example, 45.2 against a current 45.9 counts as
			// unchanged and is skipped. Otherwise the current status is kept and only the rotation
			// changes.
			if((int)state.baiduMap.getMapStatus().rotate == (int)direction)
				return;
			
			MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(
				    new MapStatus.Builder(state.baiduMap.getMapStatus())
				        .rotate(direction).build());
			state.baiduMap.setMapStatus(update);
		}
	}
	
	/**
	 * Needs initMap to have run. carIcon2 is null after this, so refreshCar loads findcar_devinco2
	 * again.
	 */
	protected void destroy() {
		mapView.onDestroy();
		// With mapLoaded false, later fixes and rotation requests are ignored.
		mapLoaded = false;
		task = null;
		
		carIcon.recycle();
		carIcon = null;
		carIcon2.recycle();
		carIcon2 = null;
		
		personIcon.recycle();
		personIcon = null;
	}
	
	/**
	 * Needs setListener first. Without a positive cached position on both axes, or while the
	 * car is connected, this hides the markers and the circle and removes the route.
	 */
	public void refreshCar() {
		
		double lat = 0;
		double lon = 0;
		double accuracy = locationCache.getAccuracy();
		if(locationCache.getLat() > 0 && locationCache.getLng() > 0){
			lat = locationCache.getLat();
			lon = locationCache.getLng();
		}

		if(lat == 0 || lon == 0 || listener.isCarConnected()){
			if(state.carMarker != null && state.carMarker.isVisible())
				state.carMarker.setVisible(false);
			
			if(state.radiusCircle != null && state.radiusCircle.isVisible())
				state.radiusCircle.setVisible(false);
			
			if(state.startMarker != null && state.startMarker.isVisible())
				state.startMarker.setVisible(false);
			
			if(routeLine != null && routeLine.isVisible())
				routeLine.remove();
			
			return;
		}

		if(state.carMarker != null && !state.carMarker.isVisible())
			state.carMarker.setVisible(true);
		
		if(state.radiusCircle != null && !state.radiusCircle.isVisible())
			state.radiusCircle.setVisible(true);
		
		if(state.startMarker != null && !state.startMarker.isVisible())
			state.startMarker.setVisible(true);
		
		if(carIcon2 == null)
			carIcon2 = BitmapDescriptorFactory.fromResource(R.drawable.findcar_devinco2);
		
		// 设置定位图标
		if(state.carMarker != null){
			// Each refresh switches the car marker from the carIcon it was created with to the
			// second car icon.
			state.carMarker.setIcon(carIcon2);
			
			state.carMarker.setPosition(new LatLng(lat, lon));
		}
		
        // 设置精度圈
		if(state.radiusCircle != null){
			// Accuracy is truncated to an int, so 35.8 becomes 35.
			state.radiusCircle.setRadius((int)accuracy);

			state.radiusCircle.setCenter(new LatLng(lat, lon));
		}
		
		updateRoute();
	}
	
	/**
	 * Draws from the location layer's current data to the car marker. If there is no location data
	 * or no car position, the line is removed and nothing is framed.
	 */
	public void updateRoute(){
		if(state == null || state.baiduMap == null|| state.carMarker == null)
			return;
		
		MyLocationData locationData = state.baiduMap.getLocationData();
		
		if(locationData == null){
			if(routeLine != null)
				routeLine.remove();
			
			return;
		}
		
		LatLng p2 = state.carMarker.getPosition();
		
		if(p2 == null){
			if(routeLine != null)
				routeLine.remove();
			
			return;
		}

		LatLng p1 = new LatLng(locationData.latitude, locationData.longitude);
		
		// 画路线
		drawRoute(p1, p2);
		// The car point goes first; zoomToFit orders the points itself and returns early once
		// fitState is 2.
		zoomToFit(p2, p1);
	}
	
	public void resume(){
		this.showMap();
		
		centered = false;
	}
	
	public void pause(){
		this.hideMap();
		
		// pause clears centered too, so the next resume recentres on the first fix.
		centered = false;
	}
	
}
