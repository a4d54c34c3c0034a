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

	void onDialpadClick();

	void onMessageClick();

	void onMusicListClick();

	void onPanelClick();

	void startLogin();

	void connectBluetooth();
}
