/*
 * Runs the panel's progress refresh for message codes 0 and 1, each one re-posting itself 500 ms
 * later so it repeats until removed from the handler.
 */
package com.jalretix.ui.musicbox;

import android.os.Handler;
import android.os.Message;

/**
 * 播放进度处理.
 */
class ProgressHandlerCallback implements Handler.Callback {
     final MusicPlayerPanel owner;

    /**
     * Instantiates a new progress handler callback.
     *
     * @param owner the owner
     */
    ProgressHandlerCallback(MusicPlayerPanel owner) {
        this.owner = owner;
    }

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
        case 0:
            owner.refreshProgress();
            owner.handler.sendEmptyMessageDelayed(0, 500);
            break;
        case 1:
            owner.refreshProgress();
            owner.handler.sendEmptyMessageDelayed(1, 500);
            break;
        }
        // Other codes are ignored; returning false lets the Handler's own handleMessage run as
        // well.
        return false;
    }
}
