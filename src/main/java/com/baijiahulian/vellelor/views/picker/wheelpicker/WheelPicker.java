/*
 * Turns touch into a single scroll offset, mScrollY, and draws every row from it, so dragging,
 * flinging, tapping and settling only ever move that offset. onTouchEvent moves it directly while
 * dragging and, on release, hands a fling or a short settle to mScroller. computeScroll then steps
 * the scroller each frame and, on the frame it finishes, onScrollRest snaps to the nearest row,
 * records it as selected and tells the listener if it changed. setData and setSelectedItemPosition
 * stop any running scroll and place the offset themselves.
 */
package com.baijiahulian.vellelor.views.picker.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of items (shown by their toString) that scrolls by touch and comes to rest on one item,
 * the selected one, in the middle. Items further from the middle are drawn smaller and fainter.
 * When the user brings the wheel to rest on another item, the listener hears it.
 */
public class WheelPicker extends View {

    /**
     * Hears the user select an item.
     */
    public interface OnItemSelectedListener {

        /**
         * Runs only after the wheel rests on a position other than the previous one; the picker's
         * selected position is already updated when it is called.
         */
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    public static final int ALIGN_CENTER = 0;
    public static final int ALIGN_LEFT = 1;
    public static final int ALIGN_RIGHT = 2;

    /**
     * Sets the wanted height, five rows, and how many rows around the middle onDraw draws.
     */
    private static final int VISIBLE_ITEM_COUNT = 5;
    private static final int SELECTED_TEXT_COLOR = 0xFF333333;
    private static final int TEXT_COLOR = 0xFF999999;
    private static final int INDICATOR_COLOR = 0xFFE5E5E5;
    /**
     * Milliseconds, as Scroller takes them, for a settle or an animated select.
     */
    private static final int SETTLE_DURATION = 250;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mIndicatorPaint = new Paint();
    private final Scroller mScroller;
    private final int mTouchSlop;
    private final int mMinimumVelocity;
    private final int mMaximumVelocity;
    private final float mTextSize;
    private final int mItemHeight;
    private final int mHorizontalPadding;

    private List mData = new ArrayList();
    /**
     * String.valueOf of each item, taken in setData; an item changed later keeps its old text
     * until setData runs again.
     */
    private final List<String> mLabels = new ArrayList<>();
    private int mSelectedPosition;
    /**
     * How far the wheel is turned, in px: position i is in the middle at i * mItemHeight.
     */
    private int mScrollY;
    private int mItemAlign = ALIGN_CENTER;
    private OnItemSelectedListener mListener;

    private VelocityTracker mVelocityTracker;
    /**
     * Y of the down event; the drag starts once the finger gets more than mTouchSlop away from it.
     */
    private float mDownY;
    private float mLastY;
    /**
     * Stays false for a tap, which decides in ACTION_UP between settling after a drag and turning
     * a tapped row into the middle.
     */
    private boolean mDragged;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        mTextSize = 18 * scaledDensity;
        // Each row is the text size plus 24 dp: with density and scaledDensity both 2, 36 + 48 =
        // 84 px per row, 420 px for five rows.
        mItemHeight = Math.round(mTextSize + 24 * density);
        mHorizontalPadding = Math.round(8 * density);
        mTextPaint.setTextSize(mTextSize);
        mIndicatorPaint.setColor(INDICATOR_COLOR);
        mIndicatorPaint.setStrokeWidth(Math.max(1, density));
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * The items; the selection stays where it was, or goes to the last item when the list got
     * shorter.
     */
    public void setData(List data) {
        // The list itself is kept, not copied; null becomes an empty list so the size and isEmpty
        // checks elsewhere hold.
        mData = data != null ? data : new ArrayList();
        mLabels.clear();
        for (Object item : mData) {
            mLabels.add(String.valueOf(item));
        }
        if (!mScroller.isFinished()) {
            // computeScroll returns early on a finished scroller, so stopping here calls neither
            // onScrollRest nor the listener for the old data.
            mScroller.forceFinished(true);
        }
        // With an empty list size() - 1 is -1, and the max brings the position to 0.
        mSelectedPosition = Math.max(0, Math.min(mSelectedPosition, mData.size() - 1));
        mScrollY = mSelectedPosition * mItemHeight;
        // The widest label may have changed, and onMeasure takes the width from it.
        requestLayout();
        invalidate();
    }

