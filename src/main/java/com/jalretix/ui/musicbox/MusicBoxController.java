package com.jalretix.ui.musicbox;

import com.hk.galraria.voip.MainActivity;
import com.jalretix.bluetooth.MusicSessionCallback;
import com.jalretix.bluetooth.MusicSession;

/**
 * 蓝牙音响蓝牙控制器.
 */
public class MusicBoxController {
    
    /** The player. */
    public MusicSession player = null;
    
    /** The client of the local music service. */
    public MusicServiceClient serviceClient = null;
    
    /** The callback. */
    private MusicSessionCallback callback = new MusicBoxCallback(this);

    /** The activity. */
    public MainActivity activity;

    /**
     * Instantiates a new music box controller.
     *
     * @param mActivity the m activity
     */
    public MusicBoxController(MainActivity mActivity) {
        // The service client is created here, but the session is created only in start. Player
        // stays null until start runs.
        this.activity = mActivity;
        this.serviceClient = new MusicServiceClient(this.activity);
    }

    /**
     * Sets the playback enabled.
     *
     * @param enabled the new playback enabled
     */
    public void setPlaybackEnabled(boolean enabled) {
        // Requires start to have run, because player is null before start and after stop.
        player.setEnabled(enabled);
    }

    /**
     * Checks if is connected.
     *
     * @return true, if is connected
     */
    public boolean isConnected() {
        // Returns false instead of throwing before start or after stop.
        return player == null ? false : player.connected;
    }

    /**
     * Gets the player.
     *
     * @return the player
     */
    public MusicSession getPlayer() {
        return player;
    }

    /**
     * Checks if discovery is running.
     *
     * @return true, if is scanning
     */
    public boolean isScanning() {
        return player != null && player.getAdapter().isDiscovering();
    }

    /**
     * Start.
     */
    public void start() {
        this.player = new MusicSession(this.activity.getApplicationContext());
        this.player.setCallback(callback);
        // After stop, serviceClient is null, so start cannot run again on this instance.
        this.serviceClient.toggleBinding(true);
    }

    /**
     * Stop.
     */
    public void stop() {
        // Releases the session first, then unbinds. Both fields are nulled, so a second stop does
        // nothing.
        if (this.player != null) {
            this.player.release();
            this.player = null;
        }

        if (this.serviceClient != null) {
            this.serviceClient.toggleBinding(false);
            this.serviceClient = null;
        }
    }

}
