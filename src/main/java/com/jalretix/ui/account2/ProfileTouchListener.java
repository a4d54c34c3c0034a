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
	public boolean onTouch(View v, MotionEvent event) {

		// A new KeyboardHider is made for every touch, so this listener carries no state between
		// events.
		return new KeyboardHider(fragment.getActivity()).handleTouch(event);
	}
}
