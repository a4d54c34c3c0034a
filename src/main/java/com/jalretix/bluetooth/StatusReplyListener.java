package com.jalretix.bluetooth;

import com.actions.ibluz.manager.BluzManagerData;

class StatusReplyListener implements BluzManagerData.OnCustomCommandListener {

    final MusicSession session;

    StatusReplyListener(MusicSession session) {
        this.session = session;
    }

    @Override
    public void onReady(int type, int arg1, int arg2, byte[] data) {
        // arg2 is the voltage and arg1 the FM frequency, both x10. A null callback only skips
        // the voltage call; the session fields still change.
        session.voltage = arg2;
        if (session.callback != null) {
            session.callback.onVoltageChanged(arg2, true);
        }
        session.fmFrequency = arg1;
    }
}
