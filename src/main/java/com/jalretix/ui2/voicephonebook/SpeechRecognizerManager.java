/*
 * Wraps the iFlytek cloud recognizer for one activity. setListener creates the engine, and its
 * init and recognition events reach the RecognizerCallback through the two listener objects held
 * here. RecognizerResultListener also writes the resultMap, which startRecognition clears for each
 * new session.
 */
package com.jalretix.ui2.voicephonebook;

import android.content.Context;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.SpeechRecognizer;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class SpeechRecognizerManager {
    Context context;
    /**
     * A LinkedHashMap, so iteration follows insertion order, which is the order in which segments
     * are joined into a sentence.
     */
    HashMap<String, String> resultMap = new LinkedHashMap<>();
    private SpeechRecognizer recognizer;
    RecognizerCallback listener;
    private InitListener initListener = new RecognizerInitListener(this);
    boolean busy = false;
    private RecognizerListener recognizerListener = new RecognizerResultListener(this);

    public SpeechRecognizerManager(Context context) {
        this.context = context;
    }

    public SpeechRecognizer getRecognizer() {
        return this.recognizer;
    }

    /**
     * The recognizer exists only after this call, so the other methods, except destroy and
     * isRecognizing, must come after it.
     */
    public void setListener(RecognizerCallback listener) {
        this.listener = listener;
        // The listener is assigned before the engine is created, so the init callback already
        // finds it.
        this.recognizer = SpeechRecognizer.createRecognizer(this.context, this.initListener);
    }

    public void applyParams(boolean isLogin) {
        this.recognizer.setParameter("params", null);
        this.recognizer.setParameter("engine_type", "cloud");
        this.recognizer.setParameter("result_type", "json");
        this.recognizer.setParameter("language", "zh_cn");
        this.recognizer.setParameter("accent", "mandarin");
        this.recognizer.setParameter("vad_bos", "4000");
        this.recognizer.setParameter("vad_eos", "1000");
        this.recognizer.setParameter("asr_ptt", "0");
    }

    public void destroy() {
        if(this.recognizer == null) {
            return;
        }
        // Any running session is cancelled before the engine is destroyed.
        this.recognizer.cancel();
        this.recognizer.destroy();
    }

    public void stopListening() {
        this.recognizer.stopListening();
    }

    public boolean isRecognizing() {
        // False when the engine was never created.
        return this.recognizer != null && this.recognizer.isListening();
    }

    public void startRecognition() {
        // Parameters are reapplied before every session.
        this.applyParams(true);
        // Cleared so a new session does not append to the previous sentence.
        this.resultMap.clear();
        // A call during an active session stops it instead of starting a new one, so this method
        // acts as a toggle.
        if(this.recognizer.isListening()) {
            this.recognizer.stopListening();
        } else {
            int ret = this.recognizer.startListening(this.recognizerListener);
            if(this.listener != null) {
                this.listener.onStartFailed(ret);
            }
        }

    }
}
