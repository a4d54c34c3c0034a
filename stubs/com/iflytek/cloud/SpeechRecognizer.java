// Stand-in for the iFlytek speech SDK (not the real library): see README, "Stand-ins".
// Dictation: the words heard come back as one final result in the iat JSON shape
// {"sn":1,"ls":true,"ws":[{"cw":[{"w":"..."}]}]}.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Forwards each timed session step to the listener given to startListening.
 */
public class SpeechRecognizer extends SpeechSession {
	private RecognizerListener listener;

	private SpeechRecognizer(InitListener initListener) {
		super(initListener);
	}

	public static SpeechRecognizer createRecognizer(Context context, InitListener initListener) {
		return new SpeechRecognizer(initListener);
	}

	public int startListening(RecognizerListener listener) {
		this.listener = listener;
		return start();
	}

	public void stopListening() {
		stop();
	}

	public boolean isListening() {
		return isActive();
	}

	/**
	 * Ignores the lexicon and reports success on the main thread, unlike the SDK, which uploads
	 * it.
	 */
	public int updateLexicon(String name, String content, LexiconListener lexiconListener) {
		new Handler(Looper.getMainLooper()).post(() -> lexiconListener.onLexiconUpdated(name, null));
		return 0;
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
			JSONObject word = new JSONObject().put("sc", 0).put("w", words);
			JSONObject ws = new JSONObject().put("bg", 0).put("cw", new JSONArray().put(word));
			JSONObject json = new JSONObject().put("sn", 1).put("ls", true).put("bg", 0).put("ed", 0)
					.put("ws", new JSONArray().put(ws));
			listener.onResult(new RecognizerResult(json.toString()), true);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	void error(SpeechError error) {
		listener.onError(error);
	}
}
