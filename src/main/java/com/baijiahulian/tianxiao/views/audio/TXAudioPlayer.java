/*
 * Process-wide singleton wrapping one MediaPlayer, so one audio source plays at a time. prepare
 * loads a file path asynchronously and records which TXAudioPlayModel and listener own the player.
 * play, pause and seekTo then act only in states where MediaPlayer allows them, as tracked in
 * mState. While playing, a Handler polls the position every 32 ms and reports it with the duration
 * to the listener. release stops and frees the MediaPlayer and clears the owner, and the next
 * prepare builds a new one.
 */
package com.baijiahulian.tianxiao.views.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;

import com.baijiahulian.tianxiao.base.log.TXLog;
import com.baijiahulian.tianxiao.model.TXAudioPlayModel;

import java.io.IOException;

public class TXAudioPlayer {
    private MediaPlayer mMediaPlayer;
    private TXAudioPlayModel mSource;
    private TXAudioPlayListener mListener;
    /**
     * Mirror of the MediaPlayer state, which MediaPlayer itself does not expose; the guards in
     * prepare, play, pause and seekTo read it.
     */
    private int mState = TXAudioPlayConst.State.IDLE;

    /**
     * Built with the no-argument constructor, so it uses the Looper of the thread that first
     * creates the singleton; progress callbacks run there.
     */
    private Handler mProgressHandler = new Handler();

    //记录当前播放位置
    private int mPosition = 0;

    //播放总时间
    private int mMaxProgress = 100;

    private static final String TAG = TXAudioPlayer.class.getSimpleName();

