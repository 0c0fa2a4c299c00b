/** Stand-in for the maker's common library (not served): scrollable wheel of items for pickers. */
package com.baijiahulian.common.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.Scroller;

import com.baijiahulian.common.pickerview.adapter.WheelAdapter;
import com.baijiahulian.common.pickerview.listener.OnItemSelectedListener;

/**
 * A vertical wheel that draws the adapter's items (their toString()) in rows, the selected one in
 * the centre between two lines. Dragging scrolls it, a fling keeps it turning, and it always comes
 * to rest on a whole item. A cyclic wheel wraps around at both ends.
 * <p>
 * The selection listener runs when a user scroll comes to rest on an item other than the last
 * selected one; setCurrentItem and setAdapter never call it.
 */
public class WheelView extends View {

    /**
     * Told at the start of each fling, before the wheel moves.
     */
    public interface OnFlingListener {
        /**
         * @param vel the item index the fling heads for, not yet limited to the items; the
         *            listener may give the wheel more items (setAdapter) and the fling then uses
         *            them
         */
        void onFling(int vel);
    }

    private static final int VISIBLE_ITEMS = 7;
    private static final int SNAP_DURATION = 200;
    private static final int MEASURED_ITEMS = 50;
    private static final int FAR = Integer.MAX_VALUE / 4;

    private WheelAdapter mAdapter;
    private boolean mCyclic;
    private int mCurrentItem;
    private int mReportedItem;
    // Scroll position in pixels: item i is centred when mScrollY == i * mItemHeight.
    private float mScrollY;
    private boolean mTouching;
    private boolean mFlinging;

    private final float mItemHeight;
    private final float mTextPadding;
    private final Paint mCenterPaint;
    private final Paint mOuterPaint;
    private final Paint mLinePaint;
    private final Scroller mScroller;
    private final GestureDetector mGestureDetector;

    private OnItemSelectedListener mOnItemSelectedListener;
    private OnFlingListener mOnFlingListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        float textSize = 16 * context.getResources().getDisplayMetrics().scaledDensity;
        mItemHeight = textSize * 2.4f;
        mTextPadding = 8 * density;

        mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCenterPaint.setTextAlign(Paint.Align.CENTER);
        mCenterPaint.setTextSize(textSize * 1.1f);
        mCenterPaint.setColor(0xFF333333);

        mOuterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mOuterPaint.setTextAlign(Paint.Align.CENTER);
        mOuterPaint.setTextSize(textSize);

        mLinePaint = new Paint();
        mLinePaint.setColor(0xFFDDDDDD);
        mLinePaint.setStrokeWidth(Math.max(1f, density));