    /**
     * Selects {@code position}; with {@code animated} the wheel turns there and the listener hears
     * the selection when it rests.
     */
    public void setSelectedItemPosition(int position, boolean animated) {
        // Nothing to select; offset and selection stay as they are.
        if (mData.isEmpty()) {
            return;
        }
        position = Math.max(0, Math.min(position, mData.size() - 1));
        if (!mScroller.isFinished()) {
            mScroller.forceFinished(true);
        }
        if (animated) {
            // mSelectedPosition is left alone until onScrollRest, so getCurrentItemPosition gives
            // the old position while the wheel turns.
            mScroller.startScroll(0, mScrollY, 0, position * mItemHeight - mScrollY, SETTLE_DURATION);
        } else {
            // This path never calls the listener.
            mSelectedPosition = position;
            mScrollY = position * mItemHeight;
        }
        invalidate();
    }

    /**
     * The last rested position; during a drag or fling it is not the row passing the middle.
     */
    public int getCurrentItemPosition() {
        return mSelectedPosition;
    }

    /**
     * Where the items' text stands: {@link #ALIGN_CENTER}, {@link #ALIGN_LEFT} or {@link #ALIGN_RIGHT}.
     */
    public void setItemAlign(int align) {
        // Any value other than ALIGN_LEFT or ALIGN_RIGHT is drawn centred.
        mItemAlign = align;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float maxWidth = 0;
        for (String label : mLabels) {
            maxWidth = Math.max(maxWidth, mTextPaint.measureText(label));
        }
        // Widths are measured at the full text size, which onDraw restores after shrinking rows.
        int width = (int) Math.ceil(maxWidth) + 2 * mHorizontalPadding + getPaddingLeft() + getPaddingRight();
        int height = VISIBLE_ITEM_COUNT * mItemHeight + getPaddingTop() + getPaddingBottom();
        // resolveSize keeps this size when the parent allows it, and otherwise takes the exact
        // size or the smaller at-most limit.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int top = getPaddingTop();
        int bottom = getHeight() - getPaddingBottom();
        float centerY = (top + bottom) / 2f;
        // At least 1, so the distance below never divides by zero when the view has no height.
        float halfHeight = Math.max(1f, (bottom - top) / 2f);

        // The two lines bound the middle row, half a row above and below the centre.
        canvas.drawLine(getPaddingLeft(), centerY - mItemHeight / 2f,
                getWidth() - getPaddingRight(), centerY - mItemHeight / 2f, mIndicatorPaint);
        canvas.drawLine(getPaddingLeft(), centerY + mItemHeight / 2f,
                getWidth() - getPaddingRight(), centerY + mItemHeight / 2f, mIndicatorPaint);

        if (mLabels.isEmpty()) {
            return;
        }
        float x;
        if (mItemAlign == ALIGN_LEFT) {
            mTextPaint.setTextAlign(Paint.Align.LEFT);
            x = getPaddingLeft() + mHorizontalPadding;
        } else if (mItemAlign == ALIGN_RIGHT) {
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            x = getWidth() - getPaddingRight() - mHorizontalPadding;
        } else {
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            x = (getPaddingLeft() + getWidth() - getPaddingRight()) / 2f;
        }
        // Index of the row nearest the middle: with mScrollY 130 and 84 px rows, 1.55 rounds to 2.
        int middle = Math.round(mScrollY / (float) mItemHeight);
        // Three rows each side, one more than the visible two, so a row sliding in at an edge is
        // drawn too; the clip keeps it inside the padding.
        int reach = VISIBLE_ITEM_COUNT / 2 + 1;
        canvas.save();
        canvas.clipRect(getPaddingLeft(), top, getWidth() - getPaddingRight(), bottom);
        for (int i = Math.max(0, middle - reach); i <= Math.min(mLabels.size() - 1, middle + reach); i++) {
            // Row i lies i rows down the wheel; subtracting mScrollY puts the row at that offset
            // on centerY.
            float itemCenterY = centerY + i * mItemHeight - mScrollY;
            // 0 in the middle, 1 at the top or bottom edge and beyond: with halfHeight 210, a row
            // 84 px off gives 0.4.
            float distance = Math.min(1f, Math.abs(itemCenterY - centerY) / halfHeight);
            // Up to 20% smaller; 0.4 gives 0.92 of the text size.
            mTextPaint.setTextSize(mTextSize * (1f - 0.2f * distance));
            mTextPaint.setColor(i == middle ? SELECTED_TEXT_COLOR : TEXT_COLOR);
            // Must follow setColor, which also sets alpha from the colour; alpha falls to 30% at
            // the edge, 184 of 255 at distance 0.4.
            mTextPaint.setAlpha(Math.round(255 * (1f - 0.7f * distance)));
            Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
            // ascent is negative and descent positive, so this puts the middle of the glyph box on
            // itemCenterY.
            float baseline = itemCenterY - (metrics.ascent + metrics.descent) / 2f;
            canvas.drawText(mLabels.get(i), x, baseline, mTextPaint);
        }
        canvas.restore();
        // Back to full size, so the next onMeasure gets widths at full size.
        mTextPaint.setTextSize(mTextSize);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch go elsewhere when there is nothing to scroll.
        if (!isEnabled() || mData.isEmpty()) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking the vertical drag away.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (!mScroller.isFinished()) {
                    // Stops a running fling where it is without onScrollRest; ACTION_UP or
                    // ACTION_CANCEL settles it later.
                    mScroller.forceFinished(true);
                }
                mDownY = event.getY();
                mLastY = mDownY;
                mDragged = false;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float y = event.getY();
                // Movement within mTouchSlop of the down point is ignored, so a slightly shaky tap
                // still counts as a tap.
                if (!mDragged && Math.abs(y - mDownY) > mTouchSlop) {
                    mDragged = true;
                }
                if (mDragged) {
                    // A finger moving down lowers mScrollY, bringing earlier items to the middle;
                    // mLastY is the previous event's y, so the slop already crossed is not added
                    // as a jump.
                    mScrollY = clampScroll(Math.round(mScrollY - (y - mLastY)));
                    invalidate();
                }
                mLastY = y;
                return true;
            }
            case MotionEvent.ACTION_UP: {
                if (mDragged) {
                    // Velocity in px per second, capped at the system maximum.
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    int velocity = (int) mVelocityTracker.getYVelocity();
                    if (Math.abs(velocity) > mMinimumVelocity) {
                        // Negated because a finger moving up has negative y velocity but must
                        // raise mScrollY; the fling is bounded to 0..maxScroll.
                        mScroller.fling(0, mScrollY, 0, -velocity, 0, 0, 0, maxScroll());
                        // Moves the fling's end to the nearest row, so it comes to rest on an
                        // item.
                        mScroller.setFinalY(snap(mScroller.getFinalY()));
                    } else {
                        mScroller.startScroll(0, mScrollY, 0, snap(mScrollY) - mScrollY, SETTLE_DURATION);
                    }
                } else {
                    // A tap on an item above or below the middle turns it into the middle
                    float centerY = (getPaddingTop() + getHeight() - getPaddingBottom()) / 2f;
                    // A tap 90 px below centre with 84 px rows rounds 1.07 to one row down.
                    int steps = Math.round((event.getY() - centerY) / mItemHeight);
                    int target = clampScroll(snap(mScrollY) + steps * mItemHeight);
                    mScroller.startScroll(0, mScrollY, 0, target - mScrollY, SETTLE_DURATION);
                }
                recycleVelocityTracker();
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture settles on the nearest row rather than stopping between two.
                mScroller.startScroll(0, mScrollY, 0, snap(mScrollY) - mScrollY, SETTLE_DURATION);
                recycleVelocityTracker();
                invalidate();
                return true;
            default:
                return true;
        }
    }

