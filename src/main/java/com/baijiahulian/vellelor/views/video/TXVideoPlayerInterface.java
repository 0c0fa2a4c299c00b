/*
 * Declares the player operations a controller depends on: playback source type, state queries
 * matching the TXVideoPlayerConst states, cover and volume setters, playback commands, and
 * position, duration and buffer queries. The controller treats getCurrentPosition and getDuration
 * as the same unit and getBufferPercentage as 0 to 100.
 */
package com.baijiahulian.vellelor.views.video;

/**
 * 视频播放器接口声明
 */
public interface TXVideoPlayerInterface {
    /**
     * Takes one of the TXVideoPlayerConst.PlaybackType constants, marked by the source-only Type
     * annotation.
     */
    void setPlaybackType(@TXVideoPlayerConst.PlaybackType.Type int playbackType);

    int getPlaybackType();

    boolean isOnlinePlayback();

    boolean isDownloadPlayback();

    boolean isFilePlayback();

    boolean isShowController();

    void setState(int state);

    void showDownloadFunction(boolean show);

    boolean isCompleted();

    boolean isError();

    boolean isPrepared();

    void download();

    void restart();

    void close();

    void setCover(String url);

    void setLocalCover(String filePath);

    void setCoverVisible(boolean visible);

    void playOnlineVideo(String videoUrl);

    void playLocalVideo(String filePath);

    void setVolume(int volume);

    void mute();

    void pause();

    void seekTo(long position);

    void start();

    void onStop();

    void onStart();

    void release();

    boolean isIdle();

    boolean isPreparing();

    boolean isPlaying();

    boolean isPaused();

    boolean isDownloading();

    boolean isDownloaded();

    int getMaxVolume();

    int getVolume();

    int getCurrentPosition();

    long getDuration();

    int getBufferPercentage();

}
