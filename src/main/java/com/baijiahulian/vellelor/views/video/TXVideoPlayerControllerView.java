/*
 * A concrete controller with a top bar (close, download, sound), a bottom bar (play, time, seek
 * bar, duration), a large play button and a loading spinner. onPlayStateChanged turns the player's
 * state into view visibility. Clicks go to the player. Dragging the seek bar computes a target
 * time and seeks on release. Both bars hide themselves after a four-second countdown, which
 * restarts on play, pause and taps. setVideoPlayer must be called before state changes or play
 * taps arrive, since those paths use mVideoPlayer without a null check.
 */
package com.baijiahulian.vellelor.views.video;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baijiahulian.vellelor.base.R;

import java.util.concurrent.TimeUnit;

/**
 * 视频播放控制器 点击事件
 */
public class TXVideoPlayerControllerView extends TXVideoPlayerBaseControllerView implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private ImageView mIvPlay;
    private TextView mTvTime;
    private TextView mTvDuration;
    private View mViewClose;
    private View mViewDownload;
    private ImageView mIvSound;
    private View mIvPlayBig;
    private SeekBar mSbProgress;
    private View mViewLoading;
    /**
     * The target position computed in onProgressChanged; onStopTrackingTouch seeks to it. It uses
     * the same unit as getDuration.
     */
    private long mSeekTime;
    /**
     * 4000 ms before the top and bottom bars hide.
     */
    private static final long DISMISS_TIME = TimeUnit.SECONDS.toMillis(4);
    private CountDownTimer mDismissTopBottomCountDownTimer;
    private View mLayoutBottomController;
    private View mLayoutTopController;

    public TXVideoPlayerControllerView(@NonNull Context context) {
        super(context);
    }

    public TXVideoPlayerControllerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TXVideoPlayerControllerView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TXVideoPlayerControllerView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void init() {
        super.init();
        // Runs from the base constructor. Inflating with attachToRoot true adds the layout as
        // children of this view, so both view.findViewById and findViewById find the same
        // children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.tx_layout_video_player_controller, this, true);
        mViewClose = view.findViewById(R.id.iv_close);
        mViewDownload = view.findViewById(R.id.iv_download);
        mIvSound = (ImageView) view.findViewById(R.id.iv_sound);
        mIvPlayBig = view.findViewById(R.id.iv_play_big);
        mViewLoading = view.findViewById(R.id.pb_loading);
        mIvPlay = (ImageView) view.findViewById(R.id.iv_play);
        mTvTime = (TextView) view.findViewById(R.id.tv_time);
        mTvDuration = (TextView) view.findViewById(R.id.tv_duration);
        mSbProgress = (SeekBar) view.findViewById(R.id.sb_progress);
        mLayoutTopController = findViewById(R.id.rl_top);
        mLayoutBottomController = findViewById(R.id.ll_bottom);

        mViewClose.setOnClickListener(this);
        mViewDownload.setOnClickListener(this);

        mIvSound.setOnClickListener(this);
        mIvPlay.setOnClickListener(this);
        mIvPlayBig.setOnClickListener(this);
        mSbProgress.setOnSeekBarChangeListener(this);
        // A tap on the controller's own background, not on a child button, reaches onClick with v
        // == this and toggles the bars.
        setOnClickListener(this);
    }


    @Override
    public void showDownloadFunction(boolean show) {
        if (show) {
            mViewDownload.setVisibility(View.VISIBLE);
        } else {
            mViewDownload.setVisibility(View.GONE);
        }
    }

    @Override
    public void setSoundStatus(boolean isSoundOn) {
        if (isSoundOn) {
            mIvSound.setImageResource(R.drawable.tx_ic_video_sound_open);
        } else {
            mIvSound.setImageResource(R.drawable.tx_ic_video_sound_close);
        }
    }

    @Override
    public void setDuration(long duration) {
        if (duration > 0) {
            mTvDuration.setText(TXVideoPlayerUtils.formatTime(duration));
        }
    }

    @Override
    public void onPlayStateChanged(int playState) {

        // The state argument is not read; each branch asks the player directly. In the idle state
        // every view is left as it is.
        if (mVideoPlayer.isIdle()) {
            return;
        }

        // While downloading, the spinner and the top bar show and the bottom bar and large play
        // button are hidden.
        if (mVideoPlayer.isDownloading()) {
            mViewLoading.setVisibility(VISIBLE);
            mIvPlayBig.setVisibility(GONE);
            mLayoutTopController.setVisibility(View.VISIBLE);
            mLayoutBottomController.setVisibility(View.GONE);
        } else if (mVideoPlayer.isDownloaded()) {
            mViewLoading.setVisibility(GONE);
        } else if (mVideoPlayer.isPreparing()) {
            mViewLoading.setVisibility(VISIBLE);
            showTopAndBottom();
        } else if (mVideoPlayer.isPrepared()) {
            mViewLoading.setVisibility(GONE);
            // The large play button appears only if a bar is on screen, so it follows the bars'
            // current visibility.
            if (isTopBottomVisible()) {
                mIvPlayBig.setVisibility(VISIBLE);
            } else {
                mIvPlayBig.setVisibility(GONE);
            }
        } else if (mVideoPlayer.isPlaying()) {
            // Playing starts the 100 ms progress refresh and the four-second hide countdown.
            startUpdateProgressTimer();
            mIvPlayBig.setVisibility(GONE);
            mIvPlay.setImageResource(R.drawable.tx_ic_video_pause);
            startDismissTopBottomTimer();
        } else if (mVideoPlayer.isPaused()) {
            // When paused, the bars are shown and a countdown is started as well, so after four
            // seconds hideTopAndBottom also hides the large play button.
            startDismissTopBottomTimer();
            mIvPlay.setImageResource(R.drawable.tx_ic_video_play);
            mIvPlayBig.setVisibility(View.VISIBLE);
            showTopAndBottom();
        } else if (mVideoPlayer.isCompleted()) {
            //完成状态 点击播放按钮变成重播
            cancelUpdateProgressTimer();
            // 100 is the top of the percentage scale that updatePlayingProgress writes. Because
            // the listener is attached here, onProgressChanged also sets the time text to the full
            // duration.
            mSbProgress.setProgress(100);
            if (isTopBottomVisible()) {
                mIvPlayBig.setVisibility(VISIBLE);
            } else {
                mIvPlayBig.setVisibility(GONE);
            }
            mIvPlay.setImageResource(R.drawable.tx_ic_video_play);
            mViewLoading.setVisibility(View.GONE);
        } else if (mVideoPlayer.isError()) {
            //错误状态  发生错误时 将大的播放按钮显示
            mViewLoading.setVisibility(GONE);
            mIvPlay.setImageResource(R.drawable.tx_ic_video_play);
            if (isTopBottomVisible()) {
                mIvPlayBig.setVisibility(VISIBLE);
            } else {
                mIvPlayBig.setVisibility(GONE);
            }
        }
    }

    @Override
    public void play() {
        mVideoPlayer.start();
    }

    @Override
    public void pause() {
        mVideoPlayer.pause();
    }

    @Override
    public void close() {
        mVideoPlayer.release();
    }

    @Override
    public void reset() {
        cancelUpdateProgressTimer();
        // The listener stays attached, so onProgressChanged sets mSeekTime and the time text back
        // to zero when a player is set.
        mSbProgress.setProgress(0);
    }

    public void restart() {
        mVideoPlayer.restart();
    }

    @Override
    public void updatePlayingProgress() {
        // Returning on a zero duration avoids dividing by zero below.
        if (mVideoPlayer.getDuration() == 0) {
            return;
        }
        // Detaching the listener keeps this timer-driven change from running onProgressChanged.
        // For example, position 30000 of duration 120000 sets the progress to 25.
        mSbProgress.setOnSeekBarChangeListener(null);
        mSbProgress.setProgress((int) (mVideoPlayer.getCurrentPosition() * 100 / mVideoPlayer.getDuration()));
        mSbProgress.setOnSeekBarChangeListener(this);
        // The buffer value goes in unscaled, so it must already be on the same 0 to 100 scale as
        // the progress.
        mSbProgress.setSecondaryProgress(mVideoPlayer.getBufferPercentage());
        mTvTime.setText(TXVideoPlayerUtils.formatTime(mVideoPlayer.getCurrentPosition()));
    }


    @Override
    public void release() {
        cancelUpdateProgressTimer();
        cancelDismissTopBottomTimer();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            if (mVideoPlayer != null) {
                mVideoPlayer.close();
            }
        } else if (v.getId() == R.id.iv_download) {
            if (mVideoPlayer != null) {
                mVideoPlayer.download();
            }
        } else if (v.getId() == R.id.iv_sound) {
            if (mVideoPlayer != null) {
                mVideoPlayer.mute();
            }
        } else if (v.getId() == R.id.iv_play_big || v.getId() == R.id.iv_play) {
            // Playing pauses, paused or prepared plays, and completed or error restarts. Idle,
            // preparing, downloading and downloaded taps do nothing.
            if (mVideoPlayer.isPlaying()) {
                pause();
            } else if (mVideoPlayer.isPaused() || mVideoPlayer.isPrepared()) {
                play();
            } else if (mVideoPlayer.isCompleted()) {
                restart();
            } else if (mVideoPlayer.isError()) {
                restart();
            }
        } else if (v == this) {
            // Showing the bars also starts the countdown; hiding them leaves any countdown still
            // running.
            if (isTopBottomVisible()) {
                hideTopAndBottom();
            } else {
                showTopAndBottom();
                startDismissTopBottomTimer();
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (mVideoPlayer == null) {
            return;
        }
        // Progress is a percentage of the duration: 25 with a duration of 120000 gives 30000. This
        // runs for user drags and for programmatic setProgress calls alike.
        mSeekTime = progress * mVideoPlayer.getDuration() / 100;
        mTvTime.setText(TXVideoPlayerUtils.formatTime(mSeekTime));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stopping both timers during a drag keeps the refresh from moving the thumb back under
        // the finger and keeps the bars from hiding mid-drag.
        cancelDismissTopBottomTimer();
        cancelUpdateProgressTimer();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // After the seek, playback resumes with start, or with restart when the player is in the
        // error state.
        mVideoPlayer.seekTo(mSeekTime);
        if (mVideoPlayer.isError()) {
            mVideoPlayer.restart();
        } else {
            mVideoPlayer.start();
        }
    }

    private void hideTopAndBottom() {
        mLayoutTopController.setVisibility(GONE);
        mLayoutBottomController.setVisibility(GONE);
        mIvPlayBig.setVisibility(GONE);
    }

    private void showTopAndBottom() {
        mLayoutTopController.setVisibility(VISIBLE);
        mLayoutBottomController.setVisibility(VISIBLE);
        // The large button shows only in states where tapping it starts or restarts playback.
        if (mVideoPlayer.isPaused() || mVideoPlayer.isCompleted() || mVideoPlayer.isPrepared() || mVideoPlayer.isError()) {
            mIvPlayBig.setVisibility(VISIBLE);
        } else {
            mIvPlayBig.setVisibility(GONE);
        }
    }

    private boolean isTopBottomVisible() {
        // isShown is false unless the view and all its ancestors are visible and attached, so this
        // also reports false while the controller itself is hidden.
        return mLayoutTopController.isShown() || mLayoutBottomController.isShown();
    }


    /**
     * 开始 top 和 bottom 自动消失的 timer
     */
    private void startDismissTopBottomTimer() {
        // Cancelling and then starting the same CountDownTimer restarts the full four seconds. The
        // tick interval equals the total, and onTick does nothing, so only onFinish matters.
        cancelDismissTopBottomTimer();
        if (mDismissTopBottomCountDownTimer == null) {
            mDismissTopBottomCountDownTimer = new CountDownTimer(DISMISS_TIME, DISMISS_TIME) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    hideTopAndBottom();
                }
            };
        }
        mDismissTopBottomCountDownTimer.start();
    }

    /**
     * 取消 top 和 bottom 自动消失的 timer
     */
    private void cancelDismissTopBottomTimer() {
        // The timer object is kept, not set to null, and reused by the next
        // startDismissTopBottomTimer.
        if (mDismissTopBottomCountDownTimer != null) {
            mDismissTopBottomCountDownTimer.cancel();
        }
    }
}
