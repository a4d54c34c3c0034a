package com.jalretix.ui.mapsearch;

import android.view.MotionEvent;
import android.view.View;

import com.hk.galraria.voip.KeyboardHider;

/**
 * Passes touches on the fragment root to KeyboardHider. Its return value decides whether the touch
 * is consumed.
 */
class MapTouchListener implements View.OnTouchListener {

	final MapFragment mapFragment;
	
	MapTouchListener(MapFragment mapFragment) {
		this.mapFragment = mapFragment;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return new KeyboardHider(mapFragment.getActivity()).handleTouch(event);
	}
	
}
