/*
 * Handler callback for the song scan task; it handles no message codes and returns false for every
 * one, leaving each message to the Handler itself.
 */
package com.jalretix.ui.musicbox;

import android.os.Handler;
import android.os.Message;

class ScanMessageCallback implements Handler.Callback
{
    final SongLoadTask songLoadTask;

    ScanMessageCallback(SongLoadTask songLoadTask)
    {
        this.songLoadTask = songLoadTask;
    }

    @Override
    public boolean handleMessage(Message msg)
    {
        switch (msg.what)
        {
            default:
                return false;
        }
    }
}
