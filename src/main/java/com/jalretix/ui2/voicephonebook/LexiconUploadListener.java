/*
 * Logs how a lexicon upload ended, along with the milliseconds since the owner's startTime; no
 * state is changed.
 */
package com.jalretix.ui2.voicephonebook;

import android.util.Log;

import com.iflytek.cloud.LexiconListener;
import com.iflytek.cloud.SpeechError;

class LexiconUploadListener implements LexiconListener {
    final ContactUploader owner;

    LexiconUploadListener(ContactUploader uploader) {
        this.owner = uploader;
    }

    @Override
    public void onLexiconUpdated(String lexiconId, SpeechError error) {
        Log.e("TAG", "[onContactQueryFinish]----上报耗时2：" + (System.currentTimeMillis() - this.owner.startTime));
        // A null error means the upload succeeded; otherwise the error's text is logged.
        if(error != null) {
            Log.e("TAG", "[onLexiconUpdated]-----------------" + error.toString());
        } else {
            Log.e("TAG", "[onLexiconUpdated]----------upload_success-------");
        }

    }
}
