/*
 * Forwards each compass heading to the fragment's find-car view, and drops headings while that
 * view has not been built.
 */
package com.jalretix.ui.findcar2;

class FindCarHeadingListener implements HeadingListener {
	
	FindCarHeadingListener(CarFinderFragment provider){
		this.owner = provider;
	}

	final CarFinderFragment owner;


	@Override
	public void onHeadingChanged(float heading) {
		if (owner.findCarView != null) {
			owner.findCarView.onOrientationChanged(heading);
		} 
	}

}
