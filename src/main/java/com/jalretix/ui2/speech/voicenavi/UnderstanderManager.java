/*
 * Wraps the speech understander. init creates it and reports readiness through
 * UnderstanderInitListener, and toggleUnderstanding configures it for place-name input, then
 * starts or stops a listening session. init must come before configure, stop and
 * toggleUnderstanding, which use the understander without a null check. isUnderstanding and
 * release tolerate a missing understander.
 */
package com.jalretix.ui2.speech.voicenavi;

import android.content.Context;
import android.os.Environment;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechUnderstander;
import com.iflytek.cloud.SpeechUnderstanderListener;

// 语义识别
public class UnderstanderManager {
	Context context;
	private InitListener initListener = new UnderstanderInitListener(this);
	private SpeechUnderstander understander;
	UnderstanderCallback callback;
	boolean ready = false;
	private SpeechUnderstanderListener listener = new UnderstanderListener(this);

	public UnderstanderManager(Context context) {
		this.context = context;
	}

	/**
	 * Does nothing before init.
	 */
	public void release() {
		if (understander == null) {
			return;
		}
		understander.cancel();
		understander.destroy();
	}

	public void init(UnderstanderCallback callback) {
		this.callback = callback;
		// The outcome arrives later through initListener.
		understander = SpeechUnderstander.createUnderstander(context,
				initListener);
	}

	/**
	 * configPoi chooses the domain parameter: true sets poi and false sets iat; the remaining
	 * settings are the same in both cases.
	 */
	public void configure(boolean configPoi) {
		// 设置语言
		understander.setParameter("language", "zh_cn");
		// 设置语言区域
		understander.setParameter("accent", "mandarin");
		// 设置返回方式
		understander.setParameter("domain",
				configPoi ? "poi" : "iat");
		// 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
		understander.setParameter("vad_bos", "10000");
		// 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入，自动停止录音
		understander.setParameter("vad_eos", "1000");
		// 设置标点符号
		understander.setParameter("asr_ptt", "0");
		// 设置音频保存路径
		understander.setParameter("audio_format", "wav");
		understander.setParameter("asr_audio_path",
				Environment.getExternalStorageDirectory() + "/msc/sud.wav");
		// 设置 聆听参数
		understander.setParameter("engine_type", "cloud");
		understander.setParameter("filter_audio_time", "cloud");
	}

	public void stop() {
		understander.stopUnderstanding();
	}

	public boolean isUnderstanding() {
		return understander != null && understander.isUnderstanding();
	}

	public void toggleUnderstanding() {
		// Parameters are reapplied with the poi domain on every toggle, so each new session
		// listens for place names.
		configure(true);
		// Calling this while a session runs stops that session instead of starting another.
		if (understander.isUnderstanding()) {
			understander.stopUnderstanding();
		} else {
			int code = understander.startUnderstanding(listener);
			// The start return code is passed on even when it is 0, and the callback treats 0 as
			// success.
			if (callback != null) {
				callback.onStartError(code);
			}
		}
	}
}
