package com.jalretix.ui.musicbox;

import android.media.MediaPlayer;

/***
 * Listener for completion of playback of a track
 * 
 */
class CompletionListener implements MediaPlayer.OnCompletionListener {

    final fmLauncherMusicService service;

    CompletionListener(fmLauncherMusicService local) {
	service = local;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
	service.skipTrack(false);
    }
}
