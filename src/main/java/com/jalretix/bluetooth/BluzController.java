package com.jalretix.bluetooth;

import android.bluetooth.BluetoothDevice;

import com.actions.ibluz.manager.BluzManagerData;

/**
 * Commands sent to the device. setTrackState takes a track index and setChannelEnabled a channel
 * index; MusicReadyListener passes a track index as the channel.
 */
public interface BluzController {

    void connect(BluetoothDevice device);

    void connectWithProfile(BluetoothDevice device, int profileType);

    void disconnect(BluetoothDevice device);

    void play();

    void pause();

    void playEntry(BluzManagerData.MusicEntry entry);

    void setVolume(int level);

    void setTrackState(int trackIndex, boolean enabled);

    void setRepeatMode(byte mode);

    void setShuffle(boolean enabled);

    void selectTrack(int trackIndex);

    void setDeviceState(int deviceId, boolean connected);

    void removeDevice(BluetoothDevice device);

    void stop();

    void setChannelEnabled(int channelIndex, boolean enabled);
}
