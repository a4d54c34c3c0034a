package com.jalretix.ui.mapsearch;

import android.view.MotionEvent;
import android.view.View;

import com.android.my.view.TouchHelper;

/**
 * Passes touches on the form root to TouchHelper. Its return value decides whether the touch is
 * consumed.
 */
class NaviTouchListener implements View.OnTouchListener {

	final SendNaviFragment fragment;
	
	NaviTouchListener(SendNaviFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return new TouchHelper(fragment.getActivity()).dispatchTouch(event);
	}
	
}
