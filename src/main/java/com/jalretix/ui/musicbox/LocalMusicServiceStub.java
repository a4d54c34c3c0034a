/*
 * Serves the service's binder calls in process by reading the shared fmLauncherMusicService fields
 * directly: player state from mediaPlayer, track details from currentTrack, and play, pause and
 * skips by calling back into the service. Where mediaPlayer is null, most getters return null,
 * false or 0 instead of touching the player.
 */
package com.jalretix.ui.musicbox;

/**
 * Implementation of the stub for the fmLauncherMusicService
 * 
 */
class LocalMusicServiceStub extends MusicServiceStub {

    final fmLauncherMusicService service;

    LocalMusicServiceStub(fmLauncherMusicService musicService) {
	service = musicService;
    }

    @Override
    public String getArtist() {
	return service.mediaPlayer == null ? null : service.currentTrack.getArtist();

    }

    @Override
    public void seekTo(int to) {
	if (service.mediaPlayer != null) {
	    int duration = service.mediaPlayer.getDuration();
	    // Takes milliseconds, unlike getPosition's seconds; a target outside 0 to duration-1 is
	    // dropped, so with a duration of 180000, seekTo(180000) does nothing.
	    if (duration >= 0 && to < duration && to >= 0) {
		service.mediaPlayer.seekTo(to);
	    }
	}
    }

    @Override
    public String getAlbum() {
	return service.mediaPlayer == null ? null : service.currentTrack.getAlbum();

    }

    @Override
    public String getPath() {
	return service.mediaPlayer == null ? null : service.currentTrack.getPath();

    }

    @Override
    public boolean isPlaying() {
	return service.mediaPlayer == null ? false : service.mediaPlayer.isPlaying();

    }

    @Override
    public int getDuration() {
	// The player reports milliseconds; integer division gives whole seconds, so 215400 ms returns
	// 215.
	return service.mediaPlayer == null ? 0 : service.mediaPlayer.getDuration() / 1000;
    }

    @Override
    public int getPosition() {
	return service.mediaPlayer == null ? 0 : service.mediaPlayer.getCurrentPosition() / 1000;
    }

    @Override
    public boolean play() {
	service.setPlaying(true);
	return true;
    }

    @Override
    public boolean pause() {
	service.setPlaying(false);

	return true;
    }

    /**
     * Skips to the next track, the same path a finished track takes through CompletionListener.
     */
    @Override
    public boolean playNext() {
	service.skipTrack(false);
	return true;
    }

    @Override
    public boolean playPrevious() {
	// Unlike playNext, this reports false when no player exists.
	if (service.mediaPlayer == null) {
	    return false;
	} else {
	    service.skipTrack(true);

	    return true;
	}

    }

    @Override
    public void requestAudioFocus() {
	service.requestFocus();

    }

    @Override
    public int getCurrentIndex() {
	return service.currentIndex;

    }

    @Override
    public int getPlaylistIndex() {
	// Returns the current track's media id rather than currentIndex.
	return service.currentTrack.getMediaId();

    }

    @Override
    public String getTitle() {
	return service.currentTrack.getTitle();

    }
}
