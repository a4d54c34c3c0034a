/*
 * Scrolls the fragment's list panel to the index reported by the music-index broadcast.
 */
package com.jalretix.ui.musicbox;

class MusicIndexScroller implements MusicIndexListener
{
	final MusicBoxFragment fragment;

	MusicIndexScroller(MusicBoxFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onIndexChanged(int index)
	{
		fragment.listView.scrollToPosition(index);
	}
}
