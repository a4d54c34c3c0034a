/*
 * Reports the synthesizer's init code to the manager: a nonzero code goes to the manager's error
 * hook, and the callback, if set, gets success as code equal to 0.
 */
package com.jalretix.ui2.speech.voicenavi;

import android.util.Log;

import com.iflytek.cloud.InitListener;

class TtsInitListener implements InitListener {
    final TtsManager manager;

    TtsInitListener(TtsManager manager) {
        this.manager = manager;
    }

    @Override
    public void onInit(int code) {
    	Log.d("TTSManger","InitListener init() code = " + code);
    	if (code != 0) {
    		manager.onError("初始化失败,错误码："+code);
    	}
        if (manager.callback != null) {
            manager.callback.onInitResult(code == 0);
        }
    }
}
