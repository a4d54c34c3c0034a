/*
 * Handles geocoder replies for MapFragment; only reverse-geocode replies are acted on. A
 * successful reply for the chosen point writes its address into the fragment's currentCity, which
 * saveLocation later stores. It also shows a small view with that address and a button as the
 * map's info window, and the button reaches MapFragment.navigate through InfoWindowClickListener.
 */
package com.jalretix.ui.mapsearch;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.hk.galraria.zzx.R;

class GeoCodeListener implements OnGetGeoCoderResultListener {

	final MapFragment mapFragment;

	GeoCodeListener(MapFragment mapFragment) {
		this.mapFragment = mapFragment;
	}
	
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			
		}
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// All three checks must pass; a reply with no location or with any error leaves
		// currentCity and the map untouched.
		if (result != null 
				&& result.getLocation() != null
				&& result.error == SearchResult.ERRORNO.NO_ERROR) {
			View view = null;
			
			// Stored before the activity check, so the address is kept even when no window can be
			// shown.
			mapFragment.currentCity = result.getAddress();
			if (mapFragment.getActivity() == null) {
				return;
			}
			
			view = LayoutInflater.from(mapFragment.getActivity()).
					inflate(R.layout.ui_share_map_mapbtn, null, false);
			// Each lookup that comes back null ends the method quietly, and no info window appears
			// for that point.
			if (view == null) {
				return;
			}

			TextView location = (TextView) view.findViewById(R.id.textView1);
			if (location == null) {
				return;
			}
			location.setText(mapFragment.currentCity);
			
			Button btn = (Button) view.findViewById(R.id.button1);
			if (btn == null) {
				return;
			}
			
			btn.setOnClickListener(new InfoWindowClickListener(this));
			// Kept on the fragment; moveToLocation hides the shown window before starting the next
			// lookup.
			mapFragment.infoWindow = new InfoWindow(
					view, result.getLocation(), -60);
			mapFragment.baiduMap.showInfoWindow(mapFragment.infoWindow);
		}
	}
	
}
