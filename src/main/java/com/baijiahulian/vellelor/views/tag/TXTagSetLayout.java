/*
 * Lays out views produced by a BaseAdapter as tags that flow left to right and wrap onto a new row
 * when the next tag would cross the right padding. drawLayout recreates every child from the
 * adapter, onMeasure simulates the wrapping to compute the height, and onLayout repeats the
 * wrapping to place the children. Column and row gaps come from the columnSpace and verticalSpace
 * attributes. A DataSetObserver registered in setAdapter rebuilds the children whenever the
 * adapter reports a change.
 */
package com.baijiahulian.vellelor.views.tag;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.baijiahulian.vellelor.base.R;

public class TXTagSetLayout extends ViewGroup {
    private BaseAdapter mAdapter;
    private int mVerticalSpace;
    private int mColumnSpace;
    private DataChangeObserver mObserver;
    private static final int DEFAULT_SPACE = 5;

    public TXTagSetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TXTagSetLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TXTagSetLayout);
        try {
            // getDimension returns pixels, so the DEFAULT_SPACE fallback is 5 raw pixels and is
            // not scaled for density. The int cast truncates fractional values.
            mVerticalSpace = (int) a.getDimension(R.styleable.TXTagSetLayout_verticalSpace, DEFAULT_SPACE);
            mColumnSpace = (int) a.getDimension(R.styleable.TXTagSetLayout_columnSpace, DEFAULT_SPACE);
        } finally {
            // recycle runs in finally so the TypedArray is returned even if reading an attribute
            // throws.
            a.recycle();
        }
    }


    private void drawLayout() {
        // Each rebuild discards all children and asks the adapter for fresh views with a null
        // convertView, so no view is reused across changes.
        this.removeAllViews();
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View v = mAdapter.getView(i, null, this);
            this.addView(v);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The tags wrap at the width the parent gives (all of it, for a wrap-content width).
        // Without a size limit this is 0, so every child but the first wraps onto its own row.
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int paddingLeft = getPaddingLeft(), paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop(), paddingBottom = getPaddingBottom();
        // Worked example: width 300, padding 10 on every side, column space 5, vertical space 5,
        // and three children 100 wide and 40 tall. The first child ends at x 115. The second fits
        // (115+100+10=225) and ends at 220. The third fails (330>300) and wraps, so curLineY
        // becomes 55 and the height is 55+40+10=105.
        int sizeHeight = 0, curLineX = paddingLeft, curLineY = paddingTop, curLineMaxY = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams childParam = child.getLayoutParams();
            // getChildMeasureSpec subtracts the padding from the parent's spec, so a match_parent
            // child fills only the space inside the padding.
            int calWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec, paddingLeft + paddingRight, childParam.width);
            int calHeighthMeasureSpec = getChildMeasureSpec(heightMeasureSpec, paddingTop + paddingBottom, childParam.height);
            child.measure(calWidthMeasureSpec, calHeighthMeasureSpec);
            int childHeight = child.getMeasuredHeight();
            int childWeight = child.getMeasuredWidth();
            if (curLineX + childWeight + paddingRight <= sizeWidth) { // next to
                curLineX += (childWeight + mColumnSpace);
                if (curLineMaxY < childHeight)
                    curLineMaxY = childHeight;
            } else { // new line: below the row's tallest child, as onLayout places it
                curLineX = paddingLeft;
                curLineY += (curLineMaxY + mVerticalSpace);
                curLineMaxY = childHeight;
                curLineX += (childWeight + mColumnSpace);
            }
        }
        // The last row is still open when the loop ends, so its tallest child and the bottom
        // padding are added here. resolveSize then applies an EXACTLY or AT_MOST height limit to
        // the result.
        sizeHeight += (curLineY + curLineMaxY + paddingBottom);
        setMeasuredDimension(sizeWidth, resolveSize(sizeHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Rows break using the same fit test as onMeasure, but against the width of the given
        // bounds.
        int width = r - l;
        int xpos = getPaddingLeft();
        int ypos = getPaddingTop();
        int paddingRight = getPaddingRight();
        int currentLineHeight = 0;
        int preRowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = this.getChildAt(i);
            // GONE children take no space and do not advance the row.
            if (child.getVisibility() != GONE) {
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                currentLineHeight = Math.max(childHeight, currentLineHeight);
                if (xpos + childWidth + paddingRight > width) {
                    // preRowHeight holds the tallest child of the row just finished, so the new
                    // row starts below that child plus the vertical gap.
                    ypos = ypos + mVerticalSpace + preRowHeight;
                    xpos = getPaddingLeft();
                    currentLineHeight = childHeight;
                }
                child.layout(xpos, ypos, xpos + childWidth, ypos + childHeight);
                xpos += (childWidth + mColumnSpace);
                preRowHeight = currentLineHeight;
            }
        }
    }

    public void setAdapter(BaseAdapter adapter) {
        // Only the first adapter is accepted. Later calls return without swapping adapters or
        // redrawing.
        if (mAdapter != null) {
            return;
        }
        mAdapter = adapter;
        if (mObserver == null) {
            mObserver = new DataChangeObserver();
            // The observer is created and registered once, with the first adapter.
            mAdapter.registerDataSetObserver(mObserver);
        }
        drawLayout();
    }

    class DataChangeObserver extends DataSetObserver {

        @Override
        public void onChanged() {
            // Calling notifyDataSetChanged on the adapter lands here and rebuilds every child.
            drawLayout();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
        }
    }
}
