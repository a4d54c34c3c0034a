/*
 * Handles the play button: mode 0 toggles play and pause on the host's local service, while modes
 * 1 and 2 call play on the session's music manager; other modes are ignored.
 */
package com.jalretix.ui.musicbox;

import android.view.View;

import com.actions.ibluz.manager.IMusicManager;
import com.hk.galraria.voip.MainActivity;

class PlayClickListener implements View.OnClickListener {
    final MusicPlayerPanel owner;

    PlayClickListener(MusicPlayerPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        int mode = owner.host.getMode();
        if (mode == 0) {
            owner.host.service.togglePlayPause();
        } else if (mode == 1
                || mode == 2) {
            // Needs a MainActivity whose controller has a player, otherwise this chain throws;
            // only a null music manager is tolerated.
            IMusicManager manager = ((MainActivity) owner.host.getActivity()).bluetoothManager
                    .getPlayer().getMusicManager();
            if (manager != null) {
                manager.play();
            }

        }
    }
}
