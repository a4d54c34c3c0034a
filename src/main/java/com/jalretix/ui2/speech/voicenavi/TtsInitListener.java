package com.jalretix.ui2.speech.voicenavi;

import android.util.Log;

import com.iflytek.cloud.InitListener;

class TtsInitListener implements InitListener {
    final TtsManager manager;

    TtsInitListener(TtsManager ttsUi) {
        this.manager = ttsUi;
    }

    @Override
    public void onInit(int i) {
    	Log.d("TTSManger","InitListener init() code = " + i);
    	if (i != 0) {
    		manager.onError("初始化失败,错误码："+i);
    	}
        if (manager.callback != null) {
            manager.callback.onInitResult(i == 0);
        }
    }
}
