package com.jalretix.ui.musicbox;

/**
 * Reloads the local list when a scan finishes, unless the list presenter has been released.
 */
class PlayCallbackAdapter implements ScanListener
{
	final MusicBoxFragment fragment;

	PlayCallbackAdapter(MusicBoxFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onScanFinished()
	{
		if (fragment.listView != null)
		{
			fragment.listView.reloadLocal();
		}
	}
}
