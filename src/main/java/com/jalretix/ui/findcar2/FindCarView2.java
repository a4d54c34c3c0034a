package com.jalretix.ui.findcar2;

//定义了找车主界面的主要功能
public interface FindCarView2 {
	public void showMessage(String msg);

	void setFlag(boolean isShowList);
	
	boolean isSearching();
	
	void stopSearch();

	void startSearch();

	void showGpsWarning();

	void hideGpsWarning();
	
	void refreshDistance();

	public boolean isGpsReady();

	/**
	 * Gives access to the helper that reads, checks and stores GPS fixes.
	 */
	LocationHelper getLocationHelper();
	
	void onPositionSaved();
	
	void onSignalLost();
}
