/** Stand-in for the maker's common library (not served): Fresco drawee image view with pinch/double-tap zoom. */
package com.baijiahulian.common.imagebrowser.photodraweeview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;

import com.baijiahulian.common.image.CommonImageView;

/**
 * A Fresco drawee image view (the CommonImageView that ImageLoader fills) whose picture, drawn
 * fitted and centred, can be zoomed 1x to 3x by pinch or double tap and panned while it is larger
 * than the view. The zoom is a matrix applied to the
 * canvas; {@link #update(int, int)} tells the view the picture's size so panning stops at the
 * picture's edges. A single tap goes to the {@link OnPhotoTapListener}, a long press to the
 * view's long-click listener.
 */
public class PhotoDraweeView extends CommonImageView {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;
    private static final long ZOOM_DURATION = 200;

    private final Matrix mMatrix = new Matrix();
    private final RectF mRect = new RectF();
    private final float[] mValues = new float[9];
    private int mImageWidth;
    private int mImageHeight;
    private GestureDetector mGestureDetector;
    private ScaleGestureDetector mScaleDetector;
    private ValueAnimator mZoomAnimator;
    private OnPhotoTapListener mPhotoTapListener;

    public PhotoDraweeView(Context context) {
        super(context);
        init();
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PhotoDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scaleBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (mScaleDetector.isInProgress()) return false;
                mMatrix.postTranslate(-distanceX, -distanceY);
                checkAndApply();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mPhotoTapListener != null) {
                    RectF rect = getDisplayRect();
                    float x = rect.width() > 0 ? (e.getX() - rect.left) / rect.width() : 0;
                    float y = rect.height() > 0 ? (e.getY() - rect.top) / rect.height() : 0;
                    mPhotoTapListener.onPhotoTap(PhotoDraweeView.this, x, y);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float target = getScale() < DOUBLE_TAP_SCALE - 0.01f ? DOUBLE_TAP_SCALE : MIN_SCALE;
                zoomTo(target, e.getX(), e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    /**
     * The loaded picture's size in pixels; the zoom is reset.
     */
    public void update(int imageInfoWidth, int imageInfoHeight) {
        mImageWidth = imageInfoWidth;
        mImageHeight = imageInfoHeight;
        resetZoom();
    }

    /**
     * Zooms about the view's centre to the scale (1 = fitted), animated or at once.
     */
    public void setScale(float scale, boolean animate) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        if (animate) {
            zoomTo(scale, cx, cy);
        } else {
            if (mZoomAnimator != null) mZoomAnimator.cancel();
            scaleBy(scale / getScale(), cx, cy);
        }
    }

    private void resetZoom() {
        if (mZoomAnimator != null) mZoomAnimator.cancel();
        mMatrix.reset();
        invalidate();
    }

    private float getScale() {
        mMatrix.getValues(mValues);
        return mValues[Matrix.MSCALE_X];
    }

    private void scaleBy(float factor, float focusX, float focusY) {
        float scale = getScale();
        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
        float f = target / scale;
        mMatrix.postScale(f, f, focusX, focusY);
        checkAndApply();
    }

    private void zoomTo(float target, final float focusX, final float focusY) {
        if (mZoomAnimator != null) mZoomAnimator.cancel();
        mZoomAnimator = ValueAnimator.ofFloat(getScale(), target);
        mZoomAnimator.setDuration(ZOOM_DURATION);
        mZoomAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                scaleBy(value / getScale(), focusX, focusY);
            }
        });
        mZoomAnimator.start();
    }

    /**
     * Where the picture is drawn, zoom included: fitted and centred in the content area when its
     * size is known, else the whole content area.
     */
    private RectF getDisplayRect() {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (mImageWidth > 0 && mImageHeight > 0 && width > 0 && height > 0) {
            float fit = Math.min(width / mImageWidth, height / mImageHeight);
            float w = mImageWidth * fit;
            float h = mImageHeight * fit;
            mRect.set(left + (width - w) / 2f, top + (height - h) / 2f, left + (width + w) / 2f, top + (height + h) / 2f);
        } else {
            mRect.set(left, top, left + width, top + height);
        }
        mMatrix.mapRect(mRect);
        return mRect;
    }

    /**
     * Keeps the picture on screen: centred on an axis where it is smaller than the content area,
     * and with no gap at the edges where it is larger.
     */
    private void checkAndApply() {
        RectF rect = getDisplayRect();
        float dx = delta(rect.left, rect.right, getPaddingLeft(), getWidth() - getPaddingRight());
        float dy = delta(rect.top, rect.bottom, getPaddingTop(), getHeight() - getPaddingBottom());
        mMatrix.postTranslate(dx, dy);
        invalidate();
    }

    private static float delta(float start, float end, float min, float max) {
        float length = end - start;
        float size = max - min;
        if (length <= size) {
            return min + (size - length) / 2f - start;
        }
        if (start > min) {
            return min - start;
        }
        if (end < max) {
            return max - end;
        }
        return 0;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetZoom();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = canvas.save();
        canvas.concat(mMatrix);
        super.onDraw(canvas);
        canvas.restoreToCount(count);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }
        ViewParent parent = getParent();
        int action = event.getActionMasked();
        if (parent != null) {
            if (action == MotionEvent.ACTION_POINTER_DOWN) {
                // Two fingers zoom: keep the gesture away from a pager around the view.
                parent.requestDisallowInterceptTouchEvent(true);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                parent.requestDisallowInterceptTouchEvent(false);
            }
        }
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        RectF rect = getDisplayRect();
        if (direction > 0) {
            return rect.right > getWidth() - getPaddingRight() + 1;
        }
        return rect.left < getPaddingLeft() - 1;
    }
}
