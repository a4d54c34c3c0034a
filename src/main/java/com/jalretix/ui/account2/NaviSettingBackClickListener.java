/*
 * Pops the fragment's back stack on any click, so the previous page returns; the clicked view is
 * never inspected.
 */
package com.jalretix.ui.account2;

import android.view.View;

class NaviSettingBackClickListener implements View.OnClickListener {

	final NaviSettingFragment fragment;

	NaviSettingBackClickListener(NaviSettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.getFragmentManager().popBackStack();
	}
}
