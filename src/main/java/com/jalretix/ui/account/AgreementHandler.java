/*
 * Applies WebView load events to the agreement progress bar. Message 1 sets the progress from
 * arg1, 2 shows the bar and 3 hides it; other codes are ignored.
 */
package com.jalretix.ui.account;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class AgreementHandler extends Handler {
    final AgreementPage owner;

    AgreementHandler(AgreementPage owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            this.owner.progressBar.setProgress(msg.arg1);
        } else if (msg.what == 2) {
            this.owner.progressBar.setVisibility(View.VISIBLE);
        } else if (msg.what == 3) {
            this.owner.progressBar.setVisibility(View.GONE);
        }
    }
}
