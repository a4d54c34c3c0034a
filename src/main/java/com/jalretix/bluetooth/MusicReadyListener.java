package com.jalretix.bluetooth;

import com.actions.ibluz.manager.BluzManagerData;

class MusicReadyListener implements BluzManagerData.OnCustomCommandListener {

    final MusicSession session;

    MusicReadyListener(MusicSession session) {
        this.session = session;
    }

    @Override
    public void onReady(int type, int arg1, int arg2, byte[] data) {
        // arg2 becomes both the track index and the enabled channel. A null controller only skips
        // the channel call; the session fields still change.
        session.trackIndex = arg2;
        if (session.controller != null) {
            session.controller.onVoltageChanged(arg2, true);
        }
        session.trackCount = arg1;
    }
}
