package com.jalretix.bluetooth;

import android.bluetooth.BluetoothDevice;

import com.actions.ibluz.manager.BluzManagerData;

/**
 * Events the MusicSession reports: discovery, the links to the box, and the box's state. Sources
 * are 0 card and 1 USB; the voltage is in 0.1 V.
 */
public interface MusicSessionCallback {

    void onConnected(BluetoothDevice device);

    void onConnectionStateChanged(BluetoothDevice device, int state);

    void onDisconnected(BluetoothDevice device);

    void onDiscoveryStarted();

    void onDiscoveryFinished();

    void onMusicEntryChanged(BluzManagerData.MusicEntry entry);

    void onDAEModeChanged(int mode);

    void onVolumeChanged(int volume, boolean mute);

    void onDAEOptionChanged(byte option);

    void onPlayStateChanged(boolean playing);

    void onModeChanged(int mode);

    void onSourceChanged(int source, boolean present);

    void onDeviceFound(BluetoothDevice device);

    void onMusicReady();

    void onVoltageChanged(int voltage, boolean enabled);
}
