/*
 * Owns one IBluzDevice from BluzDeviceFactory and registers itself for its connection and
 * discovery events. On connect it builds a BluzManager, whose ready report wires this object as
 * the global, hotplug, DAE and custom-command listener; on disconnect both managers are released
 * or dropped. Box events update cached fields that the getters expose and are forwarded to the
 * MusicSessionCallback. callback is used without a null check, so setCallback must come before any
 * event. Custom replies are split: the status answer goes to StatusReplyListener, others to the
 * listener from setOnCustomCommandListener.
 */
package com.jalretix.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.media.AudioManager;

import com.actions.ibluz.factory.BluzDeviceFactory;
import com.actions.ibluz.factory.IBluzDevice;
import com.actions.ibluz.manager.BluzManager;
import com.actions.ibluz.manager.BluzManagerData;
import com.actions.ibluz.manager.IMusicManager;

/**
 * The app's link to the box: forwards discovery and connection events to the MusicSessionCallback,
 * creates the BluzManager once the data link is up and keeps the box state the screens read.
 */
public class MusicSession implements IBluzDevice.OnConnectionListener,
        IBluzDevice.OnDiscoveryListener, BluzManagerData.OnManagerReadyListener,
        BluzManagerData.OnGlobalUIChangedListener, BluzManagerData.OnHotplugChangedListener,
        BluzManagerData.OnDAEChangedListener, BluzManagerData.OnCustomCommandListener {

    /** Custom status query; the answer carries the FM frequency (x10) and the voltage (x10). */
    static final int KEY_STATUS = BluzManager.buildKey(3, 0x80);
    /**
     * Query for the box's ID, sent from setOnCustomCommandListener when a manager exists.
     */
    static final int KEY_ID = BluzManager.buildKey(3, 0x81);
    /**
     * Sent by setFrequency with the frequency as arg1.
     */
    static final int KEY_FREQUENCY = BluzManager.buildKey(4, 0x80);
    /**
     * Replies with this key go to statusListener instead of customListener.
     */
    static final int ANSWER_STATUS = BluzManager.buildKey(5, 0x80);

    /**
     * Set true in onConnected and false in onDisconnected; it is public and read directly as well
     * as through isConnected.
     */
    public boolean connected;
    MusicSessionCallback callback;
    /**
     * This class never assigns voltage or fmFrequency; both start at 0 and are read through their
     * getters.
     */
    int voltage;
    int fmFrequency;

    private final Context context;
    private final IBluzDevice device;
    /**
     * Non-null only between onConnected and onDisconnected; each method here that calls into it
     * checks for null first.
     */
    private BluzManager bluzManager;
    /**
     * Set only in modes 1 and 2 and cleared on each mode change and on disconnect, so
     * getMusicManager returns null otherwise.
     */
    private IMusicManager musicManager;
    private int mode;
    private boolean playing;
    private boolean card;
    private boolean uhost;
    /**
     * Raised when a music manager reports ready; only clearPendingCmd lowers it.
     */
    private boolean pendingCmd;
    /**
     * Starts as an empty entry, not null, and is replaced on each entry change report.
     */
    private BluzManagerData.MusicEntry playingEntry = new BluzManagerData.MusicEntry();
    private final StatusReplyListener statusListener = new StatusReplyListener(this);
    private BluzManagerData.OnCustomCommandListener customListener;

    /**
     * Registers for device events at once, so the callback must be set before the device reports
     * anything.
     */
    public MusicSession(Context context) {
        this.context = context;
        device = BluzDeviceFactory.getDevice(context);
        device.setOnConnectionListener(this);
        device.setOnDiscoveryListener(this);
    }

    public void setCallback(MusicSessionCallback callback) {
        this.callback = callback;
    }

    /**
     * Forwards to setForeground; does nothing while disconnected.
     */
    public void setEnabled(boolean enabled) {
        if (bluzManager != null)
            bluzManager.setForeground(enabled);
    }

    /**
     * Releases the manager before the device.
     */
    public void release() {
        if (bluzManager != null)
            bluzManager.release();
        device.release();
    }

    public BluetoothAdapter getAdapter() {
        // The system default adapter, which is null on hardware without Bluetooth.
        return BluetoothAdapter.getDefaultAdapter();
    }

    public IBluzDevice getBluzDevice() {
        return device;
    }

    public AudioManager getAudioManager() {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public BluzManager getBluzManager() {
        return bluzManager;
    }

    public IMusicManager getMusicManager() {
        return musicManager;
    }

    public BluzManagerData.MusicEntry getPlayingEntry() {
        return playingEntry;
    }

    public int getMode() {
        return mode;
    }

    public boolean isPlaying() {
        return playing;
    }

    /** A card is in the box. */
    public boolean isCardPresent() {
        return card;
    }

    /** A USB stick is in the box. */
    public boolean isUsbPresent() {
        return uhost;
    }

    public boolean hasPendingCmd() {
        return pendingCmd;
    }

    public void clearPendingCmd() {
        pendingCmd = false;
    }

    public boolean isConnected() {
        return connected;
    }

    /** The box's audio (A2DP) link is up. */
    public boolean isBound() {
        return device.getConnectedA2dpDevice() != null;
    }

    public int getFmFrequency() {
        return fmFrequency;
    }

    public int getVoltage() {
        return voltage;
    }

    /**
     * The ANSWER_STATUS reply reaches statusListener through onReady(int, int, int, byte[]).
     */
    public void refreshStatus() {
        if (bluzManager != null)
            bluzManager.sendCustomCommand(KEY_STATUS, 0, 0, null);
    }

    public void setFrequency(int frequency) {
        if (bluzManager != null)
            bluzManager.sendCustomCommand(KEY_FREQUENCY, frequency, 0, null);
    }

    /** Receives the answers other than the status one, and asks the box for its ID. */
    public void setOnCustomCommandListener(BluzManagerData.OnCustomCommandListener listener) {
        customListener = listener;
        // Without a manager only the listener is stored and no ID query goes out.
        if (bluzManager != null)
            bluzManager.sendCustomCommand(KEY_ID, 0, 0, null);
    }

    // device events

    @Override
    public void onConnected(BluetoothDevice d) {
        // connected is set and the manager built before the callback hears of it, so the callback
        // can already use getBluzManager.
        connected = true;
        // This session is the ready listener; its no-argument onReady finishes the wiring.
        bluzManager = new BluzManager(context, device, this);
        callback.onConnected(d);
    }

    @Override
    public void onDisconnected(BluetoothDevice d) {
        // Releases and drops both managers before telling the callback, so the getters return null
        // during its onDisconnected.
        connected = false;
        if (bluzManager != null)
            bluzManager.release();
        bluzManager = null;
        musicManager = null;
        callback.onDisconnected(d);
    }

    @Override
    public void onConnectionStateChanged(BluetoothDevice d, int state) {
        callback.onConnectionStateChanged(d, state);
    }

    @Override
    public void onDiscoveryStarted() {
        callback.onDiscoveryStarted();
    }

    @Override
    public void onDiscoveryFinished() {
        callback.onDiscoveryFinished();
    }

    @Override
    public void onFound(BluetoothDevice d) {
        callback.onDeviceFound(d);
    }

    // box events

    @Override
    public void onReady() {
        // A ready report that comes after disconnect finds bluzManager null and is ignored.
        if (bluzManager == null)
            return;
        bluzManager.setOnGlobalUIChangedListener(this);
        bluzManager.setOnHotplugChangedListener(this);
        bluzManager.setOnDAEChangedListener(this);
        // This registration is what routes custom replies through onReady(int, int, int, byte[])
        // below.
        bluzManager.setOnCustomCommandListener(this);
    }

    @Override
    public void onReady(int type, int arg1, int arg2, byte[] data) {
        // A reply keyed buildKey(5, 0x80) goes to statusListener; any other key goes to
        // customListener, or is dropped if none is set.
        if (type == ANSWER_STATUS)
            statusListener.onReady(type, arg1, arg2, data);
        else if (customListener != null)
            customListener.onReady(type, arg1, arg2, data);
    }

    @Override
    public void onVolumeChanged(int volume, boolean mute) {
        callback.onVolumeChanged(volume, mute);
    }

    @Override
    public void onBatteryChanged(int battery, boolean charging) {
    }

    @Override
    public void onEQChanged(int eq) {
    }

    @Override
    public void onModeChanged(int mode) {
        this.mode = mode;
        // The old music manager is dropped on every mode change before a new one may be made.
        musicManager = null;
        // Only modes 1 and 2 get a music manager; mode 3, for example, leaves it null and just
        // reports the mode.
        if ((mode == 1 || mode == 2) && bluzManager != null) {
            // The getter returns the manager at once and its listeners are set right after;
            // pendingCmd and onMusicReady wait for that manager's own ready report.
            musicManager = bluzManager.getMusicManager(new BluzManagerData.OnManagerReadyListener() {
                @Override
                public void onReady() {
                    pendingCmd = true;
                    callback.onMusicReady();
                }
            });
            musicManager.setOnMusicUIChangedListener(new BluzManagerData.OnMusicUIChangedListener() {
                @Override
                public void onStateChanged(int state) {
                    // Only state 1 counts as playing; every other state reports false.
                    playing = state == 1;
                    callback.onPlayStateChanged(playing);
                }

                @Override
                public void onLoopChanged(int loop) {
                }
            });
            musicManager.setOnMusicEntryChangedListener(new BluzManagerData.OnMusicEntryChangedListener() {
                @Override
                public void onChanged(BluzManagerData.MusicEntry entry) {
                    // Stores the new entry before forwarding it, so getPlayingEntry already
                    // matches during the callback.
                    playingEntry = entry;
                    callback.onMusicEntryChanged(entry);
                }
            });
        }
        // The mode is reported last, after any music manager and its listeners are in place.
        callback.onModeChanged(mode);
    }

    @Override
    public void onCardChanged(boolean present) {
        // Card reports use source 0 and USB stick reports, below, source 1.
        card = present;
        callback.onSourceChanged(0, present);
    }

    @Override
    public void onUhostChanged(boolean present) {
        uhost = present;
        callback.onSourceChanged(1, present);
    }

    @Override
    public void onUSBSoundChanged(boolean present) {
    }

    @Override
    public void onLineinChanged(boolean present) {
    }

    @Override
    public void onDAEModeChanged(int mode) {
        // DAE mode and option changes pass straight to the callback without being stored.
        callback.onDAEModeChanged(mode);
    }

    @Override
    public void onDAEOptionChanged(byte option) {
        callback.onDAEOptionChanged(option);
    }
}
