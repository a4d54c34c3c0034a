/*
 * Sets the panel's seeking flag while the user drags the progress bar: it is set when the touch
 * starts and cleared on release. Progress changes themselves are ignored.
 */
package com.jalretix.ui.musicbox;

import android.widget.SeekBar;

class TrackingSeekListener implements SeekBar.OnSeekBarChangeListener
{
    final MusicPlayerPanel host;
    
    TrackingSeekListener(MusicPlayerPanel host)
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
        host.seeking = true;
    }
    
    @Override
    public void onStopTrackingTouch(SeekBar seekbar)
    {
        host.seeking = false;
    }
}
