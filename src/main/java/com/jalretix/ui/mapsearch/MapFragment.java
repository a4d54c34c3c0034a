/*
 * Lets the user pick a point on a Baidu map and confirm it. Map taps, POI taps and suggestion
 * picks all go through moveToLocation. That method recenters the map, moves the single marker and
 * records currentLat and currentLng. It then starts a reverse geocode, whose reply GeoCodeListener
 * turns into currentCity and an info window. The helper listener classes share state through
 * package-private fields. onPause writes the point to preferences and onResume reads it back,
 * while locationReady and locatedOnce decide which location fix recenters the map.
 */
package com.jalretix.ui.mapsearch;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import com.android.my.view.ViewBinder;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.hk.galraria.voip.PreferenceUtil;
import com.hk.galraria.zzx.R;

public class MapFragment extends Fragment implements View.OnClickListener {
	private String tag = MapFragment.class.getName();
	
	private MapView mapView = null;
	BaiduMap baiduMap = null;
	Activity activity = null;
	AutoCompleteTextView searchInput = null;

	/**
	 * Fallback point used when preferences hold nothing, and the starting value of currentLat and
	 * currentLng.
	 */
	private final float defaultLng = 114.010635f, defaultLat = 22.590616f;
	private final String defaultCity = "深圳";
	/**
	 * Chosen point in BD-09 map coordinates; moveToLocation and restoreLocation write it and
	 * saveLocation stores it.
	 */
	float currentLat = defaultLat;
	/**
	 * Holds the full reverse-geocoded address once GeoCodeListener has one, not only a city name.
	 */
	String currentCity = defaultCity;
	float currentLng = defaultLng;
	/**
	 * Set by MapLoadedListener when the map has loaded and cleared in onDestroy; updateLocation
	 * ignores fixes while it is false.
	 */
	boolean locationReady = false;
	private BitmapDescriptor locationIcon = null;
	/**
	 * The one marker for the chosen point, created on first use and afterwards only moved.
	 */
	private Marker naviMarker = null;

	private SuggestionSearch suggestionSearch = null;
	
	/**
	 * True once a fix has recentered the map; resetLocatedFlag and onPause clear it so the next
	 * fix recenters again.
	 */
	boolean locatedOnce = false;
	
	OnGetSuggestionResultListener suggestionListener = new SuggestionListener(this);
	
	OnGetPoiSearchResultListener poiListener = new PoiSearchListener(this);
	
	GeoCoder geoCoder = null;
	
	InfoWindow infoWindow = null;

	OnGetGeoCoderResultListener geoListener = new GeoCodeListener(this);
	
	/**
	 * Needs bindViews to have run first, since it uses mapView and searchInput.
	 */
	private void initMap(Bundle savedInstanceState) {
		baiduMap = mapView.getMap();
		enableMyLocation();
		searchInput.addTextChangedListener(new SearchTextWatcher(this));
		searchInput.setOnItemClickListener(new ItemClickListener(this));
		resetLocatedFlag();
	}
	
	private void bindViews(View view) {
		ViewBinder.setOnClickListener(view, R.id.comm_title_left, this);
		ViewBinder.setOnClickListener(view, R.id.map_sond_navi_btn, this);
		ViewBinder.setOnClickListener(view, R.id.map_loc, this);
		
		mapView = (MapView) view.findViewById(R.id.map_view);
		searchInput = (AutoCompleteTextView) view.findViewById(R.id.input_key_et);
		searchInput.setText("");
	}
	
