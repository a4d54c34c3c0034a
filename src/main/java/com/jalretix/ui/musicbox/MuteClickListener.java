/*
 * Toggles mute on the connected speaker when the mute control is clicked; it does nothing if the
 * panel has no host fragment or no BluzManager is available.
 */
package com.jalretix.ui.musicbox;

import android.view.View;

import com.actions.ibluz.manager.BluzManager;
import com.hk.galraria.voip.MainActivity;

class MuteClickListener implements View.OnClickListener
{
    final MusicPlayerPanel host;
    
    MuteClickListener(MusicPlayerPanel host)
    {
        this.host = host;
    }
    
    @Override
    public void onClick(View v)
    {
        BluzManager audioInstance;
        if (host.host != null)
        {
            audioInstance = ((MainActivity) host.host.getActivity())
                    .bluetoothManager.getPlayer().getBluzManager();
            if (audioInstance != null)
            {
                audioInstance.switchMute();
            }
        }
    }
}
