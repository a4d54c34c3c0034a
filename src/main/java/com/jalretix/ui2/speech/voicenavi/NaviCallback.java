/*
 * Status listener that NaviController hands to SdkManager; every event it receives is ignored.
 */
package com.jalretix.ui2.speech.voicenavi;

import com.android.ifs.StatusListener;

class NaviCallback implements StatusListener {
	final NaviController controller;
	
	NaviCallback(NaviController controller) {
		this.controller = controller;
	}
	@Override
	public void onEvent(int eventId, String data, String extra) {
	}
}
