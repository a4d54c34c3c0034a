/*
 * Holds the broadcast action strings and extra key shared by this package.
 */
package com.jalretix.ui.musicbox;

public class MusicActions {
    public static String localAction = "com.hk.galraria.music.local";
    public static String forceAction = "com.hk.galraria.music_force_action";
    public static String cmdPathKey = "music.local.cmd.path";
}
