package com.jalretix.ui2.voicephonebook;

import android.os.Bundle;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SynthesizerListener;

/**
 * Relays synthesis events to the RecognizerView under other method names. Each event is a no-op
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
            this.owner.listener.showText(this.owner.pendingText);
        }

    }

    @Override
    public void onSpeakPaused() {
        if(this.owner.listener != null) {
            this.owner.listener.dismiss();
        }

    }

    @Override
    public void onSpeakResumed() {
        if(this.owner.listener != null) {
            this.owner.listener.reset();
        }

    }

    @Override
    public void onSpeakProgress(int percent, int beginPos, int endPos) {
        if(this.owner.listener != null) {
            this.owner.listener.showProgress(percent, beginPos, endPos);
        }

    }

    @Override
    public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
        if(this.owner.listener != null) {
            this.owner.listener.showResult(percent, beginPos, endPos, info);
        }

    }

    @Override
    public void onCompleted(SpeechError error) {
        // Only a clean finish calls onRecordingStop, which moves the dialogue on. After an error
        // the message is shown and the flow waits.
        if(error == null) {
            if(this.owner.listener != null) {
                this.owner.listener.onRecordingStop();
            }
        } else if(error != null && this.owner.listener != null) {
            this.owner.listener.showError(error.getPlainDescription(true));
        }

    }

    @Override
    public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {
    }
}
