/*
 * Wraps the speech synthesizer: init creates it with a listener that reports readiness, and speak
 * applies fixed voice settings before synthesizing each prompt. init must run before speak, since
 * speak uses the synthesizer without a null check. Events come back through TtsListener and
 * TtsInitListener, which read the callback and lastText fields shared with this class.
 */
package com.jalretix.ui2.speech.voicenavi;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

// 语音合成
public class TtsManager {
    Context context = null;

    private SpeechSynthesizer synthesizer;
    private InitListener initListener = new TtsInitListener(this);
    private SynthesizerListener listener = new TtsListener(this);

    TtsCallback callback;
    
    String lastText;

    public TtsManager(Context context) {
        this.context = context;
    }

    private void applyParams() {
        this.synthesizer.setParameter("params", null);
        // 设置合成
        this.synthesizer.setParameter("engine_type", "cloud");
        // 设置发音人
        this.synthesizer.setParameter("voice_name", "xiaoyan");
        // 设置语速
        this.synthesizer.setParameter("speed", "50");
        // 设置音调
        this.synthesizer.setParameter("pitch", "50");
        // 设置音量
        this.synthesizer.setParameter("volume", "50");
        // 设置播放器音频流类型
        this.synthesizer.setParameter("stream_type", "3");
        this.synthesizer.setParameter("request_audio_focus", "true");
        this.synthesizer.setParameter("volume", "100");
    }

    void onError(final String error) {
    }

    public void release() {
        // Before init the synthesizer is null and release does nothing.
        if(synthesizer != null) {
        	synthesizer.stopSpeaking();
            synthesizer.destroy();
        }
    }
	
    // 初始化语音合成
	public void init(TtsCallback ttsUi) {
		this.callback = ttsUi;
		// Readiness arrives later through initListener, not from this call.
		synthesizer = SpeechSynthesizer.createSynthesizer(context,
				initListener);
	}

    public void speak(String prompt) {
    	// Null or empty prompts are dropped without any callback.
    	if(TextUtils.isEmpty(prompt)) {
    		return;
    	}

    	// A prompt still playing is stopped so the new one replaces it.
    	if(synthesizer.isSpeaking()){
            synthesizer.stopSpeaking();
        }

        applyParams();

        // Stored before starting so that onSpeakBegin can report this text.
        lastText = prompt;
        // 开始合成
        int errCode = synthesizer.startSpeaking(prompt, listener);
        // A nonzero return means synthesis did not start; the callback gets the code instead of
        // onSpeakStarted.
        if(errCode != 0) {
            if(callback != null) {
                callback.onSpeakError(errCode);
            }
        } else {
            if(callback != null) {
                callback.onSpeakStarted();
            }
        }
    }
}
