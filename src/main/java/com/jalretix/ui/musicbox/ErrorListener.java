/*
 * Reports every MediaPlayer error as unhandled, so the player then calls its completion listener,
 * if one is set.
 */
package com.jalretix.ui.musicbox;

import android.media.MediaPlayer;

class ErrorListener implements MediaPlayer.OnErrorListener {
    final fmLauncherMusicService service;

    ErrorListener(fmLauncherMusicService musicService) {
	service = musicService;
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
	return false;
    }
}
