/*
 * Receives the music session's events and forwards each one to the activity or its fragments.
 * Every fragment call is guarded so that it reaches the fragment only when it exists and, except
 * for volume, is visible; events arriving while it is hidden are dropped, not queued. Connect and
 * disconnect go straight to the activity, and the two equalizer settings are saved to preferences
 * instead of the screen. Discovery events drive the device list's refresh indicator, device
 * additions and state updates, while playback, mode, source, volume and voltage events update the
 * player fragment.
 */
package com.jalretix.ui.musicbox;

import android.bluetooth.BluetoothDevice;

import com.actions.ibluz.manager.BluzManagerData;
import com.hk.galraria.voip.PreferenceUtil;
import com.jalretix.bluetooth.MusicSessionCallback;

class MusicBoxCallback implements MusicSessionCallback {
     final MusicBoxController controller;

    MusicBoxCallback(MusicBoxController controller) {
        this.controller = controller;
    }

    @Override
    public void onDiscoveryStarted() {
        // Shows the refresh indicator only while the list fragment is visible. The finished event
        // hides it again.
        if (this.controller.activity.musicListFragment != null
                && this.controller.activity.musicListFragment
                        .isVisible()) {
            this.controller.activity.musicListFragment
                    .setRefreshVisible(true);
        }
    }

    @Override
    public void onDAEOptionChanged(byte type) {
        // Persists the byte, as an int, under key_dae_type. Nothing on screen is updated here.
        PreferenceUtil.putPreference(this.controller.activity,
                "key_dae_type", (int) type);
    }

    @Override
    public void onDAEModeChanged(int mode) {
        // Persists the mode under key_dae_mode. Nothing on screen is updated here.
        PreferenceUtil.putPreference(this.controller.activity,
                "key_dae_mode", mode);
    }

    @Override
    public void onVolumeChanged(int volume, boolean muted) {
        // Unlike the other player-fragment events, volume is forwarded whenever the fragment
        // exists, even if it is not visible.
        if (controller.activity.musicFragment != null) {
            controller.activity.musicFragment.setVolumeState(volume,
                    muted);
        }
    }

    @Override
    public void onConnected(BluetoothDevice device) {
        // No null or visibility check; the activity receives every connect event.
        controller.activity.onBtConnected(device);
    }

    @Override
    public void onConnectionStateChanged(BluetoothDevice device, int state) {
        // State changes for a device are dropped while the list fragment is hidden.
        if (controller.activity.musicListFragment != null && controller
                .activity.musicListFragment.isVisible()) {
            controller.activity.musicListFragment.updateDeviceState(device,
                    state);
        }

    }

    @Override
    public void onMusicEntryChanged(BluzManagerData.MusicEntry entry) {
        // A hidden player fragment misses this entry; this callback does not resend it later.
        if (controller.activity.musicFragment != null
                && controller.activity.musicFragment.isVisible()) {
            controller.activity.musicFragment.setMusicEntry(entry);
        }

    }

    @Override
    public void onPlayStateChanged(boolean playing) {
        if (controller.activity.musicFragment != null
                && controller.activity.musicFragment.isVisible()) {
            controller.activity.musicFragment.setPlayState(playing);
        }
    }

    @Override
    public void onDiscoveryFinished() {
        if (controller.activity.musicListFragment != null
                && controller.activity.musicListFragment.isVisible()) {
            // Hides the refresh indicator and then calls onViewReady, both only while the list is
            // visible.
            controller.activity.musicListFragment.setRefreshVisible(false);
            controller.activity.musicListFragment.onViewReady();
        }
    }

    @Override
    public void onModeChanged(int mode) {
        // Only modes 0, 1 and 2 are forwarded. Any other value is ignored.
        switch (mode) {
        case 0:
        case 1:
        case 2:

            if (controller.activity.musicFragment != null
                    && controller.activity.musicFragment.isVisible()) {
                // The mode number is passed through unchanged as the tab to select.
                controller.activity.musicFragment.switchListTab(mode);
            }
            break;
        default:

            break;
        }

    }

    @Override
    public void onSourceChanged(int source, boolean present) {
        // Source 0 toggles the card tab and source 1 the USB tab. Any other value does nothing.
        if (source == 0) {
            if (controller.activity.musicFragment != null
                    && controller.activity.musicFragment.isVisible()) {
                controller.activity.musicFragment.setCardEnabled(present);
            }
        } else if (source == 1) {

            if (controller.activity.musicFragment != null
                    && controller.activity.musicFragment.isVisible()) {
                controller.activity.musicFragment.setUsbEnabled(present);
            }
        }

    }

    @Override
    public void onDisconnected(BluetoothDevice device) {
        // Disconnect goes to the activity with no guard, the same as onConnected.
        controller.activity.onBtDisconnected(device);

    }

    @Override
    public void onMusicReady() {
        if (controller.activity.musicFragment != null
                && controller.activity.musicFragment.isVisible()) {
            // Reloads the player's list once music is ready, but only while it is visible.
            controller.activity.musicFragment.reloadList();
        }
    }

    @Override
    public void onVoltageChanged(int voltage, boolean enabled) {
        if (controller.activity.musicFragment != null
                && controller.activity.musicFragment.isVisible()) {
            // Voltage and its enabled flag are passed through unchanged.
            controller.activity.musicFragment.onVoltageChanged(voltage,
                    enabled);
        }

    }

    @Override
    public void onDeviceFound(BluetoothDevice device) {
        if (controller.activity.musicListFragment != null
                && controller.activity.musicListFragment.isVisible()) {
            // Each found device is added as reported; no de-duplication happens in this callback.
            controller.activity.musicListFragment.addDevice(device);
        }
    }
}
