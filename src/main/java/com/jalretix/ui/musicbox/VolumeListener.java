package com.jalretix.ui.musicbox;

/**
 * Scrolls the list presenter to the index reported through the receiver.
 */
class VolumeListener implements PlaybackModeListener
{
	final MusicBoxFragment fragment;

	VolumeListener(MusicBoxFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onModeChanged(int index)
	{
		fragment.listView.scrollToPosition(index);
	}
}
