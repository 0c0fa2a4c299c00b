package com.baijiahulian.tianxiao.views.voice;

/**
 * desc  : 音频播放状态变化
 */
public interface TXMediaPlayStatusListener {

    /**
     * 当前进度更新
     *
     * @param curProgress
     * @param max
     */
    void onProgress(int curProgress, int max);

    /**
     * 当前时间更新(s)
     *
     * @param currentTime
     */
    void onShowTime(int currentTime);

    /**
     * status change
     *
     * @param status 0 空闲, 1 播放中, 2 开始下载, 3 下载成功, 4 下载失败, 5 播放完成
     */
    void onStatusChanged(int status);

}
