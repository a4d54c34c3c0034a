package com.jalretix.ui2.voicephonebook;

import android.util.Log;

import com.iflytek.cloud.InitListener;

/**
 * Reports init to the listener through onInitResult, which is true only for code 0. A failure is also
 * passed to reportInitError.
 */
class TtsInitListener implements InitListener {
    final TtsManager owner;

    TtsInitListener(TtsManager manager) {
        this.owner = manager;
    }

    @Override
    public void onInit(int code) {
        Log.d("TTSManger", "InitListener init() code = " + code);
        if(code != 0) {
            this.owner.reportInitError("初始化失败,错误码：" + code);
        }

        if(this.owner.listener != null) {
            this.owner.listener.onInitResult(code == 0);
        }

    }
}
