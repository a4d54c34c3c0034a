package com.jalretix.ui2.voicephonebook;

/**
 * Speech synthesis events as TtsManager reports them: start, completion, start error, progress,
 * buffering, completion error, the text being spoken, pause, resume and the init result.
 */
public interface TtsCallback {
    /**
     * 合成启动回调。
     */
    void onSpeakStarted();

    /**
     * 合成完成回调。
     */
    void onCompleted();

    /**
     * 合成启动失败。
     *
     * @param errorCode 错误码。
     */
    void onSpeakError(int errorCode);

    /**
     * 播放进度。
     */
    void onSpeakProgress(int percent, int beginPos, int endPos);

    /**
     * 缓冲进度。
     */
    void onBufferProgress(int percent, int beginPos, int endPos, String info);

    /**
     * 展示错误提示。
     *
     * @param message 提示内容。
     */
    void onError(String message);

    /**
     * 展示文本。
     */
    void onSpeakBegin(String text);

    /**
     * 恢复播放。
     */
    void onSpeakResumed();

    /**
     * 暂停播放。
     */
    void onSpeakPaused();


    /**
     * 初始化结果。
     *
     * @param initialized 是否成功
     */
    void onInitResult(boolean initialized);
}
