package com.baijiahulian.tianxiao.uikit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.HashSet;
import java.util.Set;

/**
 * A vertical LinearLayout whose drag views (added with addDragView) can be moved to another place
 * by dragging.
 * <p>
 * A drag goes in steps: a touch on a view's handle calls {@link #startDetectingDrag(View)}; when
 * the finger goes down on it (or moves), the listener hears {@link OnViewDragListener#onDragPrepare}
 * and gets the views ready (e.g. shrinks them); it then calls {@link #setDragPrepared()}, and
 * from then on the view follows the finger and changes places with the views it passes. When the
 * finger lifts, the view settles into its place and the listener hears
 * {@link OnViewDragListener#onDragEnd}.
 */
public class TXDragLinearLayout extends LinearLayout {

    public interface OnViewDragListener {

        /**
         * The drag of {@code view} begins; call {@link #setDragPrepared()} when ready.
         */
        void onDragPrepare(View view);

        /**
         * {@code firstView} (the dragged one) and {@code secondView} changed places; the positions
         * are those before the change.
         */
        void onSwap(View firstView, int firstPosition, View secondView, int secondPosition);

        /**
         * The dragged view settled in its place.
         */
        void onDragEnd(View view);
    }

    private static final long SETTLE_DURATION = 150;
    private static final long SWAP_DURATION = 150;

    private final Set<View> mDragViews = new HashSet<>();
    private final int mTouchSlop;
    private final float mDragElevation;

    private OnViewDragListener mListener;
    private ScrollView mContainerScrollView;
    private int mScrollSensitiveHeight;

    /**
     * The view a drag is detected or done for, until its drag ends.
     */
    private View mDragView;
    private boolean mDetecting;
    /**
     * The finger holds the drag.
     */
    private boolean mDragging;
    /**
     * The listener got ready; the view follows the finger.
     */
    private boolean mPrepared;
    private float mDownY;
    private float mLastY;
    /**
     * Finger y minus the dragged view's top when the view began to follow.
     */
    private float mTouchOffset;
    private boolean mScrolling;

