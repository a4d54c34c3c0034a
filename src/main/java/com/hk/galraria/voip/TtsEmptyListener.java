/*
 * A TtsCallback with an empty body in each of its ten overrides, built from a MainActivity.
 */
package com.hk.galraria.voip;

import com.jalretix.ui2.speech.voicenavi.TtsCallback;

/**
 * A TtsCallback that ignores every event. Passing it means no speech event gets handling,
 * including onError and onSpeakError.
 */
class TtsEmptyListener implements TtsCallback {
    final MainActivity activity;

    TtsEmptyListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInitResult(boolean result) {
    }

    /**
     * The progress callbacks carry total, current and begin counts; none is kept.
     */
    @Override
    public void onBufferProgress(int total, int current, int begin, String desc) {
    }

    /**
     * onSpeakBegin and onSpeakStarted are separate events here, and both are ignored.
     */
    @Override
    public void onSpeakBegin(String s) {
    }

    @Override
    public void onSpeakProgress(int total, int current, int begin) {
    }

    @Override
    public void onSpeakPaused() {
    }

    @Override
    public void onSpeakResumed() {
    }

    @Override
    public void onError(String desc) {
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onSpeakStarted() {
    }

    @Override
    public void onSpeakError(int errcode) {
    }
}
