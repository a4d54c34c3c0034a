/*
 * Holds the FM panel, made of a frequency label and a rotary dial that stay in step with one
 * stored integer frequency. One full turn of the dial spans 206 steps upward from 875.
 * setFrequency updates the label and the dial, and it updates the player only when asked to.
 */
package com.jalretix.ui.musicbox;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.my.view.ViewBinder;
import com.hk.galraria.zzx.R;

public class FmTunerPanel
{
    MusicBoxFragment host;
    View view = null;
    TextView freqText = null;
    RotatView rotatView = null;
    /**
     * Holds -1 until the first setFrequency; the step buttons treat this as below range, so the
     * first press up gives 876 and the first press down gives 1080.
     */
    int frequency = -1;
    
    public FmTunerPanel(MusicBoxFragment host)
    {
        this.host = host;
    }
    
    private float frequencyToDegree(int freq)
    {
        // For example, 875 gives 0 degrees and 978 gives (103 / 206) * 360 = 180 degrees.
        return (freq - 875) / 206.0f * 360.0f;
    }
    
    int degreeToFrequency(float degree)
    {
        // Negative angles are shifted up by a full turn; for example, -90 becomes 270, which maps
        // to 875 + 154.5 and truncates to 1029.
        if (!(degree >= 0.0f))
        {
            degree = 360.0f + degree;
        }
        if (degree > 360.0f)
        {
            degree %= 360.0f;
        }
        // An angle of exactly 360 is not folded, so it maps to 1081.
        return ((int)(degree / 360.0f * 206.0f + 875.0f));
    }
    
    private void bindViews(View view)
    {
        this.freqText = (TextView) view.findViewById(R.id.fmlauncher_freqvalue);
        rotatView = (RotatView) view.findViewById(R.id.myRotatView);
        rotatView.setRotatDrawableResource(R.drawable.fm_controller_point);
        rotatView.setOnRotationListener(new FmRotationListener(this));
        
        ViewBinder.setOnClickListener(view, R.id.fmlauncher_freq_del,
                             new FreqDownClickListener(this));
        ViewBinder.setOnClickListener(view, R.id.fmlauncher_freq_add,
                             new FreqUpClickListener(this));
    }
    
    public void setFrequency(int freq, boolean requestDevice)
    {
        // Only the lower bound is clamped here; higher values pass through unchanged.
        if (freq < 875)
        {
            freq = 875;
        }
        frequency = freq;
        if (freqText != null)
        {
            // The label receives the value split into whole and tenth digits; for example, 1015 is
            // passed as 101 and 5.
            String freqStringFM = host.getString(
                    R.string.musicbox_fmvalue,
                    frequency / 10,
                    frequency % 10);
            freqText.setText(freqStringFM);
        }
        if (rotatView != null)
        {
            rotatView.setDegree(frequencyToDegree(freq));
        }
        // The dial and the step buttons pass true; passing false updates only the label and the
        // dial.
        if (requestDevice)
        {
            host.player.setFrequency(freq);
        }
    }
    
    public void createView(LayoutInflater inflater)
    {
        view = inflater.inflate(R.layout.musicbox_fm_layout, null);
        bindViews(view);
    }
}
