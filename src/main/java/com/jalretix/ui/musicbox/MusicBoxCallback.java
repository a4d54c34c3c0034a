package com.jalretix.ui.musicbox;

import android.bluetooth.BluetoothDevice;

import com.actions.ibluz.manager.BluzManagerData;
import com.hk.galraria.voip.PreferenceUtil;
import com.jalretix.bluetooth.MusicSessionCallback;

/**
 * Forwards session events to the activity's fragments. Most events are dropped when the target
 * fragment is null or not visible.
 */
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
    public void onDAEModeChanged(int level) {
        // Persists the level under key_dae_mode. Nothing on screen is updated here.
        PreferenceUtil.putPreference(this.controller.activity,
                "key_dae_mode", level);
    }

    @Override
    public void onVolumeChanged(int position, boolean checked) {
        if (controller.activity.musicFragment != null) {
            controller.activity.musicFragment.setVolumeState(position,
                    checked);
        }
    }

    @Override
    public void onConnected(BluetoothDevice device) {
        // Connect and disconnect always reach the activity, whichever fragment is visible.
        controller.activity.onBtConnected(device);
    }

    @Override
    public void onConnectionStateChanged(BluetoothDevice device, int profile) {
        if (controller.activity.musicListFragment != null && controller
                .activity.musicListFragment.isVisible()) {
            controller.activity.musicListFragment.updateDeviceState(device,
                    profile);
        }

    }

    @Override
    public void onMusicEntryChanged(BluzManagerData.MusicEntry entry) {
        if (controller.activity.musicFragment != null
                && controller.activity.musicFragment.isVisible()) {
            controller.activity.musicFragment.setMusicEntry(entry);
        }

    }

    @Override
    public void onPlayStateChanged(boolean enabled) {
        if (controller.activity.musicFragment != null
                && controller.activity.musicFragment.isVisible()) {
            controller.activity.musicFragment.setPlayState(enabled);
        }
    }

    @Override
    public void onDiscoveryFinished() {
        if (controller.activity.musicListFragment != null
                && controller.activity.musicListFragment.isVisible()) {
            // Hides the refresh indicator first, then calls onViewReady on the list fragment.
            controller.activity.musicListFragment.setRefreshVisible(false);
            controller.activity.musicListFragment.onViewReady();
        }
    }

    @Override
    public void onModeChanged(int position) {
        // Only positions 0, 1 and 2 are forwarded. Any other value is ignored.
        switch (position) {
        case 0:
        case 1:
        case 2:

            if (controller.activity.musicFragment != null
                    && controller.activity.musicFragment.isVisible()) {
                controller.activity.musicFragment.selectListItem(position);
            }
            break;
        default:

            break;
        }

    }

    @Override
    public void onSourceChanged(int device, boolean state) {
        // Device 0 toggles FM and device 1 toggles music. Any other value does nothing.
        if (device == 0) {
            if (controller.activity.musicFragment != null
                    && controller.activity.musicFragment.isVisible()) {
                controller.activity.musicFragment.setCardEnabled(state);
            }
        } else if (device == 1) {

            if (controller.activity.musicFragment != null
                    && controller.activity.musicFragment.isVisible()) {
                controller.activity.musicFragment.setUsbEnabled(state);
            }
        }

    }

    @Override
    public void onDisconnected(BluetoothDevice device) {
        controller.activity.onBtDisconnected(device);

    }

    @Override
    public void onMusicReady() {
        if (controller.activity.musicFragment != null
                && controller.activity.musicFragment.isVisible()) {
            controller.activity.musicFragment.reloadList();
        }
    }

    @Override
    public void onVoltageChanged(int channel, boolean enabled) {
        if (controller.activity.musicFragment != null
                && controller.activity.musicFragment.isVisible()) {
            controller.activity.musicFragment.onVoltageChanged(channel,
                    enabled);
        }

    }

    @Override
    public void onDeviceFound(BluetoothDevice device) {
        if (controller.activity.musicListFragment != null
                && controller.activity.musicListFragment.isVisible()) {
            controller.activity.musicListFragment.addDevice(device);
        }
    }
}
