package com.jalretix.ui.musicbox;

/**
 * Notified with the list index of the track now playing.
 */
public interface MusicIndexListener {
	void onIndexChanged(int index);
}
