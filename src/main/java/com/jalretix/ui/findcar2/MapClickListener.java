package com.jalretix.ui.findcar2;

import android.view.View;

/**
 * The right title button opens the map and remembers the view it replaces.
 */
class MapClickListener implements View.OnClickListener {

	MapClickListener(CarFinderFragment carFinderFragment) {
		this.owner = carFinderFragment;
	}

	final CarFinderFragment owner;
	@Override
	public void onClick(View v) {
		owner.showMapView();
	}

}