    /**
     * Reschedules itself before calling the listener, so polling continues until pause,
     * completion, error, release or a new prepare removes it, or the MediaPlayer is gone. The
     * position is clamped to mMaxProgress, e.g. 120500 is reported as 120000 for a 120000 ms
     * track.
     */
    Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            if (mMediaPlayer == null) {
                mProgressHandler.removeCallbacks(this);
                return;
            }
            mPosition = mMediaPlayer.getCurrentPosition();
            if (mPosition > mMaxProgress) {
                mPosition = mMaxProgress;
            }
            mProgressHandler.postDelayed(this, 32);
            if (mListener != null) {
                mListener.onProgress(mPosition, mMaxProgress);
            }
        }
    };

    static class InstanceHolder {
        public static final TXAudioPlayer instance = new TXAudioPlayer();

        private InstanceHolder() {
        }
    }

    public static TXAudioPlayer getInstance() {
        return TXAudioPlayer.InstanceHolder.instance;
    }

    /**
     * Each new MediaPlayer gets completion and error listeners that stop polling. Completion also
     * sends a final full progress, so a bar ends at its maximum.
     */
    private void newMediaPlayer() {
        mMediaPlayer = new MediaPlayer();
        onStatusChanged(TXAudioPlayConst.State.IDLE);

        //播放结束监听
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mProgressHandler.removeCallbacks(mProgressRunnable);
                onStatusChanged(TXAudioPlayConst.State.COMPLETED);
                if (mListener != null) {
                    mListener.onProgress(mMaxProgress, mMaxProgress);
                }
            }
        });

        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                TXLog.d(TAG, "onError what " + what + ", extra " + extra);
                mProgressHandler.removeCallbacks(mProgressRunnable);
                onStatusChanged(TXAudioPlayConst.State.ERROR);
                // reset returns the MediaPlayer to its idle state, matching the IDLE reported
                // next, so a later prepare can set a data source on the same instance.
                mediaPlayer.reset();
                onStatusChanged(TXAudioPlayConst.State.IDLE);
                // Returning true marks the error as handled, so the completion listener is not
                // called and the player stays IDLE.
                return true;
            }
        });
    }

    @SuppressWarnings("WrongConstant")
    private void onStatusChanged(@TXAudioPlayConst.State.STATE final int state) {
        switch (state) {
            case TXAudioPlayConst.State.IDLE:
                break;
        }

        mState = state;
        if (mListener != null) {
            mListener.onStateChanged(state);
        }
    }

    /**
     * 准备播放，初始化MediaPlayer
     * @param url
     * @param source
     * @param l
     * @throws IOException
     */
    @SuppressWarnings("WrongConstant")
    public void prepare(String url, TXAudioPlayModel source, TXAudioPlayListener l,
                        final MediaPlayer.OnPreparedListener onPreparedListener) throws IOException {
        mProgressHandler.removeCallbacks(mProgressRunnable);

        // A released MediaPlayer cannot be reused, so a new one is built. Any other non-IDLE
        // player is reset, and the previous owner, still attached as listener, is told RELEASE
        // before the new source and listener replace it.
        if (mMediaPlayer == null || mState == TXAudioPlayConst.State.RELEASE) {
            newMediaPlayer();
        } else if (mState != TXAudioPlayConst.State.IDLE) {
            mMediaPlayer.reset();
            onStatusChanged(TXAudioPlayConst.State.RELEASE);
        }

        mSource = source;
        mListener = l;
        // setDataSource needs an idle MediaPlayer, which is why the player is rebuilt or reset
        // above; an unreadable path throws IOException to the caller.
        mMediaPlayer.setDataSource(url);
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                onStatusChanged(TXAudioPlayConst.State.PREPARED);
                //缓冲完成，进度从头开始
                mPosition = 0;
                // Duration in milliseconds becomes the progress maximum, replacing the default of
                // 100.
                mMaxProgress = mediaPlayer.getDuration();

                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(mediaPlayer);
                }
            }
        });
        onStatusChanged(TXAudioPlayConst.State.PREPARING);
        // Returns at once; PREPARED and the caller's callback follow in onPrepared.
        mMediaPlayer.prepareAsync();
    }

    /**
     * Starts from any state where MediaPlayer.start is allowed, and starting from COMPLETED plays
     * from the beginning. Returns false when nothing is prepared, so callers fall back to
     * preparing the file.
     */
    public boolean play() {
        if (mMediaPlayer == null) {
            return false;
        }

        if (mState != TXAudioPlayConst.State.PREPARED
                && mState != TXAudioPlayConst.State.PLAYING
                && mState != TXAudioPlayConst.State.PAUSE
                && mState != TXAudioPlayConst.State.COMPLETED) {
            return false;
        }

        mMediaPlayer.start();
        onStatusChanged(TXAudioPlayConst.State.PLAYING);
        // Removing first keeps a single polling loop when play is called while already playing.
        mProgressHandler.removeCallbacks(mProgressRunnable);
        mProgressHandler.postDelayed(mProgressRunnable, 32);
        return true;
    }

    public boolean pause() {
        if (mMediaPlayer == null) {
            return false;
        }

        if (mState == TXAudioPlayConst.State.PLAYING) {
            mMediaPlayer.pause();
            onStatusChanged(TXAudioPlayConst.State.PAUSE);
            mProgressHandler.removeCallbacks(mProgressRunnable);
            return true;
        }
        return false;
    }

    /**
     * 按进度比例跳转到播放位置
     * @param progress
     */
    public boolean seekTo(float progress) {
        if (mMediaPlayer == null) {
            return false;
        }
        if (mState == TXAudioPlayConst.State.PREPARED
                || mState == TXAudioPlayConst.State.PLAYING
                || mState == TXAudioPlayConst.State.PAUSE
                || mState == TXAudioPlayConst.State.COMPLETED) {
            // progress is a fraction of the duration: (int) (0.25f * 200000) seeks to 50000 ms.
            // This neither starts playback nor changes mState.
            mMediaPlayer.seekTo((int) (progress * mMediaPlayer.getDuration()));
            return true;
        }
        return false;
    }

    /**
     * 结束播放
     */
    public void release() {
        mProgressHandler.removeCallbacks(mProgressRunnable);
        // State and owner are cleared before the null check, so a release with no MediaPlayer
        // still reports RELEASE to the owner and detaches it.
        onStatusChanged(TXAudioPlayConst.State.RELEASE);
        mSource = null;
        mListener = null;
        if (mMediaPlayer == null) {
            return;
        }
        mMediaPlayer.stop();
        mMediaPlayer.release();
        mMediaPlayer = null;
    }

    public int getDuration() {
        if (mMediaPlayer == null) {
            return 0;
        }
        return mMediaPlayer.getDuration();
    }

    public boolean isPlaying() {
        return mState == TXAudioPlayConst.State.PLAYING;
    }

    /**
     * 是否播放同一个音频源，依据TXAudioPlayModel的equals判断是否相等
     * @param source
     * @return
     */
    public boolean isSource(TXAudioPlayModel source) {
        return mSource != null && mSource.equals(source);
    }

    /**
     * 是否为同一个监听者，按hashCode比较
     * @param l
     * @return
     */
    public boolean isListener(TXAudioPlayListener l) {
        // Compares hash codes, so two distinct listeners with equal hashCode count as the same.
        return mListener != null && l != null && mListener.hashCode() == l.hashCode();
    }

    /**
     * 设置Listener
     * @param l
     */
    public void setListener(TXAudioPlayListener l) {
        // Pushes the current state and progress right away, so a newly attached listener can draw
        // without waiting for the next tick.
        mListener = l;
        if (mListener != null) {
            mListener.onStateChanged(mState);
            mListener.onProgress(mPosition, mMaxProgress);
        }
    }
}