        mScroller = new Scroller(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                mScrollY += distanceY;
                clampScroll();
                updateCurrentItem();
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                startFling((int) -velocityY);
                return true;
            }
        });
    }

    public void setAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        int count = getCount();
        if (count > 0) {
            if (isIdle()) {
                // Keeps the selected index, limited to the new items.
                mCurrentItem = Math.max(0, Math.min(mCurrentItem, count - 1));
                mScrollY = mCurrentItem * mItemHeight;
                mReportedItem = mCurrentItem;
            } else {
                clampScroll();
                updateCurrentItem();
            }
        }
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Selects the item at once, without telling the listener. Before an adapter is set the index
     * is kept and applied to it.
     */
    public void setCurrentItem(int index) {
        mScroller.forceFinished(true);
        mFlinging = false;
        int count = getCount();
        if (index < 0) index = 0;
        if (count > 0 && index > count - 1) index = count - 1;
        mCurrentItem = index;
        mReportedItem = index;
        mScrollY = index * mItemHeight;
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        if (!cyclic && isIdle() && getCount() > 0) {
            updateCurrentItem();
            mScrollY = mCurrentItem * mItemHeight;
        }
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    public void setOnFlingListener(OnFlingListener listener) {
        mOnFlingListener = listener;
    }

    private int getCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    private boolean isIdle() {
        return !mTouching && mScroller.isFinished();
    }

    private void clampScroll() {
        if (mCyclic) return;
        float max = Math.max(0, getCount() - 1) * mItemHeight;
        if (mScrollY < 0) mScrollY = 0;
        if (mScrollY > max) mScrollY = max;
    }

    private void updateCurrentItem() {
        int count = getCount();
        if (count == 0) return;
        int pos = Math.round(mScrollY / mItemHeight);
        if (mCyclic) {
            mCurrentItem = ((pos % count) + count) % count;
        } else {
            mCurrentItem = Math.max(0, Math.min(pos, count - 1));
        }
    }

    private void startFling(int velocityY) {
        int startY = Math.round(mScrollY);
        // First an unlimited fling, only to learn where it would end.
        mScroller.fling(0, startY, 0, velocityY, 0, 0, -FAR, FAR);
        int target = Math.round(mScroller.getFinalY() / mItemHeight);
        mScroller.forceFinished(true);
        if (mOnFlingListener != null) {
            mOnFlingListener.onFling(target);
        }
        int count = getCount();
        if (count == 0) return;
        int minY = mCyclic ? -FAR : 0;
        int maxY = mCyclic ? FAR : (int) ((count - 1) * mItemHeight);
        mScroller.fling(0, startY, 0, velocityY, 0, 0, minY, maxY);
        mFlinging = true;
        postInvalidateOnAnimation();
    }

    /**
     * Scrolls to the nearest whole item.
     */
    private void snap() {
        if (getCount() == 0) return;
        float target = Math.round(mScrollY / mItemHeight) * mItemHeight;
        if (!mCyclic) {
            target = Math.max(0, Math.min(target, (getCount() - 1) * mItemHeight));
        }
        int dy = Math.round(target - mScrollY);
        if (dy == 0) {
            settle();
        } else {
            mScroller.startScroll(0, Math.round(mScrollY), 0, dy, SNAP_DURATION);
            postInvalidateOnAnimation();
        }
    }

    /**
     * The wheel is at rest: centre the item exactly and report a new selection.
     */
    private void settle() {
        if (getCount() == 0) return;
        updateCurrentItem();
        mScrollY = mCurrentItem * mItemHeight;
        invalidate();
        if (mCurrentItem != mReportedItem) {
            mReportedItem = mCurrentItem;
            if (mOnItemSelectedListener != null) {
                mOnItemSelectedListener.onItemSelected(mCurrentItem);
            }
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            mScrollY = mScroller.getCurrY();
            clampScroll();
            updateCurrentItem();
            if (mScroller.isFinished()) {
                if (mFlinging) {
                    mFlinging = false;
                    snap();
                } else {
                    settle();
                }
            } else {
                postInvalidateOnAnimation();
            }
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getCount() == 0) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mTouching = true;
            mFlinging = false;
            mScroller.forceFinished(true);
            ViewParent parent = getParent();
            if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
        }
        mGestureDetector.onTouchEvent(event);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mTouching = false;
            ViewParent parent = getParent();
            if (parent != null) parent.requestDisallowInterceptTouchEvent(false);
            if (!mFlinging) {
                snap();
            }
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = 0;
        int count = getCount();
        for (int i = 0; i < count && i < MEASURED_ITEMS; i++) {
            textWidth = Math.max(textWidth, mCenterPaint.measureText(textOf(i)));
        }
        if (count > MEASURED_ITEMS) {
            textWidth = Math.max(textWidth, mCenterPaint.measureText(textOf(count - 1)));
        }
        int wantWidth = (int) Math.ceil(textWidth + 2 * mTextPadding) + getPaddingLeft() + getPaddingRight();
        int wantHeight = (int) Math.ceil(mItemHeight * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(wantWidth, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(wantHeight, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    private String textOf(int index) {
        Object item = mAdapter.getItem(index);
        return item == null ? "" : item.toString();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        float contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float centreY = getPaddingTop() + contentHeight / 2f;
        float centreX = left + (right - left) / 2f;
        float available = right - left - 2 * mTextPadding;

        int count = getCount();
        if (count > 0) {
            int base = (int) Math.floor(mScrollY / mItemHeight);
            float offset = mScrollY - base * mItemHeight;
            int half = (int) Math.ceil(contentHeight / 2f / mItemHeight) + 1;
            for (int i = -half; i <= half; i++) {
                int pos = base + i;
                int index;
                if (mCyclic) {
                    index = ((pos % count) + count) % count;
                } else if (pos < 0 || pos >= count) {
                    continue;
                } else {
                    index = pos;
                }
                float y = centreY + i * mItemHeight - offset;
                float distance = Math.abs(y - centreY);
                Paint paint;
                if (distance < mItemHeight / 2f) {
                    paint = mCenterPaint;
                } else {
                    paint = mOuterPaint;
                    float fade = contentHeight > 0 ? 1f - distance / (contentHeight / 2f + mItemHeight) : 1f;
                    paint.setColor(Color.argb((int) (255 * Math.max(0.15f, fade)), 0x99, 0x99, 0x99));
                }
                String text = textOf(index);
                float textWidth = paint.measureText(text);
                Paint.FontMetrics fm = paint.getFontMetrics();
                float baseline = y - (fm.ascent + fm.descent) / 2f;
                canvas.save();
                if (available > 0 && textWidth > available) {
                    // Too wide: squeeze the text into the wheel's width.
                    canvas.scale(available / textWidth, 1f, centreX, y);
                }
                canvas.drawText(text, centreX, baseline, paint);
                canvas.restore();
            }
        }
        float top = centreY - mItemHeight / 2f;
        float bottom = centreY + mItemHeight / 2f;
        canvas.drawLine(left, top, right, top, mLinePaint);
        canvas.drawLine(left, bottom, right, bottom, mLinePaint);
    }
}