    public TXDragLinearLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mDragElevation = 8 * getResources().getDisplayMetrics().density;
    }

    public void setOnViewDragListener(OnViewDragListener listener) {
        mListener = listener;
    }

    /**
     * The scroll view that holds this layout; it scrolls while a view is dragged near its edges.
     */
    public void setContainerScrollView(ScrollView scrollView) {
        mContainerScrollView = scrollView;
    }

    /**
     * How near (px) to the scroll view's top or bottom a dragged view makes it scroll.
     */
    public void setScrollSensitiveHeight(int height) {
        mScrollSensitiveHeight = height;
    }

    /**
     * Adds a view that can be dragged, at {@code index}.
     */
    public void addDragView(View child, int index) {
        addView(child, index);
        mDragViews.add(child);
    }

    public void removeDragView(View child) {
        mDragViews.remove(child);
        removeView(child);
    }

    /**
     * Call when the finger goes down on the handle of {@code child}: the drag begins at once
     * (this layout gets the touch) or when the finger moves.
     */
    public void startDetectingDrag(View child) {
        if (mDragView != null || !mDragViews.contains(child)) {
            return;
        }
        mDragView = child;
        mDetecting = true;
        // The container must not take the moves as a scroll
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Call when the views are ready after {@link OnViewDragListener#onDragPrepare}.
     */
    public void setDragPrepared() {
        if (mDragView == null || mPrepared) {
            return;
        }
        mPrepared = true;
        if (!mDragging) {
            // The finger lifted while the views were getting ready
            finishDrag();
            return;
        }
        mTouchOffset = mLastY - mDragView.getTop();
        mDragView.setTranslationZ(mDragElevation);
        updateDrag();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mLastY = mDownY;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mDetecting && Math.abs(ev.getY() - mDownY) > mTouchSlop) {
                    mLastY = ev.getY();
                    beginDrag();
                    return true;
                }
                return mDragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDetecting) {
                    // A tap on the handle, no drag
                    mDetecting = false;
                    mDragView = null;
                }
                return false;
            default:
                return mDragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mDetecting) {
                    mDownY = event.getY();
                    mLastY = mDownY;
                    beginDrag();
                    return true;
                }
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    return super.onTouchEvent(event);
                }
                mLastY = event.getY();
                if (mPrepared) {
                    updateDrag();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mDragging) {
                    return super.onTouchEvent(event);
                }
                mDragging = false;
                if (mPrepared) {
                    finishDrag();
                }
                // else finishDrag runs from setDragPrepared
                return true;
            default:
                return mDragging || super.onTouchEvent(event);
        }
    }

    private void beginDrag() {
        mDetecting = false;
        mDragging = true;
        mPrepared = false;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (mListener != null) {
            mListener.onDragPrepare(mDragView);
        } else {
            setDragPrepared();
        }
    }

    /**
     * Moves the dragged view under the finger and changes places with a neighbour it passed.
     */
    private void updateDrag() {
        View view = mDragView;
        float desiredTop = mLastY - mTouchOffset;
        desiredTop = Math.max(0, Math.min(desiredTop, getHeight() - view.getHeight()));
        view.setTranslationY(desiredTop - view.getTop());
        float center = desiredTop + view.getHeight() / 2f;

        int index = indexOfChild(view);
        View below = getChildAt(index + 1);
        View above = getChildAt(index - 1);
        if (below != null && mDragViews.contains(below) && center > below.getTop() + below.getHeight() / 2f) {
            swap(view, index, below, index + 1);
        } else if (above != null && mDragViews.contains(above) && center < above.getTop() + above.getHeight() / 2f) {
            swap(view, index, above, index - 1);
        }
        scrollIfNearEdge();
    }

    private void swap(final View dragged, int draggedIndex, final View other, int otherIndex) {
        final float otherVisualTop = other.getTop() + other.getTranslationY();
        removeViewInLayout(dragged);
        addViewInLayout(dragged, otherIndex, dragged.getLayoutParams(), true);
        requestLayout();
        invalidate();
        if (mListener != null) {
            mListener.onSwap(dragged, draggedIndex, other, otherIndex);
        }
        // After the new layout: the dragged view stays under the finger, the other glides to its place
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                getViewTreeObserver().removeOnPreDrawListener(this);
                if (mDragView == dragged && mPrepared) {
                    float desiredTop = Math.max(0, Math.min(mLastY - mTouchOffset, getHeight() - dragged.getHeight()));
                    dragged.setTranslationY(desiredTop - dragged.getTop());
                }
                other.setTranslationY(otherVisualTop - other.getTop());
                ObjectAnimator.ofFloat(other, View.TRANSLATION_Y, 0f).setDuration(SWAP_DURATION).start();
                return true;
            }
        });
    }

    /**
     * Scrolls the container a step (and again each frame) while the dragged view is near its edge.
     */
    private void scrollIfNearEdge() {
        if (mContainerScrollView == null || mScrollSensitiveHeight <= 0 || mScrolling) {
            return;
        }
        final int step = computeScrollStep();
        if (step == 0) {
            return;
        }
        mScrolling = true;
        postOnAnimation(new Runnable() {
            @Override
            public void run() {
                mScrolling = false;
                if (!mDragging || !mPrepared || mContainerScrollView == null) {
                    return;
                }
                int dy = computeScrollStep();
                int before = mContainerScrollView.getScrollY();
                mContainerScrollView.scrollBy(0, dy);
                int moved = mContainerScrollView.getScrollY() - before;
                if (moved != 0) {
                    // The content moved under the still finger
                    mLastY += moved;
                    updateDrag();
                }
            }
        });
    }

    private int computeScrollStep() {
        int[] location = new int[2];
        mContainerScrollView.getLocationOnScreen(location);
        int containerTop = location[1];
        int containerBottom = containerTop + mContainerScrollView.getHeight();
        getLocationOnScreen(location);
        float viewTop = location[1] + mDragView.getTop() + mDragView.getTranslationY();
        float viewBottom = viewTop + mDragView.getHeight();
        int maxStep = Math.max(1, mScrollSensitiveHeight / 4);
        if (viewTop < containerTop + mScrollSensitiveHeight) {
            float depth = (containerTop + mScrollSensitiveHeight - viewTop) / mScrollSensitiveHeight;
            return -Math.max(1, (int) (maxStep * Math.min(1f, depth)));
        } else if (viewBottom > containerBottom - mScrollSensitiveHeight) {
            float depth = (viewBottom - (containerBottom - mScrollSensitiveHeight)) / mScrollSensitiveHeight;
            return Math.max(1, (int) (maxStep * Math.min(1f, depth)));
        }
        return 0;
    }

    /**
     * Settles the dragged view into its place, then tells the listener.
     */
    private void finishDrag() {
        final View view = mDragView;
        if (view == null) {
            return;
        }
        ObjectAnimator settle = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0f).setDuration(SETTLE_DURATION);
        settle.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setTranslationZ(0f);
                mDragView = null;
                mPrepared = false;
                if (mListener != null) {
                    mListener.onDragEnd(view);
                }
            }
        });
        settle.start();
    }
}
