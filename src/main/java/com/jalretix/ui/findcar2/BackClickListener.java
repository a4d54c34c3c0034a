/*
 * Routes a click to CarFinderFragment.handleBackPressed, which steps back one panel or leaves the
 * screen.
 */
package com.jalretix.ui.findcar2;

import android.view.View;

class BackClickListener implements View.OnClickListener {

	BackClickListener(CarFinderFragment provider){
		this.owner = provider ;
	}

	final CarFinderFragment owner;
	@Override
	public void onClick(View view) {
		owner.handleBackPressed();
	}

}
