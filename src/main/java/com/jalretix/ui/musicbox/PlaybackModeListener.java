package com.jalretix.ui.musicbox;

/**
 * Notified with the index of the newly selected mode.
 */
public interface PlaybackModeListener {
	void onModeChanged(int index);
}