	/**
	 * Requires baiduMap from initMap; the camera keeps its zoom and only changes target.
	 */
	void moveToLocation(LatLng pt) {
		MapStatus.Builder builder = new MapStatus.Builder();
		builder.target(pt);
		baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
		
		// At most one marker exists: the first call adds it and later calls move it.
		if (naviMarker == null) {
			MarkerOptions option = new MarkerOptions();
			option.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding)).
				position(pt).period(100).zIndex(0).draggable(false);
			naviMarker =  (Marker) baiduMap.addOverlay(option);
		} else {
			naviMarker.setPosition(pt);
		}
		currentLat = (float)pt.latitude;
		currentLng = (float)pt.longitude;
		// Created once and reused for every lookup; onDestroyView destroys it.
		if (geoCoder == null) {
			geoCoder = GeoCoder.newInstance();
			geoCoder.setOnGetGeoCodeResultListener(geoListener);
		}
		
		// Hides the previous info window so an old address is not left over the new point while
		// the lookup runs.
		baiduMap.showInfoWindow(null);
		geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(pt));
	}
	
	/**
	 * Null or empty keys send no request; replies arrive in SuggestionListener, which fills the
	 * search box's dropdown.
	 */
	void requestSuggestions(String key) {
		if (!TextUtils.isEmpty(key)) {
			if (suggestionSearch == null) {
				suggestionSearch = SuggestionSearch.newInstance();
				suggestionSearch.setOnGetSuggestionResultListener(suggestionListener);
			}
			suggestionSearch.requestSuggestion(
					new SuggestionSearchOption().keyword(key).city(""));
		}
	}

	/**
	 * Also registers map taps and the map-loaded callback that sets locationReady.
	 */
	private void enableMyLocation() {
		baiduMap.setMyLocationEnabled(true);

		baiduMap.setOnMapClickListener(new MapClickListener(this));
		
		// The icon is loaded once and reused; onDestroyView recycles it.
		if (locationIcon == null) {
			locationIcon = BitmapDescriptorFactory.fromResource(R.drawable.location_marker);
		}
		
		baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, true, locationIcon));
		
		baiduMap.setOnMapLoadedCallback(new MapLoadedListener(this));
	}
	
	private void resetLocatedFlag() {
		this.locatedOnce = false;
	}
	
	/**
	 * Runs on pause and before navigating. The point is saved as the map's BD-09 coordinates, which
	 * restoreLocation reads back; SendNaviFragment converts them when it sends. The detail key holds
	 * the reverse-geocoded address once one has arrived.
	 */
	private void saveLocation() {
		PreferenceUtil.putPreference(getActivity(), PreferenceUtil.poiLatKey, currentLat);
		PreferenceUtil.putPreference(getActivity(), PreferenceUtil.poiLngKey, currentLng);
		PreferenceUtil.putPreference(getActivity(), PreferenceUtil.poiDetailKey, currentCity);
	}
	
	private void restoreLocation() {
		// Falls back to the default point and city when nothing was saved; the casts assume the
		// stored values have these types.
		currentLat = (Float) PreferenceUtil.getPreference(getActivity(), PreferenceUtil.poiLatKey, defaultLat);
		currentLng = (Float) PreferenceUtil.getPreference(getActivity(), PreferenceUtil.poiLngKey, defaultLng);
		currentCity = (String) PreferenceUtil.getPreference(getActivity(), PreferenceUtil.poiDetailKey, defaultCity);
	
		// Only moves the camera, at zoom 17; the marker and info window are not redrawn here.
		LatLng latLng = new LatLng(currentLat, currentLng);
		MapStatus.Builder builder = new MapStatus.Builder();
		builder.target(latLng).zoom(17.0f);
		baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
	}
	
	/**
	 * Saves first, so the next screen reads the current point. The host activity must implement
	 * MapCallback or the cast throws ClassCastException.
	 */
	final void navigate() {
		saveLocation();
		((MapCallback)getActivity()).onConfirm();
	}
	
	/**
	 * 监听定位数据的变化
	 * @param locData
	 */
	public void updateLocation(BDLocation locData) {
		// Acts once per reset. For example, the map loads and fix A moves the map to A, fix B is
		// ignored, the user taps map_loc, and fix C moves it to C.
		if (locationReady && !locatedOnce) {
			locatedOnce = true;
			
			// 构造定位数据
			MyLocationData myLocationData = new MyLocationData.Builder()
					.accuracy(locData.getRadius())
					.latitude(locData.getLatitude())
					.longitude(locData.getLongitude()).build();
			// The on-map location dot is set only here, so it changes only on the fixes that pass
			// the check above.
			baiduMap.setMyLocationData(myLocationData);
			
			moveToLocation(new LatLng(locData.getLatitude(), locData.getLongitude()));
		}
	}
	
	/**
	 * Always returns false.
	 */
	public boolean hideMap() {
		if (mapView != null) {
			mapView.setVisibility(View.INVISIBLE);
			mapView.onPause();
		}
		return false;
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()) {
		case R.id.map_sond_navi_btn: {
			navigate();
		} break;
		case R.id.map_loc: {
			resetLocatedFlag();
		} break;
		// The map is paused before the back stack pops so it stops drawing.
		case R.id.comm_title_left: {
			hideMap();
			getFragmentManager().popBackStack();
		} break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ui_share_map, container, false);
		activity = getActivity();
		// bindViews must come first because initMap reads mapView and searchInput.
		bindViews(view);
		initMap(savedInstanceState);
		// Touches on the root go to KeyboardHider.
		view.setOnTouchListener(new MapTouchListener(this));
		return view;	
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		locationReady = false;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		// Overlays and searches are released before mapView.onDestroy, which runs last.
		if (locationIcon != null) {
			locationIcon.recycle();
			locationIcon = null;
		}
		
		if (naviMarker != null) {
			naviMarker.remove();
			naviMarker = null;
		}
		
		if (suggestionSearch != null) {
			suggestionSearch.destroy();
			suggestionSearch = null;
		}
		
		if (geoCoder != null) {
			geoCoder.destroy();
			geoCoder = null;
		}
		
		mapView.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		
		// Cleared so the next fix after returning recenters the map.
		locatedOnce = false;
		
		if (mapView != null) {
			mapView.setVisibility(View.INVISIBLE);
			mapView.onPause();
		}
		
		// Saving here is what lets onResume restore the same point.
		saveLocation();
	}

	@Override
	public void onResume() {
		super.onResume();
		
		if (mapView != null) {
			mapView.setVisibility(View.VISIBLE);
			mapView.onResume();
		}
		
		// Runs after the map view has resumed, so the camera move reaches a live map.
		restoreLocation();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// MapView keeps its own state in the same bundle.
		mapView.onSaveInstanceState(outState);
	}
}
