/*
 * Opens the user center through the fragment's host activity, which must implement NavListener;
 * MainFragment attaches it to the user icon.
 */
package com.jalretix.ui2.main;

import android.view.View;

import com.hk.galraria.voip.NavListener;

class UserCenterClickListener implements View.OnClickListener {
	final MainFragment fragment;

	UserCenterClickListener(MainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		((NavListener) this.fragment.getActivity()).openUserCenter();
	}
}
