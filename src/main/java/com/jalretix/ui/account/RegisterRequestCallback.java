/*
 * Updates the registration dialog text while the request runs and schedules the dialog to close
 * two seconds after the result.
 */
package com.jalretix.ui.account;

import com.android.ifs.RequestCallback;

class RegisterRequestCallback implements RequestCallback {
    final RegisterTask owner;

    RegisterRequestCallback(RegisterTask owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(boolean success, int code, String message,
                         String data) {
        if (success) {
            this.owner.dialog.setMessage("注册成功");
            // Message 1 also triggers the done listener; the delay leaves the result on screen
            // long enough to read.
            this.owner.handler.sendEmptyMessageDelayed(1, 2000L);
        } else {
            this.owner.dialog.setMessage(message);
            // Shows the server's message; message 0 only closes the dialog.
            this.owner.handler.sendEmptyMessageDelayed(0, 2000L);
        }
    }

    @Override
    public void onStartRequst() {
        this.owner.dialog.setMessage("注册中...");
    }
}
