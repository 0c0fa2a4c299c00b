package com.baijiahulian.vellelor.uikit.comment;

/**
 * 评论工具栏回调
 */

public interface TXCommentBarListener {

    /**
     * 语音结束回调
     *
     * @param amrPath 音频文件地址
     * @param duration 时长
     */
    void onRecordFinish(String amrPath, int duration);

    /**
     * 控件被触摸。可用于清除编辑、播放等临时状态
     */
    void onViewTouch();

    /**
     * 拍照、打开图库拍照
     */
    void onChooseImages();

    /**
     * 录制或打开视频
     */
    void onChooseVideos();

    /**
     * 打开讲义
     */
    void onChooseRepo();

    /**
     * 检查扩展类型是否已满
     *
     * @return true 已满
     */
    boolean checkImagesFull();

    /**
     * @see #checkImagesFull()
     */
    boolean checkVideosFull();

    /**
     * @see #checkImagesFull()
     */
    boolean checkVoiceFull();

    /**
     * 检查是否拍照、视频、讲义都已经超过最大限制
     */
    boolean checkMediaFull();
}
