/*
 * Estimates a rotation speed from up to 15 recorded samples of angle change and time, and caps the
 * result to the range -8 to 8.
 */
package com.jalretix.ui.musicbox;

class VelocityTracker
{    
    int sampleCount;
    /**
     * Each row holds an angle change in column 0 and a time in column 1.
     */
    double[][] samples;
    
    VelocityTracker()
    {
        samples = new double[15][2];
    }
    
    public double estimateVelocity()
    {
        double velocity = 0.0d;
        if (sampleCount != 0)
        {
            int old = Math.min(sampleCount, 15) - 1;
            // A zero time span, including the case of a single sample, leaves the velocity at 0.
            double timeDiff = samples[0][1] - samples[old][1];
            if (timeDiff != 0.0d)
            {
                double degreeDiff = 0.0f;
                // Rows 0 to 13 are summed whatever sampleCount is, so row 14 is never included.
                for (int i = 0; i < 14; i++)
                {
                    degreeDiff += samples[i][0];
                }
                velocity = degreeDiff / timeDiff;
                // For example, 40 degrees over 4 time units gives 10, which is capped to 8.
                if (velocity > 0.0d)
                {
                    velocity = Math.min(velocity, 8.0d);
                }
                else
                {
                    velocity = Math.max(velocity, -8.0d);
                }
            }
        }
        return velocity;
    }
}
