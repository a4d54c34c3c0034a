package com.jalretix.ui.common.listener;

/**
 * What the home screen's second-page icons ask of the host: the About, contacts and reset screens.
 */
public interface StateListener {

	void openAbout();

	void openContacts();

	void openReset();
}
