/*
 * Owns one MediaPlayer shared by the whole app, and remembers which origin object and status
 * listener the current clip belongs to. play records both, sets the file as data source and
 * prepares asynchronously, then starts playback in onPrepared. A handler runnable polls the
 * position every 50 ms and forwards progress and whole seconds to the listener. release stops
 * playback and forgets the origin and listener. playComplete, run when the clip ends, frees the
 * player but keeps both, so callers can still match the finished clip by origin.
 */
package com.baijiahulian.tianxiao.views.voice;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;

import com.baijiahulian.tianxiao.base.log.TXLog;

import java.io.IOException;

public class TXMediaPlayerManager {
    private static final String TAG = "TXMediaPlayerManager";

    /**
     * Static and created lazily by newMediaPlayer; null means nothing is loaded, which isPlaying
     * and the progress runnable both check.
     */
    private static MediaPlayer sMediaPlayer;
    private Object mOrigin;
    private TXMediaPlayStatusListener mPlayStatusListener;

    private Handler mProgressHandler = new Handler();//刷新count数值显示
    private int mPosition = 0;//显示的播放进度
    /**
     * Set to the clip's duration in milliseconds in onPrepared; stays 100 until the first clip is
     * prepared.
     */
    private int mMaxProgress = 100;//最大进度
    private int mLastPosition = 0;


    static class InstanceHolder {
        public static final TXMediaPlayerManager instance = new TXMediaPlayerManager();

        private InstanceHolder() {
        }
    }

    public static TXMediaPlayerManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * @return Get the current player instance
     */
    public MediaPlayer newMediaPlayer() {
        // After the first call, every call returns the same instance until release or playComplete
        // sets it back to null.
        if (sMediaPlayer == null) {
            sMediaPlayer = new MediaPlayer();
            sMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playComplete();
                }
            });
            sMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    TXLog.d(TAG, "onError what " + what + ", extra " + extra);
                    // An error frees the player and clears origin and listener, reporting 0 to the
                    // listener first.
                    release();
                    return false;
                }
            });
        }
        return sMediaPlayer;
    }


    /**
     * Release the player instance
     */
    public void playComplete() {
        mProgressHandler.removeCallbacks(mProgressRunnable);

        if (sMediaPlayer == null)
            return;
        sMediaPlayer.stop();
        sMediaPlayer.release();
        sMediaPlayer = null;

        // Reports 0 and then 5, and leaves mOrigin and the listener set.
        if (mPlayStatusListener != null) {
            mPlayStatusListener.onStatusChanged(0);
            mPlayStatusListener.onStatusChanged(5);
        }
    }

    /**
     * Release the player instance
     */
    public void release() {
        mProgressHandler.removeCallbacks(mProgressRunnable);

        if (mPlayStatusListener != null)
            mPlayStatusListener.onStatusChanged(0);
        // Once mOrigin is cleared, isOrigin is false for every caller, so the next click on that
        // clip starts it again instead of stopping it.
        mOrigin = null;
        mPlayStatusListener = null;

        if (sMediaPlayer == null)
            return;
        sMediaPlayer.stop();
        sMediaPlayer.release();
        sMediaPlayer = null;
    }

    /**
     * Play a media player
     */
    public void play(String filePath, Object origin, TXMediaPlayStatusListener playStatusListener) throws IOException {
        setOrigin(origin);
        setPlayStatusListener(playStatusListener);
        try {
            newMediaPlayer().setDataSource(filePath);
        } catch (IOException e) {
            // On a bad data source the half-built player is released before the exception reaches
            // the caller.
            release();
            throw e;
        }
        newMediaPlayer().setAudioStreamType(AudioManager.STREAM_MUSIC);// Music Stream
        newMediaPlayer().setOnPreparedListener(new MediaPlayer.OnPreparedListener() {// start play mode
            @Override
            public void onPrepared(MediaPlayer mp) {
                mMaxProgress = mp.getDuration();
                mp.start();
            }
        }); // Play asynchronous loading
        newMediaPlayer().prepareAsync(); // The preparation work before play


        // isPlaying stays false until onPrepared starts playback, but status 1 is reported at
        // once. It is reported with the previous max, because the new duration is known only after
        // preparation.
        mPosition = 0;
        mLastPosition = 0;
        mProgressHandler.postDelayed(mProgressRunnable, 50);
        if (mPlayStatusListener != null) {
            mPlayStatusListener.onStatusChanged(1);
            mPlayStatusListener.onProgress(mPosition, mMaxProgress);
        }
    }

    Runnable mProgressRunnable = new Runnable() {

        @Override
        public void run() {
            if (sMediaPlayer == null) {
                mProgressHandler.removeCallbacks(this);
                return;
            }
            int position = sMediaPlayer.getCurrentPosition();
            // Position only moves forward: a reading lower than the last is ignored, and two equal
            // readings at the duration pin it to the max. The runnable reposts itself every 50 ms
            // and ends once sMediaPlayer is null.
            if (position > mLastPosition)
                mPosition = position;
            else if (position == mLastPosition && position == mMaxProgress) {
                mPosition = mMaxProgress;
                mProgressHandler.removeCallbacks(this);
            }
            mLastPosition = position;
            mProgressHandler.postDelayed(this, 50);
            if (mPlayStatusListener != null) {
                mPlayStatusListener.onProgress(mPosition, mMaxProgress);
                // Seconds are floored, so 2499 ms shows as 2.
                mPlayStatusListener.onShowTime((int) Math.floor(mPosition / 1000.f));
            }
        }
    };


    /**
     * @return get media player status
     */
    public boolean isPlaying() {
        if (sMediaPlayer != null) {
            return sMediaPlayer.isPlaying();
        } else {
            return false;
        }
    }

    public boolean isOrigin(Object object) {
        // Origins match by hashCode, so two objects with equal hash codes count as the same
        // origin.
        return mOrigin != null && object != null && mOrigin.hashCode() == object.hashCode();
    }

    public boolean isListener(TXMediaPlayStatusListener playStatusListener) {
        return mPlayStatusListener != null && playStatusListener != null &&
                mPlayStatusListener.hashCode() == playStatusListener.hashCode();
    }

    public Object getOrigin() {
        return mOrigin;
    }

    public void setOrigin(Object origin) {
        this.mOrigin = origin;
    }

    public TXMediaPlayStatusListener getPlayStatusListener() {
        return mPlayStatusListener;
    }

    public void setPlayStatusListener(TXMediaPlayStatusListener playStatusListener) {
        this.mPlayStatusListener = playStatusListener;
    }

}
