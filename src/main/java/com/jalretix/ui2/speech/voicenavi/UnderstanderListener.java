/*
 * Forwards speech-understanding events to the manager's callback, skipping each event when none is
 * set. Results are parsed into a VoiceResult. A null result, empty text, a JSON error, or a parse
 * that returns null is each reported as onNoResult, so each result event ends in either onResult
 * or onNoResult.
 */
package com.jalretix.ui2.speech.voicenavi;

import android.os.Bundle;
import android.text.TextUtils;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechUnderstanderListener;
import com.iflytek.cloud.UnderstanderResult;

import org.json.JSONException;

class UnderstanderListener implements SpeechUnderstanderListener {
    final UnderstanderManager manager;

    UnderstanderListener(UnderstanderManager manager) {
        this.manager = manager;
    }

    @Override
    public void onBeginOfSpeech() {
        if (manager.callback != null) {
            manager.callback.onBeginOfSpeech();
        }
    }

    @Override
    public void onEndOfSpeech() {
        if (manager.callback != null) {
            manager.callback.onEndOfSpeech();
        }
    }

    @Override
    public void onError(SpeechError speechError) {
        if (manager.callback != null) {
        	// 错误码翻译
            manager.callback.onError(speechError.getPlainDescription(true));
        }
    }

    @Override
    public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {
    }

    @Override
    public void onResult(UnderstanderResult understanderResult) {
        if (understanderResult == null) {
            if (manager.callback != null) {
                manager.callback.onNoResult();
            }
            return;
        }

        // Raw JSON from the understander, parsed below.
        String result = understanderResult.getResultString();
        if (TextUtils.isEmpty(result)) {
        	// 未识别到内容
            if (manager.callback != null) {
                manager.callback.onNoResult();
            }
            return;
        }

        VoiceResult voiceResult = null;
        try{
        	// A malformed string throws here and is logged; voiceResult stays null and falls
        	// through to onNoResult.
        	voiceResult = VoiceResultParser.parse(result);
        } catch(JSONException e) {
        	// 语音返回结果解析出现错误
        	e.printStackTrace();
        }

        // The parser also returns null when the JSON has an empty service field.
        if (voiceResult == null) {
            if (manager.callback != null) {
                manager.callback.onNoResult();
            }
            return;
        }

        if (voiceResult.isMap()) {
            voiceResult.getPoi();
        } else {
            if (voiceResult.isOpenQA()) {
            	voiceResult.getText();
            } else {
            	voiceResult.getText();
            }
        }

        if (manager.callback != null) {
            // The whole VoiceResult is handed on, and the callback extracts the destination or the
            // selection from it.
            manager.callback.onResult(voiceResult);
        }
    }

    @Override
    public void onVolumeChanged(int volume, byte[] bytes) {
        if (manager.callback != null) {
            // The audio bytes are dropped; only the volume level is forwarded.
            manager.callback.onVolumeChanged(volume);
        }
    }
}
