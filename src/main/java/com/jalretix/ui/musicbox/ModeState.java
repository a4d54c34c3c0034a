/*
 * Holds the mode and playing flag that restoreMode saves and applyMode restores. A mode of -1
 * means nothing is saved.
 */
package com.jalretix.ui.musicbox;

class ModeState
{
	final MusicBoxFragment fragment;
	int mode;
	boolean wasPlaying;

	ModeState(MusicBoxFragment fragment)
	{
		this.fragment = fragment;
		mode = -1;
		wasPlaying = false;
	}

	public void reset()
	{
		mode = -1;
		wasPlaying = false;
	}

	public boolean isActive()
	{
		return mode != -1;
	}
}
