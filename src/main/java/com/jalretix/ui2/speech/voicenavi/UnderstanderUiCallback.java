package com.jalretix.ui2.speech.voicenavi;

import android.text.TextUtils;

// 监听回调
class UnderstanderUiCallback implements UnderstanderCallback {
    final SUActivity activity;

    UnderstanderUiCallback(SUActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInitResult(boolean result) {
        activity.postMessage(2, result ? 1 : 0);
    }

    @Override
    public void onResult(VoiceResult result) {
        // 开始识别目的地
        if (activity.state == 5) {
            activity.keyword = activity.extractDestination(result);
            if (TextUtils.isEmpty(activity.keyword)) {
            	// 弹出提示：未识别到内容
                activity.postMessage(4, 0);
            } else {
            	// 搜索结果联想
                activity.postMessage(8, 0);
            }
        }  else if (activity.state == 16) {
            activity.selectedIndex = activity.parseSelection(result);
            // 10000 from parseSelection asks where to with code 1. -1, or an index past the list
            // end, prompts again. A null list skips the upper-bound check.
            if (activity.selectedIndex == 10000) {
                activity.postMessage(4, 1);
            } else if ((activity.selectedIndex == -1) || (activity.suggestions != null && activity.selectedIndex >= activity.suggestions.size())) {
                activity.postMessage(9,
                        0);
            } else {
                activity.postMessage(17, 0);
            }
        }
    }

    @Override
    public void onNoResult() {
        if (activity.state == 5) {
            activity.postMessage(4, 0);
        } else if (activity.state == 16) {
            activity.postMessage(9, 0);
        }
    }

    @Override
    public void onBeginOfSpeech() {
    	activity.updateMicView(true);
    }

    @Override
    public void onEndOfSpeech() {
    	activity.updateMicView(false);
    }

    @Override
    public void onError(String error) {
    	if (activity.state == 5) {
            // The first error while listening for a destination asks where to with code 3 and
            // sets busy. While busy, later errors restart listening without another prompt. busy
            // is not reset in this class.
            if (!activity.busy) {
                activity.postMessage(4, 3);
                activity.busy = true;
            } else {
                activity.postMessage(5, 0);
            }
        } else if (activity.state == 16) {
            activity.postMessage(9, 2);
        }
    }

    @Override
    public void onVolumeChanged(int value) {
        activity.volumeIcon.setImageResource(activity.getVolumeDrawable(value));
    }

	@Override
	public void onStartError(int errorCode) {
		// 0 means listening started, so only nonzero codes are shown.
		if (0 != errorCode) {
			activity.understanderText.setText("启动失败:" + errorCode);
		}
	}
}
