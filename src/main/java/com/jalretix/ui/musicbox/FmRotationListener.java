/*
 * Turns dial rotation into FM tuning: both each rotation step and the final angle are converted to
 * a frequency and sent to the device.
 */
package com.jalretix.ui.musicbox;

class FmRotationListener implements RotationListener
{
    final FmTunerPanel host;
    
    FmRotationListener(FmTunerPanel host)
    {
        this.host = host;
    }
    
    @Override
    public void onRotationStart()
    {
    }
    
    @Override
    public void onRotation(float curDegree)
    {
        // Angles beyond a full turn either way are folded with %, which keeps the sign; for
        // example, 400 becomes 40, and degreeToFrequency then handles negative angles.
        if (curDegree > 360.0f || curDegree < -360.0f)
        {
            curDegree %= 360.0f;
        }
        host.setFrequency(host.degreeToFrequency(curDegree), true);
    }
    
    @Override
    public void onRotationEnd(float curDegree)
    {
        if (curDegree > 360.0f || curDegree < -360.0f)
        {
            curDegree %= 360.0f;
        }
        host.setFrequency(host.degreeToFrequency(curDegree), true);
    }
}