    @Override
    public void computeScroll() {
        // Once the scroller is done this returns at once, so onScrollRest runs once per scroll.
        if (mScroller.isFinished()) {
            return;
        }
        // The last step reports the final y and marks the scroller finished, so the check below
        // sees the end in the same frame.
        if (mScroller.computeScrollOffset()) {
            mScrollY = clampScroll(mScroller.getCurrY());
            postInvalidateOnAnimation();
        }
        if (mScroller.isFinished()) {
            onScrollRest();
        }
    }

    private void onScrollRest() {
        if (mData.isEmpty()) {
            return;
        }
        // Rounds to the nearest row and clamps to the list in case the offset is not exactly on
        // one.
        int position = Math.max(0, Math.min(mData.size() - 1, Math.round(mScrollY / (float) mItemHeight)));
        mScrollY = position * mItemHeight;
        invalidate();
        // A scroll that ends on the same position leaves the listener silent.
        if (position != mSelectedPosition) {
            mSelectedPosition = position;
            if (mListener != null) {
                mListener.onItemSelected(this, mData.get(position), position);
            }
        }
    }

    private int maxScroll() {
        // The offset with the last row in the middle; 0 for zero or one item.
        return Math.max(0, (mData.size() - 1) * mItemHeight);
    }

    private int clampScroll(int scrollY) {
        return Math.max(0, Math.min(maxScroll(), scrollY));
    }

    private int snap(int scrollY) {
        // Nearest multiple of the row height, clamped: 130 with 84 px rows gives 168.
        return clampScroll(Math.round(scrollY / (float) mItemHeight) * mItemHeight);
    }

    private void recycleVelocityTracker() {
        // Recycled on each up and cancel; the next touch event obtains a new one.
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}
