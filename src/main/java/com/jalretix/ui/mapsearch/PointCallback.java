package com.jalretix.ui.mapsearch;

import com.android.my.view.ViewBinder;
import com.hk.galraria.zzx.R;

class PointCallback implements TaskListener {

	final SendNaviFragment fragment;
	
	PointCallback(SendNaviFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onTaskUpdate(int progress, String message) {
		// The progress value is ignored; only the message text is shown.
		ViewBinder.setText(fragment.getView(), R.id.show_point_tv, message);
	}
	
}
