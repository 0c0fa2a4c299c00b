package com.baijiahulian.tianxiao.views.audio;

public interface TXAudioPlayListener {

    /**
     * 状态回调
     * @param state
     */
    void onStateChanged(int state);

    /**
     * 播放进度回调
     * @param progress
     */
    void onProgress(int progress, int max);
}
