/**
 * Stand-in for ExoPlayer 2.8's SimpleExoPlayer (not served): plays one media through Android's
 * MediaPlayer onto a TextureView and reports ExoPlayer's states and events. Events come on the
 * Looper of the thread that made the player.
 */
package com.google.android.exoplayer2;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.TextureView;

import com.google.android.exoplayer2.source.ExtractorMediaSource;

import java.io.Closeable;
import java.io.IOException;
import java.util.concurrent.CopyOnWriteArraySet;

public class SimpleExoPlayer implements Player {

    /** Hears of the video's size and of its first frame on screen. */
    public interface VideoListener {

        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

        void onRenderedFirstFrame();
    }

    /** C.TIME_UNSET: a time that is not known. */
    private static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private final Context mContext;
    private final CopyOnWriteArraySet<EventListener> mListeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<VideoListener> mVideoListeners = new CopyOnWriteArraySet<>();
    private final MediaListener mMediaListener = new MediaListener();
    private final Handler mHandler;

    private MediaPlayer mMediaPlayer;
    private ExtractorMediaSource mSource;
    private Closeable mSourceWork;
    private TextureView mTextureView;
    private Surface mSurface;

    private int mPlaybackState = STATE_IDLE;
    private boolean mPlayWhenReady;
    /** MediaPlayer is prepared (and has not failed since). */
    private boolean mPrepared;
    /** A seek asked for before the media was prepared, or -1. */
    private long mPendingSeekMs = -1;
    /** The last position known, kept for when MediaPlayer can't be asked. */
    private long mLastPositionMs;
    private long mDurationMs = TIME_UNSET;
    /** The buffered percentage MediaPlayer reports for a stream, or -1 when it reports none. */
    private int mStreamBufferedPercent = -1;

    SimpleExoPlayer(Context context) {
        mContext = context;
        mHandler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    }

    public void addListener(EventListener listener) {
        mListeners.add(listener);
    }

    public void addVideoListener(VideoListener listener) {
        mVideoListeners.add(listener);
    }

    /** Shows the video on {@code textureView}, from when its surface is available; null clears it. */
    public void setVideoTextureView(TextureView textureView) {
        if (mTextureView != null) {
            mTextureView.setSurfaceTextureListener(null);
        }
        setSurface(null);
        mTextureView = textureView;
        if (textureView != null) {
            textureView.setSurfaceTextureListener(mMediaListener);
            if (textureView.isAvailable()) {
                setSurface(new Surface(textureView.getSurfaceTexture()));
            }
        }
    }

