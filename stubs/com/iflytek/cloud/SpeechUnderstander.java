// Stand-in for the iFlytek speech SDK (not the real library): see README, "Stand-ins".
// Understanding: there is no semantic server, so the words heard come back as a map request
// {"rc":0,"service":"map","text":"..."}, which leaves the destination to be read from the text.
package com.iflytek.cloud;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeechUnderstander extends SpeechSession {
	private SpeechUnderstanderListener listener;

	private SpeechUnderstander(InitListener initListener) {
		super(initListener);
	}

	public static SpeechUnderstander createUnderstander(Context context, InitListener initListener) {
		return new SpeechUnderstander(initListener);
	}

	public int startUnderstanding(SpeechUnderstanderListener listener) {
		this.listener = listener;
		return start();
	}

	public void stopUnderstanding() {
		stop();
	}

	public boolean isUnderstanding() {
		return isActive();
	}

	void begin() {
		listener.onBeginOfSpeech();
	}

	void volume(int volume) {
		listener.onVolumeChanged(volume, new byte[0]);
	}

	void end() {
		listener.onEndOfSpeech();
	}

	void result(String words) {
		try {
			JSONObject json = new JSONObject().put("rc", 0).put("service", "map").put("text", words);
			listener.onResult(new UnderstanderResult(json.toString()));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	void error(SpeechError error) {
		listener.onError(error);
	}
}
