/*
 * Lays radio buttons out in a grid with a fixed number of columns instead of RadioGroup's single
 * line. The column count and the horizontal and vertical gaps come from XML attributes or
 * setSpanCount; a count of zero or less falls back to RadioGroup's own measuring and layout.
 * onMeasure gives every child the same column width and sizes each row by its tallest child, and
 * onLayout places children row by row with the same row-break rule, so the two passes must stay in
 * step.
 */
package com.baijiahulian.tianxiao.views.dropDownMenu;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.baijiahulian.tianxiao.base.R;

/**
 * 按列数网格排列子视图的RadioGroup
 */
public class TXRadioGroup extends RadioGroup {
    /**
     * Columns per row; 0, the default, turns the grid off and defers to RadioGroup.
     */
    private int mSpanCount = 0;
    private int mVerticalSpacing = 0;
    /**
     * Gap between columns; stays 0 when the view is built without attributes.
     */
    private int mHorizontalSpacing;

    private RadioGroup.OnCheckedChangeListener mCheckedChangeListener;

    public TXRadioGroup(Context context) {
        super(context);
    }

    public TXRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
    }

    private void initAttrs(AttributeSet attrs) {
        Context context = getContext();
        Resources.Theme theme = context.getTheme();
        // Attributes absent from XML default to 0, which leaves the grid off.
        TypedArray a = theme.obtainStyledAttributes(attrs, R.styleable.TXRadioGroup, 0, 0);

        try {
            mHorizontalSpacing = (int) a.getDimension(R.styleable.TXRadioGroup_rg_horizontal_spacing, 0);
            mSpanCount = a.getInt(R.styleable.TXRadioGroup_rg_span_count, 0);
            mVerticalSpacing = (int) a.getDimension(R.styleable.TXRadioGroup_rg_vertical_spacing, 0);
        } finally {
            // Recycled in finally so the TypedArray is returned even if reading an attribute
            // throws.
            a.recycle();
        }
    }

    public void setSpanCount(int count) {
        mSpanCount = count;
        // requestLayout is needed so both onMeasure and onLayout run again with the new count.
        invalidate();
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mSpanCount <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);


        int measureWidth = 0;
        int measureHeight = 0;

        // Column width is the content width minus the gaps between columns, split evenly; example:
        // width 1000, padding 20 on each side, gap 10 and 3 columns give (1000 - 40 - 20) / 3 =
        // 313, the integer division dropping the remainder.
        int viewWidth = (widthSize - getPaddingLeft() - getPaddingRight() - mHorizontalSpacing * (mSpanCount - 1)) / mSpanCount;//每个item的宽度

        int rowWidth = 0;//每行的宽度
        int rowHeight = 0;//每行的高度

        final int count = getChildCount();
        for (int index = 0; index < count; index++) {
            View child = getChildAt(index);

            // The cast holds for children whose layout params extend MarginLayoutParams, as
            // RadioGroup's own params do.
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

            // Each child gets the column width in the parent's width mode, and its own height
            // within the group's.
            child.measure(MeasureSpec.makeMeasureSpec(viewWidth, widthMode),
                    getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height));
            //当前宽度
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;

            //开始新的一行
            if (index != 0 && index % mSpanCount == 0) {
                //比较每一行的宽度值，取最大值
                measureWidth = Math.max(rowWidth, measureWidth);
                //高度累加
                measureHeight += rowHeight + mVerticalSpacing;
                //新的一行的高度
                rowHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                //新的一行的宽度
                rowWidth = w;
            } else {
                //当前行宽累加
                rowWidth += w;
                //高度取当前行最高视图作为行高度
                rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }

            //最后一项
            if (index == count - 1) {
                // The last row is added only here, because rows are otherwise summed only when the
                // next row starts; with no children both totals stay 0 and only padding is added.
                measureHeight += rowHeight;
                measureWidth = Math.max(rowWidth, measureWidth);
            }
        }

        int pl = getPaddingLeft() + getPaddingRight();
        int pt = getPaddingTop() + getPaddingBottom();

        // Row widths sum child widths and margins without the column gaps; padding is added to
        // both totals here.
        measureWidth += pl;
        measureHeight += pt;


        // An exact size from the parent overrides the computed one; any other mode keeps the
        // content size.
        if (widthMode == MeasureSpec.EXACTLY) {//精确的宽度值
            measureWidth = widthSize;
        }

        if (heightMode == MeasureSpec.EXACTLY) {//精确的高度值
            measureHeight = heightSize;
        }

        setMeasuredDimension(measureWidth, measureHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mSpanCount <= 0) {
            super.onLayout(changed, l, t, r, b);
            return;
        }

        // Row breaks below use the same index test as onMeasure, so the rows placed here match the
        // heights that were measured.
        int left = getPaddingLeft();
        int top = getPaddingTop();

        final int count = getChildCount();
        int rowHeight = 0;//每行的高度
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);

            MarginLayoutParams lp = (MarginLayoutParams) view.getLayoutParams();

            //新的一行
            if (i != 0 && i % mSpanCount == 0) {
                //重置left
                left = getPaddingLeft();
                //top累加
                top += rowHeight + mVerticalSpacing;
                //行高度
                rowHeight = view.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            } else {
                //当前行高度
                rowHeight = Math.max(rowHeight, view.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }

            //视图起点开始摆放
            if (i % mSpanCount != 0) {
                // Every column but the first is preceded by a gap; example: padding 20, gap 10 and
                // width 313 put three columns at 20, 343 and 666.
                left += mHorizontalSpacing;
            }

            int rectLeft = left + lp.leftMargin;
            int rectTop = top + lp.topMargin;
            int rectRight = rectLeft + view.getMeasuredWidth();
            int rectBottom = rectTop + view.getMeasuredHeight();

            view.layout(rectLeft, rectTop, rectRight, rectBottom);
            // The cursor moves past the child and both of its margins, ready for the next column.
            left += lp.leftMargin + view.getMeasuredWidth() + lp.rightMargin;
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        // Once the last button is removed the checked id is cleared, so the group does not report
        // a button it no longer has.
        if (getChildCount() <= 0)
            clearCheck();
    }

}
