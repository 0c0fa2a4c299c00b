/*
 * Declares what a controller exposes: a player calls it to report state and duration, and it
 * forwards play, pause and close to the player. setVideoPlayer comes first, because
 * implementations use the stored player.
 */
package com.baijiahulian.vellelor.views.video;

/**
 * 视频播放器控制器的接口 所有播放器控制器的 控制动作 需要实现该接口
 */
public interface TXVideoPlayerControllerInterface {

    void setVideoPlayer(TXVideoPlayerInterface videoPlayer);

    void setDuration(long duration);

    void onPlayStateChanged(int playState);

    void play();

    void pause();

    void close();

    void showDownloadFunction(boolean show);

    void reset();

    void setSoundStatus(boolean isSoundOn);

    void updatePlayingProgress();

    void release();
}
