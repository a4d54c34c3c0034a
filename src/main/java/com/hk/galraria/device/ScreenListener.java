/*
 * Callbacks for screen on, screen off and unlock, invoked by ScreenStateMonitor and its receiver.
 */
package com.hk.galraria.device;

public interface ScreenListener {
    public void onScreenOn();
    public void onScreenOff();
    public void onUserPresent();
}
