package com.jalretix.ui2.voicephonebook;

import android.text.TextUtils;
import android.util.Log;

/**
 * Forwards recognizer events to the activity. Recognition results and errors are only acted
 * on in states 16 and 5 and are ignored in any other state.
 */
class VoiceCallbackAdapter implements RecognizerCallback{
    final bookvoiceActivity activity;

    VoiceCallbackAdapter(bookvoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSpeechEnd() {
        activity.updateMicView(false);
    }

    @Override
    public void updateVolumeIcon(int volume) {
        activity.volumeImage.setImageResource(activity.getVolumeDrawable(volume));
    }

    @Override
    public void onRecognized(RecognitionResult recognitionResult) {
        // In state 16 the result is read as a list choice. A choice of -1, or one at or past the
        // end of contacts, is treated as invalid. When contacts is null, only -1 is rejected.
        if (activity.state == 16) {
            // 识别结果为列表中的选择序号
            activity.selectedIndex = activity.parseChoice(recognitionResult);
            if (activity.selectedIndex == 10000) {
                activity.sendState(4, 1);
            } else if (activity.selectedIndex == -1 || (activity.contacts != null && activity.selectedIndex >= activity.contacts.size())) {
                // 序号无效
                activity.sendState(9, 0);
            } else {
                activity.sendState(17, 0);
            }
        }else if (activity.state == 5) {
            // 识别结果为关键字
            activity.keyword = activity.extractSpeechText(recognitionResult);
            Log.e(bookvoiceActivity.TAG, "----keyword=" + activity.keyword);
            // A null or empty keyword sends state 4 rather than 8.
            if (TextUtils.isEmpty(activity.keyword)) {
                activity.sendState(4, 0);
            }else {
                activity.sendState(8, 0);
            }
        }
    }

    @Override
    public void onError(String error) {
        if (activity.state == 5) {
            // The first error in state 5 sends (4, 3) and sets busy. Later ones send (5, 0)
            // while busy stays set.
            if(!activity.busy) {
                activity.sendState(4, 3);
                activity.busy = true;
            }else {
                activity.sendState(5, 0);
            }
        }else if (activity.state == 16) {
            activity.sendState(9, 2);
        }
    }

    @Override
    public void onInitResult(boolean initialized) {
        activity.sendState(2, initialized ? 1 : 0);
    }

    @Override
    public void onSpeechStart() {
        activity.updateMicView(true);
    }

    @Override
    public void onStartFailed(int error) {
        // Zero is not shown as a failure. Any other code is displayed after the text.
        if (error != 0) {
            activity.understandText.setText("启动失败:" + error);
        }
    }
}
