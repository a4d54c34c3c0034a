/*
 * Steps the FM frequency up by one and wraps from 1080 or above back to 875. An unset or too-low
 * value is first raised to 875, so that press gives 876. The result is then applied to the display
 * and the device.
 */
package com.jalretix.ui.musicbox;

import android.view.View;

class FreqUpClickListener implements View.OnClickListener
{
    final FmTunerPanel host;
    
    FreqUpClickListener(FmTunerPanel host)
    {
        this.host = host;
    }
    
    @Override
    public void onClick(View v)
    {
        if (host.frequency < 1080)
        {
            if (host.frequency < 875)
            {
                host.frequency = 875;
            }
            host.frequency++;
        }
        else
        {
            host.frequency = 875;
        }
        host.setFrequency(host.frequency, true);
    }
}
