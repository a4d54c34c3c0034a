/*
 * State that the hosting activity supplies to CarFinderFragment: GPS, Bluetooth, car link and
 * location data.
 */
package com.jalretix.ui.findcar2;

public interface CarInfoProvider {
	public boolean isGpsOn();
	public boolean isBindingReady();
	public LocationHelper getCarData();
	public boolean hasSavedCarFix();
	public boolean isBluetoothOn();
}
