/*
 * Turns a media-button intent into a music command broadcast. Only key-down events of the listed
 * media keys get through, and each is mapped to a short command string. The command goes out as an
 * extra on a broadcast limited to this app's package.
 */
package com.jalretix.ui.musicbox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

/**
 * Media-button receiver (headset keys, the box's AVRCP keys). Each key press is sent on as the
 * music command broadcast that MusicCommandReceiver handles.
 */
public class BluetoothBoxControl extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            return;
        }
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        // Only ACTION_DOWN is handled, so a press and its release give one command, not two.
        if (event == null || event.getAction() != KeyEvent.ACTION_DOWN) {
            return;
        }
        String command;
        switch (event.getKeyCode()) {
        case KeyEvent.KEYCODE_MEDIA_NEXT:
            command = "next";
            break;
        case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
            command = "pre";
            break;
        case KeyEvent.KEYCODE_MEDIA_PLAY:
            command = "play";
            break;
        case KeyEvent.KEYCODE_MEDIA_PAUSE:
            command = "pause";
            break;
        case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
        // The headset hook shares the toggle command with the play/pause key.
        case KeyEvent.KEYCODE_HEADSETHOOK:
            command = "play-pause";
            break;
        case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
            command = "fastforward";
            break;
        case KeyEvent.KEYCODE_MEDIA_REWIND:
            command = "rewind";
            break;
        // Any other key, such as volume or stop, sends nothing.
        default:
            return;
        }
        Intent commandIntent = new Intent("com.bluetooth.music.musicservicecommand");
        // setPackage keeps the broadcast inside this app, so only this app's receivers get the
        // command.
        commandIntent.setPackage(context.getPackageName());
        commandIntent.putExtra("command", command);
        context.sendBroadcast(commandIntent);
    }
}
