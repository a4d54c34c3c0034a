/*
 * Handles the package's two broadcast actions: the local action selects a track by index and
 * starts it through the service, and the force action asks the service for audio focus. Actions
 * match without regard to case.
 */
package com.jalretix.ui.musicbox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver for media local broadcasts This are for playing and playing forcing
 * Audio
 * 
 */
class MusicBroadcastReceiver extends BroadcastReceiver {

    final fmLauncherMusicService service;

    MusicBroadcastReceiver(fmLauncherMusicService musicService) {
	service = musicService;
    }

    @Override
    public void onReceive(Context c, Intent intent) {
	if (intent != null && c != null) {
	    String action = intent.getAction();
	    if (action != null) {
		if (MusicActions.localAction.equalsIgnoreCase(action)) {
		    // A missing extra yields -1, so only an explicit index of 0 or more changes
		    // currentIndex.
		    int newIndex = intent.getIntExtra("music_index", -1);
		    if (newIndex >= 0) {
			service.currentIndex = newIndex;
			service.playCurrent();
		    }

		} else if (MusicActions.forceAction.equalsIgnoreCase(action)) {
		    boolean isForceAudio = intent.getBooleanExtra("audoiforce", false);
		    if (isForceAudio) {
			service.requestFocus();
		    }
		}
	    }
	}
    }

}
