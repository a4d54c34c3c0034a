package com.jalretix.ui.mapsearch;

import com.android.my.view.ViewBinder;
import com.hk.galraria.zzx.R;

class StatusTextListener implements TaskListener {

	final SendNaviFragment fragment;
	
	StatusTextListener(SendNaviFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onTaskUpdate(int type, String message) {
		// The type is ignored; only the message text is shown.
		ViewBinder.setText(fragment.getView(), R.id.show_point_tv, message);
	}
	
}
