/** Stand-in for the maker's common library (not served): page indicator dots. */
package com.baijiahulian.common.tools.viewsupport;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page, with the current page's dot highlighted.
 */
public class SlideDotView extends View {

    private static final int COLOR_SELECTED = 0xFFFFFFFF;
    private static final int COLOR_NORMAL = 0x66FFFFFF;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDiameter;
    private final float mGap;
    private int mCount;
    private int mSelected;

    public SlideDotView(Context context) {
        this(context, null);
    }

    public SlideDotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideDotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        mDiameter = 6 * density;
        mGap = 8 * density;
    }

    /**
     * Shows count dots with the first one selected.
     */
    public void init(int count) {
        mCount = Math.max(0, count);
        mSelected = 0;
        requestLayout();
        invalidate();
    }

    /**
     * Highlights the dot of the page; a position outside the dots highlights none.
     */
    public void setSelected(int position) {
        mSelected = position;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) Math.ceil(mCount * mDiameter + Math.max(0, mCount - 1) * mGap) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(mDiameter) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCount == 0) return;
        float total = mCount * mDiameter + (mCount - 1) * mGap;
        float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float x = getPaddingLeft() + (contentWidth - total) / 2f + mDiameter / 2f;
        float y = getPaddingTop() + contentHeight / 2f;
        float radius = mDiameter / 2f;
        for (int i = 0; i < mCount; i++) {
            mPaint.setColor(i == mSelected ? COLOR_SELECTED : COLOR_NORMAL);
            canvas.drawCircle(x, y, radius, mPaint);
            x += mDiameter + mGap;
        }
    }
}
