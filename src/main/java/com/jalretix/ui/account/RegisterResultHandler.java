/*
 * Closes the registration dialog on message 0 or 1. Message 1, sent on success, also calls the
 * done listener when one is set.
 */
package com.jalretix.ui.account;

import android.os.Handler;
import android.os.Message;

class RegisterResultHandler implements Handler.Callback {
    final RegisterTask owner;

    RegisterResultHandler(RegisterTask owner) {
        this.owner = owner;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                this.owner.dialog.cancel();
            }
            break;
            case 1: {
                this.owner.dialog.cancel();
                if (this.owner.callback != null) {
                    this.owner.callback.onRegisterDone();
                }
            }
            break;
        }

        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
