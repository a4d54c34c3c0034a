/*
 * Relays recognizer events to the manager's listener and builds the sentence from partial results.
 * The words of each result are parsed and stored in the shared resultMap under the result's sn.
 * All stored parts are then joined in insertion order. The joined text becomes fullText, and the
 * text after the calling phrase becomes the name, which the listener receives through
 * onRecognized.
 */
package com.jalretix.ui2.voicephonebook;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

import org.json.JSONException;
import org.json.JSONObject;

class RecognizerResultListener implements RecognizerListener {
    final SpeechRecognizerManager owner;

    RecognizerResultListener(SpeechRecognizerManager manager) {
        this.owner = manager;
    }

    @Override
    public void onVolumeChanged(int volume, byte[] data) {
        // Volume levels are passed through unchanged.
        if(this.owner.listener != null) {
            this.owner.listener.updateVolumeIcon(volume);
        }

    }

    @Override
    public void onBeginOfSpeech() {
        if(this.owner.listener != null) {
            this.owner.listener.onSpeechStart();
        }

    }

    @Override
    public void onEndOfSpeech() {
        if(this.owner.listener != null) {
            this.owner.listener.onSpeechEnd();
        }

    }

    @Override
    public void onResult(RecognizerResult result, boolean isLast) {
        String text = JsonResultParser.parseJsonResult(result.getResultString());
        // A result whose words parse to an empty string is ignored, so neither resultMap nor the
        // listener sees it.
        if(!TextUtils.isEmpty(text)) {
            Log.e("SpeakUnderstanderManger", result.getResultString());
            JSONObject resultJson = null;
            String sn = null;

            try {
                resultJson = new JSONObject(result.getResultString());
                // If parsing fails, sn stays null and the text is stored under a null key, which
                // the LinkedHashMap accepts.
                sn = resultJson.optString("sn");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // 按结果序号保存分段结果，再依次拼接成整句
            this.owner.resultMap.put(sn, text);
            // Rejoining all parts each time gives the whole sentence so far; e.g. sn "1" with
            // "打电话" and sn "2" with "给老王" give "打电话给老王". A repeated sn replaces its text but keeps
            // its first position.
            StringBuffer buffer = new StringBuffer();
            for (String key : this.owner.resultMap.keySet()) {
                buffer.append(this.owner.resultMap.get(key));
            }

            RecognitionResult recognitionResult = new RecognitionResult();
            String sentence = buffer.toString();
            recognitionResult.setFullText(sentence);
            Log.e("SpeakUnderstanderManger", sentence);
            // The offsets match the phrase lengths: "打电话给老王" finds index 0, and 0 + 4 leaves "老王".
            // Without either phrase, the whole sentence becomes the name.
            int index = sentence.indexOf("打电话给");
            if(index >= 0) {
                sentence = sentence.substring(index + 4, sentence.length());
            } else if((index = sentence.indexOf("打给")) >= 0) {
                sentence = sentence.substring(index + 2, sentence.length());
            }

            recognitionResult.setName(sentence);
            Log.e("SpeakUnderstanderManger", sentence);
            // The listener is called for every non-empty result, so it can receive an unfinished
            // sentence before the last part arrives.
            if(this.owner.listener != null) {
                this.owner.listener.onRecognized(recognitionResult);
            }

        }
    }

    @Override
    public void onError(SpeechError error) {
        // Errors reach the listener as plain text through onError, not as a recognition
        // result.
        if(this.owner.listener != null) {
            this.owner.listener.onError(error.getPlainDescription(true));
        }

    }

    @Override
    public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {
    }
}
