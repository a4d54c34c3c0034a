package com.jalretix.ui.findcar2;

/**
 * Implemented by the host activity. CarFinderFragment casts getActivity() to it for every state
 * query.
 */
public interface CarInfoProvider {
	public boolean isLoggedIn();
	public boolean isBindingReady();
	public LocationHelper getCarData();
	public boolean isGpsReady();
	public boolean isCarBoundState();
}
