/*
 * Music mode controls: play, pause and navigation, loop mode, position and duration queries, and
 * lyric and play-list fetches delivered to listeners. It also takes listeners for play state and
 * current song changes.
 */
package com.actions.ibluz.manager;

import com.actions.ibluz.manager.BluzManagerData.OnLyricEntryReadyListener;
import com.actions.ibluz.manager.BluzManagerData.OnMusicEntryChangedListener;
import com.actions.ibluz.manager.BluzManagerData.OnMusicUIChangedListener;
import com.actions.ibluz.manager.BluzManagerData.OnPListEntryReadyListener;

public interface IMusicManager {
	int getCurrentPosition();

	int getDuration();

	void getLyric(OnLyricEntryReadyListener listener);

	/**
	 * The play list arrives through the listener rather than as a return value; order and rand are
	 * passed as given.
	 */
	void getPList(int order, int rand, OnPListEntryReadyListener listener);

	int getPListSize();

	void next();

	void pause();

	void play();

	void previous();

	void select(int position);

	void setLoopMode(int loop);

	void setOnMusicEntryChangedListener(OnMusicEntryChangedListener listener);

	void setOnMusicUIChangedListener(OnMusicUIChangedListener listener);

	/**
	 * Indices are shorts, so each song index must fit in 16 bits.
	 */
	void setPList(short[] indices);
}
