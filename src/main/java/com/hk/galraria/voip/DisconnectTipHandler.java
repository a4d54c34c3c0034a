package com.hk.galraria.voip;

import android.os.Handler;
import android.os.Message;

import com.hk.galraria.zzx.R;

/**
 * Speaks the disconnect tip for any message, ignoring its contents. It stays silent when ttsManager
 * is null.
 */
class DisconnectTipHandler implements Handler.Callback {
    final MainActivity activity;

    DisconnectTipHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (activity.ttsManager != null) {
            activity.ttsManager.speak(this.activity.getString(R.string.findcar2_bt_disconnect_tips));
        }
        return false;
    }
}
