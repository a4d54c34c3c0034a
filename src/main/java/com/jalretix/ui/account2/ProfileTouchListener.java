package com.jalretix.ui.account2;

import android.view.MotionEvent;
import android.view.View;

import com.hk.galraria.voip.KeyboardHider;

class ProfileTouchListener implements View.OnTouchListener {
	final UserInfoFragment fragment;

	ProfileTouchListener(UserInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {

		// A new gesture handler is made for every touch, so this listener carries no state between
		// events.
		KeyboardHider handler = new KeyboardHider(fragment.getActivity());
		return handler.handleTouch(arg1);
	}
}
