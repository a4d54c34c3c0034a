/*
 * Maps broadcast playback commands from the intent's "command" extra to the music service: "next"
 * and "pre" skip tracks, while "play" and "pause" set playback. Commands are ignored while the
 * service lacks audio focus. "play-pause", "fastforward" and "rewind" are accepted but do nothing.
 */
package com.jalretix.ui.musicbox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MusicCommandReceiver extends BroadcastReceiver
{
    final fmLauncherMusicService service;
    
    MusicCommandReceiver(fmLauncherMusicService service)
    {
        this.service = service;
    }
    
    @Override
    public void onReceive(Context context, Intent intent)
    {
        String command = intent.getStringExtra("command");
        if (service.hasAudioFocus)
        {
            // equals is called on the extra directly, so while focus is held the intent must carry
            // a command string. skipTrack(false) moves forward and skipTrack(true) moves back.
            if (command.equals("next"))
            {
                this.service.skipTrack(false);
            }
            else if (command.equals("pre"))
            {
                this.service.skipTrack(true);
            }
            else if (command.equals("play"))
            {
                this.service.setPlaying(true);
            }
            else if (command.equals("pause"))
            {
                this.service.setPlaying(false);
            }
            else if (command.equals("play-pause") )
            {
            }
            else if (command.equals("fastforward"))
            {
            }
            else if (command.equals("rewind"))
            {
            }
            
        }
    }
}
