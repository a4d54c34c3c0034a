/*
 * When a scan finishes, reloads the local list if the fragment still has a list panel.
 */
package com.jalretix.ui.musicbox;

class LocalListReloader implements ScanListener
{
	final MusicBoxFragment fragment;

	LocalListReloader(MusicBoxFragment fragment)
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
