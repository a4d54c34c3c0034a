/*
 * Turns the recognizer's init code into a boolean for the manager's listener, true only for 0; the
 * result is dropped if no listener is set.
 */
package com.jalretix.ui2.voicephonebook;

import com.iflytek.cloud.InitListener;

class RecognizerInitListener implements InitListener {
    final SpeechRecognizerManager owner;

    RecognizerInitListener(SpeechRecognizerManager manager) {
        this.owner = manager;
    }

    @Override
    public void onInit(int code) {
        if(this.owner.listener != null) {
            this.owner.listener.onInitResult(code == 0);
        }

    }
}
