/*
 * Steps the FM frequency down by one and wraps from 875 or below (including the unset -1) to 1080,
 * then applies the result to the display and the device.
 */
package com.jalretix.ui.musicbox;

import android.view.View;

class FreqDownClickListener implements View.OnClickListener
{
    final FmTunerPanel host;
    
    FreqDownClickListener(FmTunerPanel host)
    {
        this.host = host;
    }
    
    @Override
    public void onClick(View v)
    {
        if (host.frequency <= 875)
        {
            host.frequency = 1080;
        }
        else if (host.frequency > 875)
        {
            host.frequency--;
        }
        host.setFrequency(host.frequency, true);
    }
}
