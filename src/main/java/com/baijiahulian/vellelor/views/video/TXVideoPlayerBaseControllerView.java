/*
 * An abstract FrameLayout base for player controllers. It keeps the player passed to
 * setVideoPlayer and runs a repeating timer that calls updatePlayingProgress on the view's thread
 * every 100 ms. Every constructor ends in init, which runs from this class's constructor, before a
 * subclass's field initializers. Overrides of init must not depend on those initializers.
 */
package com.baijiahulian.vellelor.views.video;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 视频播放控制器基类
 */
public abstract class TXVideoPlayerBaseControllerView extends FrameLayout implements TXVideoPlayerControllerInterface {

    public static final String TAG = "TXVideoPlayerBaseControllerView";
    //控制器对播放器的引用
    protected TXVideoPlayerInterface mVideoPlayer;

    /**
     * Both are set to null whenever the timer is cancelled, and a new pair is built on the next
     * start, because a cancelled java.util.Timer or TimerTask cannot be scheduled again.
     */
    private Timer mUpdateProgressTimer;
    private TimerTask mUpdateProgressTimerTask;


    public TXVideoPlayerBaseControllerView(@NonNull Context context) {
        this(context, null);
    }

    public TXVideoPlayerBaseControllerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TXVideoPlayerBaseControllerView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TXVideoPlayerBaseControllerView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    @CallSuper
    protected void init() {
    }

    @CallSuper
    @Override
    public void setVideoPlayer(TXVideoPlayerInterface videoPlayer) {
        this.mVideoPlayer = videoPlayer;
    }

    /**
     * 开始更新进度的计时器
     */
    protected void startUpdateProgressTimer() {
        // Cancelling first keeps one timer running at most. Since it nulls both fields, the null
        // checks below always build a fresh Timer and task.
        cancelUpdateProgressTimer();
        if (mUpdateProgressTimer == null) {
            mUpdateProgressTimer = new Timer();
        }
        if (mUpdateProgressTimerTask == null) {
            mUpdateProgressTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // TimerTask.run executes on the Timer's background thread. post hands the
                    // update to the view's UI thread, where touching the seek bar and text is
                    // allowed.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            updatePlayingProgress();
                        }
                    });
                }
            };
        }

        // No initial delay and a 100 ms period give about ten progress refreshes per second until
        // cancelUpdateProgressTimer is called.
        mUpdateProgressTimer.schedule(mUpdateProgressTimerTask, 0, 100);
    }

    /**
     * 取消更新进度的计时器
     */
    protected void cancelUpdateProgressTimer() {
        if (mUpdateProgressTimer != null) {
            mUpdateProgressTimer.cancel();
            mUpdateProgressTimer = null;
        }
        if (mUpdateProgressTimerTask != null) {
            mUpdateProgressTimerTask.cancel();
            mUpdateProgressTimerTask = null;
        }
    }

    @Override
    public void setDuration(long duration) {

    }
}
