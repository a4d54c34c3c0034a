/*
 * Passes the understander's init outcome to the manager's callback, if set, as success when the
 * code is 0.
 */
package com.jalretix.ui2.speech.voicenavi;

import com.iflytek.cloud.InitListener;

class UnderstanderInitListener implements InitListener {
    final UnderstanderManager manager;

    UnderstanderInitListener(UnderstanderManager manager) {
        this.manager = manager;
    }

    @Override
    public void onInit(int code) {
        if (manager.callback != null) {
            manager.callback.onInitResult(code == 0);
        }
    }
}
