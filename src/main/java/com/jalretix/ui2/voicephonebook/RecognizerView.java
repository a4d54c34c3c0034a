package com.jalretix.ui2.voicephonebook;

/**
 * Display side of recognition: recording start and stop, volume, progress, paged results, errors,
 * text, reset, busy flag and exit.
 */
public interface RecognizerView {
    /**
     * 录音启动回调。
     */
    void onRecordingStart();

    /**
     * 录音停止回调。
     */
    void onRecordingStop();

    /**
     * 音量更新。
     *
     * @param v 当前值。
     */
    void showVolume(int v);

    /**
     * 进度显示。
     */
    void showProgress(int current, int total, int percent);

    /**
     * 展示结果。
     */
    void showResult(int result, int page, int pageNum, String text);

    /**
     * 展示错误提示。
     *
     * @param message 提示内容。
     */
    void showError(String message);

    /**
     * 展示文本。
     */
    void showText(String text);

    /**
     * 重置界面。
     */
    void reset();

    /**
     * 界面结束退出。
     */
    void dismiss();


    /**
     * 设置繁忙状态。
     *
     * @param isBusy 繁忙标志
     */
    void setBusy(boolean isBusy);
}
