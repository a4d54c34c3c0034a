/*
 * Feeds synthesizer events back into the activity's dialogue: the init result becomes message 3,
 * spoken and error texts are shown in understandText, and a finished prompt becomes the next
 * message according to state.
 */
package com.jalretix.ui2.voicephonebook;

class ActivityTtsCallback implements TtsCallback {
    final bookvoiceActivity activity;

    ActivityTtsCallback(bookvoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSpeakBegin(String text) {
        this.activity.understandText.setText(text);
    }

    @Override
    public void onInitResult(boolean initialized) {
        // The boolean is packed into arg1 as 1 or 0, which case 3 of the handler turns back into a
        // boolean.
        this.activity.sendState(3, initialized?1:0);
    }

    @Override
    public void onSpeakStarted() {
    }

    @Override
    public void onCompleted() {
        // State 4 leads to 5 and 9 leads to 16, both of which start recognition, while 8 leads to
        // 6, the contact search; any other state, e.g. 7, sends nothing.
        if(this.activity.state == 4) {
            this.activity.sendState(5, 0);
        } else if(this.activity.state == 9) {
            this.activity.sendState(16, 0);
        } else if(this.activity.state == 8) {
            this.activity.sendState(6, 0);
        }

    }

    @Override
    public void onSpeakError(int code) {
    }

    @Override
    public void onSpeakProgress(int percent, int beginPos, int endPos) {
    }

    @Override
    public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
    }

    @Override
    public void onError(String error) {
        this.activity.understandText.setText(error);
    }

    @Override
    public void onSpeakResumed() {
    }

    @Override
    public void onSpeakPaused() {
    }
}
