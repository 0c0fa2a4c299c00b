/*
 * Lets the user cut a time range from a video over a strip of sampled frames. initWithVideoPath
 * starts a thread that reads the length, posts it to the main thread through mMainHandler, and
 * fills mFrames with square thumbnails taken at evenly spaced times; mFrames is shared with
 * drawing and release under its own lock. Until the length arrives only frames are drawn and
 * touches are ignored. Dragging a handle moves mStartTime or mEndTime, kept at least the minimum
 * range apart, and reports to the listener; startAnim runs a ValueAnimator whose value is drawn as
 * the playing line.
 */
package com.baijiahulian.tianxiao.views.seekbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A strip of frames of a video with two handles that pick a time range of it, and a line that
 * runs over the range while the range plays (startAnim / stopAnim). Times are in milliseconds.
 */
public class TXVideoFrameSeekBar extends View {

    /**
     * Hears the handles move.
     */
    public interface TXOnRangeChangeListener {

        int STAGE_START = 0;
        int STAGE_MOVE = 1;
        int STAGE_END = 2;

        /**
         * @param seekTime the time to show: while a handle moves ({@link #STAGE_MOVE}) the time
         *                 under it; at {@link #STAGE_START} and {@link #STAGE_END} the range start
         * @param stage    {@link #STAGE_START} (touch down), {@link #STAGE_MOVE}, {@link #STAGE_END} (let go)
         */
        void onChange(int seekTime, int stage);
    }

    /**
     * The strip is cut into this many equal cells, and cell i shows the frame at i tenths of the
     * duration.
     */
    private static final int FRAME_COUNT = 10;
    /**
     * The shortest range, unless the video itself is shorter.
     */
    private static final int MIN_RANGE_MS = 1000;
    /**
     * Which handle the current gesture drags, chosen on touch down.
     */
    private static final int HANDLE_NONE = 0;
    private static final int HANDLE_START = 1;
    private static final int HANDLE_END = 2;

    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint mShadePaint = new Paint();
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint();
    private final Rect mSrcRect = new Rect();
    private final RectF mDstRect = new RectF();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Also the margin on each side of the strip, so a handle drawn outside the range still fits
     * when the range touches an end.
     */
    private final float mHandleWidth;
    private final float mBorderWidth;

    /**
     * Written by the loader thread and read or recycled on the main thread; every access holds the
     * lock on this array.
     */
    private final Bitmap[] mFrames = new Bitmap[FRAME_COUNT];
    /**
     * The thread of the latest load; a posted duration is applied only when it comes from this
     * thread.
     */
    private Thread mLoader;

    /**
     * Length in ms; it stays 0 until loaded, or when the length can't be read.
     */
    private int mDuration;
    private int mStartTime;
    private int mEndTime;
    /**
     * The playing time the line marks, or -1 for no line.
     */
    private int mProgressTime = -1;
    private ValueAnimator mAnimator;

    private int mDraggedHandle = HANDLE_NONE;
    private TXOnRangeChangeListener mListener;

    public TXVideoFrameSeekBar(Context context) {
        this(context, null);
    }

