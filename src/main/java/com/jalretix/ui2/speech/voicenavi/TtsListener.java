/*
 * Forwards synthesizer events to the manager's current TtsCallback, skipping each event when no
 * callback is set. The callback field is read on every event, so replacing it redirects later
 * events. onSpeakBegin attaches the manager's lastText, the prompt that speak stored just before
 * starting.
 */
package com.jalretix.ui2.speech.voicenavi;

import android.os.Bundle;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SynthesizerListener;

class TtsListener implements SynthesizerListener {
    final TtsManager manager;

    TtsListener(TtsManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSpeakBegin() {
        if (this.manager.callback != null) {
            this.manager.callback.onSpeakBegin(this.manager.lastText);
        }
    }

    @Override
    public void onSpeakPaused() {
        if (this.manager.callback != null) {
            this.manager.callback.onSpeakPaused();
        }
    }

    @Override
    public void onSpeakResumed() {
        if (this.manager.callback != null) {
            this.manager.callback.onSpeakResumed();
        }
    }

    @Override
    public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
        if (this.manager.callback != null) {
            this.manager.callback.onBufferProgress(percent, beginPos, endPos, info);
        }
    }

    @Override
    public void onSpeakProgress(int percent, int beginPos, int endPos) {
        if (this.manager.callback != null) {
            this.manager.callback.onSpeakProgress(percent, beginPos, endPos);
        }
    }

    @Override
    public void onCompleted(SpeechError speechError) {
        // A null error marks normal completion; otherwise the error's description goes to onError
        // instead of onCompleted.
        if (speechError == null) {
            if (this.manager.callback != null) {
                this.manager.callback.onCompleted();
            }
        } else {
            if (speechError != null && this.manager.callback != null) {
                this.manager.callback.onError(speechError.getErrorDescription());
            }
        }
    }

    @Override
    public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {

    }
}
