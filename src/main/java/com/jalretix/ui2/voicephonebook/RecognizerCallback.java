/*
 * Events a speech recognizer reports to its user: speech start and end, results, errors,
 * initialization outcome, start failures and volume changes.
 */
package com.jalretix.ui2.voicephonebook;

public interface RecognizerCallback {

    /**
     *  开始说话
    */
    void onSpeechStart();
    /**
     *  说话结束
     */
    void onSpeechEnd();
    /**
     * 返回识别结果
     */
    void onRecognized(RecognitionResult result);
    /**
     * 返回识别错误信息
     */
    void onError(String error);

    void onInitResult(boolean initialized);

    void onStartFailed(int error);

    /**
     * 音量更新。
     *
     * @param volume 当前音量。
     */
    void updateVolumeIcon(int volume);
}
