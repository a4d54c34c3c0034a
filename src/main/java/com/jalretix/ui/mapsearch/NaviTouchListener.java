package com.jalretix.ui.mapsearch;

import android.view.MotionEvent;
import android.view.View;

import com.hk.galraria.voip.KeyboardHider;

/**
 * Passes touches on the form root to KeyboardHider. Its return value decides whether the touch is
 * consumed.
 */
class NaviTouchListener implements View.OnTouchListener {

	final SendNaviFragment fragment;
	
	NaviTouchListener(SendNaviFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return new KeyboardHider(fragment.getActivity()).handleTouch(event);
	}
	
}
