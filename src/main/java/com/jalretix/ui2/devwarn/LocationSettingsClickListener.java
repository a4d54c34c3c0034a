/*
 * Opens the system location-source settings screen from the fragment and awaits no result; the
 * fragment's polling notices when GPS comes on.
 */
package com.jalretix.ui2.devwarn;

import android.content.Intent;
import android.view.View;

class LocationSettingsClickListener implements View.OnClickListener {
	final DevWarnFragment fragment;

	LocationSettingsClickListener(DevWarnFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		//打开手机定位设置界面
		Intent gpsIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		fragment.startActivity(gpsIntent);
	}

}
