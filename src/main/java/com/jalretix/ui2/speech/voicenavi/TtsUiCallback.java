/*
 * Turns synthesizer events into activity updates: spoken text and error text go to the
 * understander text view, and completion advances the dialogue.
 */
package com.jalretix.ui2.speech.voicenavi;

// 语音合成
class TtsUiCallback implements TtsCallback {
	final SUActivity activity;

	TtsUiCallback(SUActivity activity) {
		this.activity = activity;
	}

	// 初始化语音合成
	public void onInitResult(boolean result) {
		// Posts code 3 with arg1 1 on success and 0 on failure.
		activity.postMessage(3, result ? 1 : 0);
	}

	// 开始合成
	public void onSpeakBegin(String text) {
		activity.understanderText.setText(text);
	}

	// 合成错误
	public void onError(String text) {
		activity.understanderText.setText(text);
	}

	public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
	}

	public void onSpeakStarted() {
	}

	public void onSpeakPaused() {
	}

	public void onSpeakResumed() {
	}

	public void onSpeakProgress(int percent, int beginPos, int endPos) {
	}

	public void onSpeakError(int error) {
	}

	// 完成合成
	public void onCompleted() {
		// After a prompt finishes, state 4 resumes listening, state 9 listens for a choice, and
		// state 8 starts the suggestion search; other states do nothing.
		if(activity.state == 4) {
			activity.postMessage(5, 0);
		} else if(activity.state == 9) {
			activity.postMessage(16, 0);
		} else if(activity.state == 8) {
			activity.postMessage(6, 0);
		}
	}

}
