/*
 * Keeps the register controller's send-code button up to date by polling, and treats every message
 * alike whatever its what value.
 */
package com.jalretix.ui.account;

import android.os.Handler;
import android.os.Message;

class ResendTimerCallback implements Handler.Callback {
    final RegisterController panel;

    ResendTimerCallback(RegisterController p) {
        this.panel = p;
    }

    // Refreshes the code button and re-posts itself every half second
    @Override
    public boolean handleMessage(Message msg) {
        this.panel.updateCodeButton();
        // Clearing pending messages first leaves at most one queued, so an extra trigger does not
        // start a second loop.
        this.panel.handler.removeMessages(0);
        this.panel.handler.sendEmptyMessageDelayed(0, 500L);

        return false;
    }
}
