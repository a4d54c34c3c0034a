/*
 * Sends the volume bar's value to the connected speaker when the user releases the bar, not while
 * dragging. Nothing is sent if there is no host fragment or no BluzManager.
 */
package com.jalretix.ui.musicbox;

import android.widget.SeekBar;

import com.actions.ibluz.manager.BluzManager;
import com.hk.galraria.voip.MainActivity;

class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener
{
    final MusicPlayerPanel host;
    
    VolumeSeekListener(MusicPlayerPanel host)
    {
        this.host = host;
    }
    
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser)
    {
    }
    
    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
        
    }
    
    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
        BluzManager audioInstance;
        if (host.host != null)
        {
            audioInstance = ((MainActivity) host.host.getActivity())
                    .bluetoothManager.getPlayer().getBluzManager();
            if (audioInstance != null)
            {
                // Progress is sent as it is, with no scaling or range check here.
                audioInstance.setVolume(seekBar.getProgress());
            }
        }
    }
}
