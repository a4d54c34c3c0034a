package com.jalretix.ui.mapsearch;

import android.view.MotionEvent;
import android.view.View;

import com.android.my.view.TouchHelper;

/**
 * Passes touches on the fragment root to TouchHelper. Its return value decides whether the touch
 * is consumed.
 */
class MapTouchListener implements View.OnTouchListener {

	final MapFragment mapFragment;
	
	MapTouchListener(MapFragment mapFragment) {
		this.mapFragment = mapFragment;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return new TouchHelper(mapFragment.getActivity()).dispatchTouch(event);
	}
	
}
