/*
 * Shows a prompt layout whose button opens the system location settings, or the general settings
 * screen if that activity cannot be found.
 */
package com.jalretix.ui.findcar2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.android.my.view.ViewBinder;
import com.hk.galraria.zzx.R;

public class GpsClosedView extends LinearLayout {
	View rootView = null;

	public GpsClosedView(Context context) {
		super(context);
		initView();
	}

	final void openLocationSettings() {
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		// The context may not be an activity, so the settings screen is started in a new task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			getContext().startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// fall back to the general settings screen
			intent.setAction(Settings.ACTION_SETTINGS);
			// A failure here is swallowed, so if neither screen can start, the click does nothing.
			try {
				getContext().startActivity(intent);
			} catch (Exception ex) {
			}
		}
	}

	public void initView() {
		rootView = LayoutInflater.from(getContext()).inflate(R.layout.findcar2_gpsclose_layout, this, true);
		rootView.setId(R.id.findcar2_gpsclose_main);

		ViewBinder.setOnClickListener(rootView, R.id.findcar2_gpsBtn, new GpsSettingsClickListener(this));
	}
}
