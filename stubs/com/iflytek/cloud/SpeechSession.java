// Stand-in for the iFlytek speech SDK (not the real library): see README, "Stand-ins".
// One listening session on the main thread: it hears SpeechUtility.nextWords() and reports begin,
// volume, end, then a result built from the words, or an error when nothing was said.
package com.iflytek.cloud;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

abstract class SpeechSession {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<String, String> params = new HashMap<>();
	private boolean listening;
	private String words;

	SpeechSession(InitListener initListener) {
		new Handler(Looper.getMainLooper()).post(() -> initListener.onInit(0));
	}

	public boolean setParameter(String key, String value) {
		if ("params".equals(key) && value == null) {
			params.clear();
		} else {
			params.put(key, value);
		}
		return true;
	}

	abstract void begin();

	abstract void volume(int volume);

	abstract void end();

	abstract void result(String words);

	abstract void error(SpeechError error);

	final int start() {
		handler.removeCallbacksAndMessages(null);
		listening = true;
		words = SpeechUtility.nextWords();
		handler.post(this::begin);
		if (words.isEmpty()) {
			// 前端点超时: 用户没有说话
			handler.postDelayed(this::finish, millis("vad_bos", 4000));
		} else {
			handler.postDelayed(() -> volume(Math.min(30, 4 * words.length())), 300);
			handler.postDelayed(this::finish, 200L * words.length() + millis("vad_eos", 1000));
		}
		return 0;
	}

	private long millis(String key, long fallback) {
		try {
			return Long.parseLong(params.get(key));
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	private void finish() {
		handler.removeCallbacksAndMessages(null);
		listening = false;
		end();
		if (words.isEmpty()) {
			error(new SpeechError(1, "您好像没有说话"));
		} else {
			result(words);
		}
	}

	final boolean isActive() {
		return listening;
	}

	// 停止录音, 立即给出结果
	final void stop() {
		if (listening) {
			handler.removeCallbacksAndMessages(null);
			handler.post(this::finish);
		}
	}

	public void cancel() {
		handler.removeCallbacksAndMessages(null);
		listening = false;
	}

	public boolean destroy() {
		cancel();
		return true;
	}
}
