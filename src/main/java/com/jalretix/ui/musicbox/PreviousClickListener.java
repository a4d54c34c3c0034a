/*
 * Goes to the previous track: mode 0 uses the host's local service and modes 1 and 2 the session's
 * music manager; any other mode does nothing.
 */
package com.jalretix.ui.musicbox;

import android.view.View;

import com.actions.ibluz.manager.IMusicManager;
import com.hk.galraria.voip.MainActivity;

/**
 * 上一曲.
 */
class PreviousClickListener implements View.OnClickListener {
	 final MusicPlayerPanel owner;

	/**
 * Instantiates a new previous click listener.
 *
 * @param owner the owner
 */
PreviousClickListener(MusicPlayerPanel owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {

		int mode = owner.host.getMode();
		if (mode == 0) {
			owner.host.service.playPrevious();
		} else if (mode == 1
				|| mode == 2) {
			// The cast and the player lookup must succeed or this throws; only a null music
			// manager is skipped.
			IMusicManager manager = ((MainActivity) owner.host.getActivity()).bluetoothManager
					.getPlayer().getMusicManager();
			if (manager != null) {
				manager.previous();
			}

		}

	}
}
