/*
 * Operations a find-car host implements, grouped as: photos and their menu, the camera, the
 * countdown clock, help, keyboard and car-link state, location, and switching between direct and
 * camera views.
 */
package com.jalretix.ui.findcar2;

//定义了找车主界面的主要功能
public interface FindCarHost {
	public void viewPhoto(String path);

	void setKeyboardShown(boolean shown);
	
	boolean isCarConnected();
	
	void openCamera();

	void onClockClick();

	void showPhotoMenu();

	void showHelpPage();
	
	void showCountdownDialog();

	public boolean isClockRunning();

	LocationHelper getLocationHelper();
	
	void switchToDirectView();
	
	void switchToCameraView();
}
