// Stand-in for the iFlytek speech SDK (not the real library): see README, "Stand-ins".
// Speaks no audio: on the main thread it reports the begin at once and the completion after the
// time the text would take at the set speed. A stopped utterance reports no completion. Each text
// it speaks is logged under the tag "SpeechSynthesizer".
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class SpeechSynthesizer {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private int speed = 50;
	private boolean speaking;

	public static SpeechSynthesizer createSynthesizer(Context context, InitListener initListener) {
		SpeechSynthesizer synthesizer = new SpeechSynthesizer();
		new Handler(Looper.getMainLooper()).post(() -> initListener.onInit(0));
		return synthesizer;
	}

	public boolean setParameter(String key, String value) {
		if ("speed".equals(key)) {
			speed = Math.max(1, Integer.parseInt(value));
		}
		return true;
	}

	public int startSpeaking(String text, SynthesizerListener listener) {
		stopSpeaking();
		Log.i("SpeechSynthesizer", text);
		speaking = true;
		handler.post(listener::onSpeakBegin);
		handler.postDelayed(() -> {
			speaking = false;
			listener.onCompleted(null);
		}, 200L * text.length() * 50 / speed);
		return 0;
	}

	public boolean isSpeaking() {
		return speaking;
	}

	public void stopSpeaking() {
		handler.removeCallbacksAndMessages(null);
		speaking = false;
	}

	public boolean destroy() {
		stopSpeaking();
		return true;
	}
}
