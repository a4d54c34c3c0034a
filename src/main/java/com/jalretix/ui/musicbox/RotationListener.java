/*
 * Callbacks for a rotary view's drag: start, the angle at each step, and the final angle.
 */
package com.jalretix.ui.musicbox;

public interface RotationListener
{
    void onRotationStart();

    void onRotation(float degree);

    void onRotationEnd(float degree);
}
