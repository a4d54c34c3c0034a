package com.hk.galraria.voip;

/**
 * What the home screen, its dialogs and the destination dialog ask of the host activity.
 */
public interface NavListener {
	void openVoiceBook();

	void resetMusicMode();

	void onVoiceClick();

	void onCallClick();

	void onFindCarClick();

	void onMusicClick();

	void onMapClick();

	void openUserCenter();

	void openBtPairList();

	void checkForUpdate();

	void startLogin();

	void connectBluetooth();
}