    /** Prepares {@code source} from its start, in place of any media before. */
    public void prepare(ExtractorMediaSource source) {
        releaseMedia();
        mSource = source;
        mDurationMs = TIME_UNSET;
        mLastPositionMs = 0;
        mStreamBufferedPercent = -1;
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(mMediaListener);
        mMediaPlayer.setOnCompletionListener(mMediaListener);
        mMediaPlayer.setOnErrorListener(mMediaListener);
        mMediaPlayer.setOnInfoListener(mMediaListener);
        mMediaPlayer.setOnSeekCompleteListener(mMediaListener);
        mMediaPlayer.setOnVideoSizeChangedListener(mMediaListener);
        mMediaPlayer.setOnBufferingUpdateListener(mMediaListener);
        if (mSurface != null) {
            mMediaPlayer.setSurface(mSurface);
        }
        setPlaybackState(STATE_BUFFERING);
        IOException error = null;
        try {
            mSourceWork = source.prepareSource(mMediaPlayer);
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            error = e;
        } catch (RuntimeException e) {
            // MediaPlayer throws IllegalArgumentException / IllegalStateException / SecurityException
            error = new IOException(e);
        }
        if (error != null) {
            // Reported later, like every other event, so the caller's own steps come first
            final MediaPlayer failed = mMediaPlayer;
            final IOException cause = error;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (failed == mMediaPlayer) {
                        onError(cause);
                    }
                }
            });
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (mPlayWhenReady == playWhenReady) {
            return;
        }
        mPlayWhenReady = playWhenReady;
        if (mPrepared && mPlaybackState != STATE_ENDED) {
            if (playWhenReady) {
                mMediaPlayer.start();
            } else if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
            }
        }
        for (EventListener listener : mListeners) {
            listener.onPlayerStateChanged(mPlayWhenReady, mPlaybackState);
        }
    }

    public boolean getPlayWhenReady() {
        return mPlayWhenReady;
    }

    /** There is one window (the one media), index 0. */
    public int getCurrentWindowIndex() {
        return 0;
    }

    public void seekTo(int windowIndex, long positionMs) {
        seekTo(positionMs);
    }

    public void seekTo(long positionMs) {
        positionMs = Math.max(0, positionMs);
        mLastPositionMs = positionMs;
        if (mPrepared) {
            mMediaPlayer.seekTo((int) Math.min(positionMs, Integer.MAX_VALUE));
            if (mPlaybackState == STATE_ENDED) {
                // Playback goes on from the new position once the seek is done
                setPlaybackState(STATE_BUFFERING);
            }
        } else {
            mPendingSeekMs = positionMs;
        }
        for (EventListener listener : mListeners) {
            listener.onPositionDiscontinuity(DISCONTINUITY_REASON_SEEK);
        }
    }

    /** The media's duration in ms, or C.TIME_UNSET while not known. */
    public long getDuration() {
        return mDurationMs;
    }

    public long getCurrentPosition() {
        if (mPrepared) {
            mLastPositionMs = mMediaPlayer.getCurrentPosition();
        }
        return mLastPositionMs;
    }

    /** How much of the media is buffered, 0 to 100. */
    public int getBufferedPercentage() {
        if (!mPrepared) {
            return 0;
        }
        // Local and cached media report no buffering: they are there whole
        return mStreamBufferedPercent >= 0 ? mStreamBufferedPercent : 100;
    }

    /** Lets go of the media and the surface; the player can't be used after. */
    public void release() {
        releaseMedia();
        if (mTextureView != null) {
            mTextureView.setSurfaceTextureListener(null);
            mTextureView = null;
        }
        setSurface(null);
        mListeners.clear();
        mVideoListeners.clear();
    }

    private void releaseMedia() {
        mHandler.removeCallbacksAndMessages(null);
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPrepared = false;
        if (mSourceWork != null) {
            try {
                mSourceWork.close();
            } catch (IOException e) {
                // nothing left to stop
            }
            mSourceWork = null;
        }
    }

    private void setSurface(Surface surface) {
        if (mSurface != null && mSurface != surface) {
            mSurface.release();
        }
        mSurface = surface;
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.setSurface(surface);
            } catch (IllegalStateException e) {
                // a released or failed player has nowhere to draw
            }
        }
    }

    private void setPlaybackState(int state) {
        if (mPlaybackState == state) {
            return;
        }
        mPlaybackState = state;
        for (EventListener listener : mListeners) {
            listener.onPlayerStateChanged(mPlayWhenReady, mPlaybackState);
        }
    }

    /** The media failed: reports the error, then goes idle, keeping the last position. */
    private void onError(IOException cause) {
        if (mPrepared) {
            try {
                mLastPositionMs = mMediaPlayer.getCurrentPosition();
            } catch (IllegalStateException e) {
                // keep the last position known
            }
        }
        releaseMedia();
        if (mSource != null) {
            mSource.notifyLoadError(cause);
        }
        ExoPlaybackException error = ExoPlaybackException.createForSource(cause);
        for (EventListener listener : mListeners) {
            listener.onPlayerError(error);
        }
        setPlaybackState(STATE_IDLE);
    }

    private final class MediaListener implements MediaPlayer.OnPreparedListener,
            MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
            MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener,
            MediaPlayer.OnBufferingUpdateListener, TextureView.SurfaceTextureListener {

        @Override
        public void onPrepared(MediaPlayer mp) {
            if (mp != mMediaPlayer) {
                return;
            }
            mPrepared = true;
            int duration = mp.getDuration();
            mDurationMs = duration >= 0 ? duration : TIME_UNSET;
            if (mPendingSeekMs >= 0) {
                mp.seekTo((int) Math.min(mPendingSeekMs, Integer.MAX_VALUE));
                mPendingSeekMs = -1;
            }
            if (mPlayWhenReady) {
                mp.start();
            }
            setPlaybackState(STATE_READY);
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            if (mp != mMediaPlayer || !mPrepared) {
                return;
            }
            setPlaybackState(STATE_ENDED);
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            if (mp == mMediaPlayer) {
                SimpleExoPlayer.this.onError(new IOException("MediaPlayer error " + what + ", " + extra));
            }
            return true;
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            if (mp != mMediaPlayer) {
                return false;
            }
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                for (VideoListener listener : mVideoListeners) {
                    listener.onRenderedFirstFrame();
                }
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && mPlaybackState == STATE_READY) {
                setPlaybackState(STATE_BUFFERING);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && mPlaybackState == STATE_BUFFERING && mPrepared) {
                setPlaybackState(STATE_READY);
            }
            return true;
        }

        @Override
        public void onSeekComplete(MediaPlayer mp) {
            if (mp != mMediaPlayer || !mPrepared || mPlaybackState != STATE_BUFFERING) {
                return;
            }
            // After the end the player stands still: it plays on only when asked to
            if (mPlayWhenReady && !mp.isPlaying()) {
                mp.start();
            }
            setPlaybackState(STATE_READY);
        }

        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            if (mp != mMediaPlayer || width == 0 || height == 0) {
                return;
            }
            // MediaPlayer turns the picture itself, so no rotation is left to apply
            for (VideoListener listener : mVideoListeners) {
                listener.onVideoSizeChanged(width, height, 0, 1f);
            }
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            if (mp == mMediaPlayer) {
                mStreamBufferedPercent = percent;
            }
        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            setSurface(new Surface(surfaceTexture));
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            setSurface(null);
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        }
    }
}
