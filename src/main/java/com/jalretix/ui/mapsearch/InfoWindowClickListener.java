/*
 * Handles the info-window button by reaching the fragment through the GeoCodeListener that built
 * it and calling navigate, which saves the point first.
 */
package com.jalretix.ui.mapsearch;

import android.view.View;

class InfoWindowClickListener implements View.OnClickListener {

	final GeoCodeListener geoCodeListener;
	
	InfoWindowClickListener(GeoCodeListener geoCodeListener) {
		this.geoCodeListener = geoCodeListener;
	}
	
	@Override
	public void onClick(View v) {
		geoCodeListener.mapFragment.navigate();
	}
}
