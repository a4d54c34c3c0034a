package com.jalretix.ui2.voicephonebook;

import android.os.Bundle;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SynthesizerListener;

/**
 * Relays synthesis events to the TtsCallback. Each event is a no-op
 * without a listener.
 */
class TtsSynthListener implements SynthesizerListener {
    final TtsManager owner;

    TtsSynthListener(TtsManager manager) {
        this.owner = manager;
    }

    /**
     * Shows the text stored by speak, which is the utterance now playing.
     */
    @Override
    public void onSpeakBegin() {
        if(this.owner.listener != null) {
            this.owner.listener.onSpeakBegin(this.owner.pendingText);
        }

    }

    @Override
    public void onSpeakPaused() {
        if(this.owner.listener != null) {
            this.owner.listener.onSpeakPaused();
        }

    }

    @Override
    public void onSpeakResumed() {
        if(this.owner.listener != null) {
            this.owner.listener.onSpeakResumed();
        }

    }

    @Override
    public void onSpeakProgress(int percent, int beginPos, int endPos) {
        if(this.owner.listener != null) {
            this.owner.listener.onSpeakProgress(percent, beginPos, endPos);
        }

    }

    @Override
    public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
        if(this.owner.listener != null) {
            this.owner.listener.onBufferProgress(percent, beginPos, endPos, info);
        }

    }

    @Override
    public void onCompleted(SpeechError error) {
        // Only a clean finish calls onCompleted, which moves the dialogue on. After an error
        // the message is shown and the flow waits.
        if(error == null) {
            if(this.owner.listener != null) {
                this.owner.listener.onCompleted();
            }
        } else if(error != null && this.owner.listener != null) {
            this.owner.listener.onError(error.getPlainDescription(true));
        }

    }

    @Override
    public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {
    }
}
