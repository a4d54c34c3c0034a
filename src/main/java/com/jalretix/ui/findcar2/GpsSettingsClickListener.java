/*
 * Forwards a click on the GPS button to its GpsClosedView, which opens location settings.
 */
package com.jalretix.ui.findcar2;

import android.view.View;

class GpsSettingsClickListener implements View.OnClickListener {
	final GpsClosedView owner;

	GpsSettingsClickListener(GpsClosedView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.openLocationSettings();
	}
}