    public TXVideoFrameSeekBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TXVideoFrameSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mHandleWidth = 12 * density;
        mBorderWidth = 2 * density;
        // Black at 0x99 alpha, darkening the frames outside the range.
        mShadePaint.setColor(0x99000000);
        mFramePaint.setColor(0xFFFFFFFF);
        mProgressPaint.setColor(0xFFFFFFFF);
        mProgressPaint.setStrokeWidth(2 * density);
    }

    /**
     * Reads the video's length and frames (off the main thread); the range becomes the whole
     * video.
     */
    public void initWithVideoPath(final String videoPath) {
        // An earlier load is interrupted first, so it stops storing frames and its posted duration
        // is ignored.
        stopLoading();
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }
        mLoader = new Thread("TXVideoFrameSeekBar") {
            @Override
            public void run() {
                loadFrames(videoPath);
            }
        };
        mLoader.start();
    }

    public void setOnRangeChangListener(TXOnRangeChangeListener listener) {
        mListener = listener;
    }

    public int getStartTime() {
        return mStartTime;
    }

    public int getEndTime() {
        return mEndTime;
    }

    /**
     * Runs the line from the range start to its end, again and again, at playing speed.
     */
    public void startAnim() {
        // Cancelling first keeps at most one animator running.
        stopAnim();
        if (mEndTime <= mStartTime) {
            return;
        }
        mAnimator = ValueAnimator.ofInt(mStartTime, mEndTime);
        // The duration equals the range length, so the line moves in real time: a 2000 to 5000
        // range takes 3000 ms per pass.
        mAnimator.setDuration(mEndTime - mStartTime);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgressTime = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    /**
     * Stops and hides the line.
     */
    public void stopAnim() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        // -1 hides the line in onDraw.
        mProgressTime = -1;
        invalidate();
    }

    /**
     * Stops the line and the frame loading and frees the frames.
     */
    public void release() {
        stopAnim();
        stopLoading();
        // Holding the lock stops the loader from storing a frame mid-cleanup; any frame recycled
        // here is skipped by onDraw's isRecycled check.
        synchronized (mFrames) {
            for (int i = 0; i < mFrames.length; i++) {
                if (mFrames[i] != null) {
                    mFrames[i].recycle();
                    mFrames[i] = null;
                }
            }
        }
    }

    private void stopLoading() {
        if (mLoader != null) {
            // interrupt only sets a flag; loadFrames checks it between frames and again before
            // storing one.
            mLoader.interrupt();
            mLoader = null;
        }
    }

    private void loadFrames(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration key holds milliseconds as text, and a missing value gives 0.
            final int duration = TextUtils.isEmpty(value) ? 0 : (int) Long.parseLong(value.trim());
            // Captured for the main-thread check below, where mLoader may already name a newer
            // load or be null.
            final Thread loader = Thread.currentThread();
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mLoader == loader) {
                        setDuration(duration);
                    }
                }
            });
            // Before layout, the bar's usual height
            int frameHeight = getHeight() > 0 ? getHeight()
                    : Math.round(60 * getResources().getDisplayMetrics().density);
            for (int i = 0; i < FRAME_COUNT && !Thread.currentThread().isInterrupted(); i++) {
                // Long math keeps the microsecond value from overflowing int: a 20000 ms video
                // gives 20000 * 1000 * 3 / 10 = 6,000,000 microseconds for frame 3.
                long timeUs = (long) duration * 1000L * i / FRAME_COUNT;
                // Takes the sync frame nearest that time; a null result leaves its cell empty.
                Bitmap frame = retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (frame == null) {
                    continue;
                }
                // Square thumbnails frameHeight on a side; this call recycles the full-size frame.
                Bitmap thumb = ThumbnailUtils.extractThumbnail(frame, frameHeight, frameHeight,
                        ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                synchronized (mFrames) {
                    // Rechecked under the lock, so a load stopped by release or by a new init
                    // drops this thumbnail instead of storing it.
                    if (Thread.currentThread().isInterrupted()) {
                        thumb.recycle();
                        break;
                    }
                    mFrames[i] = thumb;
                }
                // postInvalidate, because this runs off the main thread.
                postInvalidate();
            }
        } catch (RuntimeException e) {
            // An unreadable video leaves the strip empty
        } finally {
            try {
                // Released whether or not reading failed.
                retriever.release();
            } catch (Exception e) {
                // nothing held
            }
        }
    }

    private void setDuration(int duration) {
        // Each new length resets the range to the whole video.
        mDuration = Math.max(0, duration);
        mStartTime = 0;
        mEndTime = mDuration;
        invalidate();
    }

    private float frameLeft() {
        return mHandleWidth;
    }

    private float frameRight() {
        return getWidth() - mHandleWidth;
    }

    private float timeToX(int time) {
        if (mDuration <= 0) {
            return frameLeft();
        }
        // Linear map over the strip: with the strip from 36 to 964 px and a 10000 ms video, 2500
        // ms lands at 36 + 928 * 0.25 = 268.
        return frameLeft() + (frameRight() - frameLeft()) * time / mDuration;
    }

    private int xToTime(float x) {
        float width = frameRight() - frameLeft();
        if (width <= 0 || mDuration <= 0) {
            return 0;
        }
        // Clamping maps touches past either end to 0 or to the full duration.
        float ratio = Math.max(0f, Math.min(1f, (x - frameLeft()) / width));
        return Math.round(ratio * mDuration);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = frameLeft();
        float right = frameRight();
        float height = getHeight();
        // A view too narrow for the two margins draws nothing.
        if (right <= left) {
            return;
        }
        float cellWidth = (right - left) / FRAME_COUNT;
        synchronized (mFrames) {
            for (int i = 0; i < FRAME_COUNT; i++) {
                Bitmap frame = mFrames[i];
                if (frame == null || frame.isRecycled()) {
                    continue;
                }
                // Cut the square frame to the cell's shape
                float cellRatio = cellWidth / height;
                // For a 40 by 60 px cell and a 180 px frame, srcWidth is 120 and srcLeft 30, a
                // centred crop; a cell wider than tall uses the full frame width.
                int srcWidth = Math.min(frame.getWidth(), Math.round(frame.getHeight() * cellRatio));
                int srcLeft = (frame.getWidth() - srcWidth) / 2;
                mSrcRect.set(srcLeft, 0, srcLeft + srcWidth, frame.getHeight());
                mDstRect.set(left + i * cellWidth, 0, left + (i + 1) * cellWidth, height);
                canvas.drawBitmap(frame, mSrcRect, mDstRect, mBitmapPaint);
            }
        }
        // Without a length there is no range to shade or mark.
        if (mDuration <= 0) {
            return;
        }

        float startX = timeToX(mStartTime);
        float endX = timeToX(mEndTime);
        // Shade what is left out
        canvas.drawRect(left, 0, startX, height, mShadePaint);
        canvas.drawRect(endX, 0, right, height, mShadePaint);
        // Handles and the frame around the range
        canvas.drawRect(startX - mHandleWidth, 0, startX, height, mFramePaint);
        canvas.drawRect(endX, 0, endX + mHandleWidth, height, mFramePaint);
        canvas.drawRect(startX, 0, endX, mBorderWidth, mFramePaint);
        canvas.drawRect(startX, height - mBorderWidth, endX, height, mFramePaint);

        if (mProgressTime >= 0) {
            float x = timeToX(mProgressTime);
            canvas.drawLine(x, 0, x, height, mProgressPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false before the length is known, or while disabled, leaves the gesture to
        // other views.
        if (mDuration <= 0 || !isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // A down away from both handles returns false, so this view gets no further events
                // of that gesture.
                mDraggedHandle = findHandle(x);
                if (mDraggedHandle == HANDLE_NONE) {
                    return false;
                }
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                notifyChange(mStartTime, TXOnRangeChangeListener.STAGE_START);
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                if (mDraggedHandle == HANDLE_NONE) {
                    return false;
                }
                // A video shorter than 1000 ms uses its whole length as the minimum, so its range
                // can't shrink: for 600 ms the start stays 0 and the end 600.
                int minRange = Math.min(MIN_RANGE_MS, mDuration);
                int seekTime;
                if (mDraggedHandle == HANDLE_START) {
                    // The handle stands outside the range, left of its start
                    int time = xToTime(x + mHandleWidth / 2);
                    // The start stays between 0 and the end minus the minimum, so with the end at
                    // 5000 it can't pass 4000.
                    mStartTime = Math.max(0, Math.min(time, mEndTime - minRange));
                    seekTime = mStartTime;
                } else {
                    // The end handle's centre sits half a handle right of endX, so half a handle
                    // comes off.
                    int time = xToTime(x - mHandleWidth / 2);
                    // The end stays between the start plus the minimum and the duration.
                    mEndTime = Math.min(mDuration, Math.max(time, mStartTime + minRange));
                    seekTime = mEndTime;
                }
                invalidate();
                // While moving, the listener gets the time of the handle being dragged.
                notifyChange(seekTime, TXOnRangeChangeListener.STAGE_MOVE);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (mDraggedHandle == HANDLE_NONE) {
                    return false;
                }
                // Clears the drag, so later moves are ignored until the next down on a handle.
                mDraggedHandle = HANDLE_NONE;
                notifyChange(mStartTime, TXOnRangeChangeListener.STAGE_END);
                return true;
            }
            default:
                // Other actions, such as a second pointer, are claimed only during a drag.
                return mDraggedHandle != HANDLE_NONE;
        }
    }

    /**
     * The handle under x (the nearer one when both are in reach), or HANDLE_NONE.
     */
    private int findHandle(float x) {
        // Handle centres: the start handle spans startX - w to startX, and the end handle spans
        // endX to endX + w.
        float startCenter = timeToX(mStartTime) - mHandleWidth / 2;
        float endCenter = timeToX(mEndTime) + mHandleWidth / 2;
        // Reach is 1.5 handle widths from a centre; when both handles are in reach the nearer one
        // wins, and a tie goes to the start handle.
        float reach = mHandleWidth * 1.5f;
        float toStart = Math.abs(x - startCenter);
        float toEnd = Math.abs(x - endCenter);
        if (toStart > reach && toEnd > reach) {
            return HANDLE_NONE;
        }
        return toStart <= toEnd ? HANDLE_START : HANDLE_END;
    }

    private void notifyChange(int seekTime, int stage) {
        if (mListener != null) {
            mListener.onChange(seekTime, stage);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the animator so it no longer redraws a detached view.
        stopAnim();
        super.onDetachedFromWindow();
    }
}
