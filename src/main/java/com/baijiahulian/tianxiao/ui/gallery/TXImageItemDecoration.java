/*
 * Adds even grid spacing around the image picker's items and, while the list scrolls, draws a band
 * at the top with the year and month of the first visible image. getItemOffsets spreads mSpace so
 * every column ends up the same width, gives every row a top gap and only the last row a bottom
 * gap. For grid layouts it also tracks how many items sit in the last row, recounting on position
 * 0 or when the item count changes. onDrawOver finds the date through the adapter's
 * ImageViewHolder, whose item layout must carry a TXImageModel tag.
 */
package com.baijiahulian.tianxiao.ui.gallery;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.base.gallery.model.TXImageModel;
import com.baijiahulian.tianxiao.base.type.TXDate;
import com.baijiahulian.tianxiao.ui.gallery.adapter.TXImagePickerAdapter;

import java.util.Date;

public class TXImageItemDecoration extends RecyclerView.ItemDecoration {

    private int mSpace;
    private int mSpanCount;

    private Paint mDateBgPaint;
    private Paint mClearPaint;
    private Paint mDateTextPaint;
    private int mDateBgHeight;
    private int mDateTextPadding;

    private int mRadixX;
    private int mItemCountInLastLine;
    /**
     * Item count from the last recount; -1 makes the first grid pass count as a change.
     */
    private int mOldItemCount = -1;
    private float mTextY;


    public TXImageItemDecoration(Context context, int space) {
        this(context, space, 1);
    }

    public TXImageItemDecoration(Context context, int space, int spanCount) {
        mSpace = space;
        mSpanCount = spanCount;
        // Integer share of the space per column; with space 12 and 3 columns it is 4, so columns
        // get left/right 12/4, 8/8 and 4/12, making every inner gap 12 and each column 16
        // narrower.
        mRadixX = space / spanCount;

        mDateBgPaint = new Paint();
        mDateBgPaint.setAntiAlias(true);
        mDateBgPaint.setColor(ContextCompat.getColor(context, R.color.TX_CO_BLACK_50));

        mClearPaint = new Paint();
        mClearPaint.setAntiAlias(true);
        mClearPaint.setColor(Color.TRANSPARENT);

        mDateTextPaint = new Paint();
        mDateTextPaint.setAntiAlias(true);
        mDateTextPaint.setColor(ContextCompat.getColor(context, R.color.TX_CO_WHITE));
        mDateTextPaint.setTextSize(context.getResources().getDimension(R.dimen.TX_FT_SUB));

        mDateBgHeight = context.getResources().getDimensionPixelOffset(R.dimen.tx_height_section_with_text);
        mDateTextPadding = context.getResources().getDimensionPixelOffset(R.dimen.tx_cell_space_20);

        Rect textBounds = new Rect();
        String s = new TXDate(new Date()).formatYYYYM();
        mDateTextPaint.getTextBounds(s, 0, s.length(), textBounds);
        // Baseline offset that centres the text in the band: band 40, ascent -15, descent 5 give
        // (40 - 20) / 2 + 15 = 25.
        mTextY = (float)((mDateBgHeight - (mDateTextPaint.descent() - mDateTextPaint.ascent())) / 2.0f - mDateTextPaint.ascent());
    }

    @Override
    public void getItemOffsets(Rect outRect, final View view, final RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        int itemCount = state.getItemCount();
        int itemPos = params.getViewLayoutPosition();

        int spanSize = 1; // 所占用的位置
        int spanIndex = 0; // 开始所在的位置
        boolean isDirty = false;

        if (params instanceof GridLayoutManager.LayoutParams) {
            GridLayoutManager.LayoutParams p = (GridLayoutManager.LayoutParams) params;
            spanSize = p.getSpanSize();
            spanIndex = p.getSpanIndex();
            // Recount on the first item or a changed count; one-column layouts skip this because
            // only their last item gets a bottom gap.
            if ((itemPos == 0 || (mOldItemCount != itemCount)) && mSpanCount > 1) {
                int count = 0;
                // Scans the last mSpanCount positions, restarting at 1 whenever a row begins at
                // span index 0, so count ends as the size of the final row; with 7 items in 3
                // spans, positions 4, 5, 6 have indexes 1, 2, 0 and count goes 1, 2, 1.
                for (int i = itemCount - mSpanCount; i < itemCount; i++) {
                    // 首列为0
                    int index = ((GridLayoutManager) parent.getLayoutManager()).getSpanSizeLookup().getSpanIndex(i, mSpanCount);
                    if (index == 0) {
                        count = 1;
                    } else {
                        count++;
                    }
                }
                mItemCountInLastLine = count;

                if (mOldItemCount != itemCount) {
                    mOldItemCount = itemCount;
                    isDirty = true;
                }
                // Items offset before the count changed kept old bottom gaps, so all decorations
                // are redone; the call is posted because RecyclerView rejects it during a layout
                // pass.
                if (isDirty && itemPos != 0) {
                    parent.post(new Runnable() {
                        @Override
                        public void run() {
                            parent.invalidateItemDecorations();
                        }
                    });
                }
            }
        } else if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
            // A full-span staggered item counts as all columns; mItemCountInLastLine is not
            // recounted here and keeps its last value, 0 until a grid pass sets it.
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) params;
            if (p.isFullSpan()) {
                spanSize = mSpanCount;
            }
            spanIndex = p.getSpanIndex();
        }

        // Items with no valid span (size below 1, negative index or wider than the grid) leave
        // outRect unchanged.
        if (spanSize < 1 || spanIndex < 0 || spanSize > mSpanCount)
            return;

        // 为了均分空间,设置均分后的间隔
        // 一倍间隔大小 = 总间隔/列数
        // 设置左边距 = 间隔 - 一倍间隔大小 * 所在位置(即间隔数)
        outRect.left = mSpace - mRadixX * (spanIndex);
        // 设置右边距 = 一倍间隔大小 * (所在位置+占用数)
        outRect.right = mRadixX + mRadixX * (spanIndex + spanSize - 1);

        //最后一行设置底部间距
        if (mSpanCount == 1 && itemPos == itemCount - 1) {
            // With one column only the final item gets a bottom gap; other layouts use the
            // last-row count instead.
            outRect.bottom = mSpace;
        } else if (itemPos >= (itemCount - mItemCountInLastLine) && itemPos < itemCount) { //StaggeredGridLayoutManager许多item都是同一个spanIndex，所以不能要求itemPos完全相等;
            outRect.bottom = mSpace;
        }

        //所有行的上边距都设置为mSpace
        outRect.top = mSpace;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // While idle no date band is drawn; only the transparent paint covers the band area before
        // returning.
        if (parent.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            c.drawRect(0, parent.getPaddingTop(),
                    parent.getRight() - parent.getPaddingRight(), parent.getPaddingTop() + mDateBgHeight, mClearPaint);
            return;
        }
        // The layout manager must be a LinearLayoutManager or a subclass for this cast.
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();//GridLayoutManager也是LinearLayoutManager的子类
        int position = layoutManager.findFirstVisibleItemPosition();
        RecyclerView.ViewHolder holder = parent.findViewHolderForAdapterPosition(position);
        // Each missing link in the chain (holder, holder type, tag, model type, date) ends the
        // draw with no band this frame.
        if (holder == null)
            return;

        if (!(holder instanceof TXImagePickerAdapter.ImageViewHolder))
            return;
        Object m = ((TXImagePickerAdapter.ImageViewHolder) holder).mItemLayout.getTag();
        if (m == null)
            return;
        if(!(m instanceof TXImageModel))
            return;
        TXDate d = ((TXImageModel) m).getDate();
        if (d == null)
            return;

        String s = d.formatYYYYM();

        // Drawn after the items, so the band covers the top of the list just inside the top
        // padding.
        c.drawRect(0, parent.getPaddingTop(),parent.getRight() - parent.getPaddingRight(),
                parent.getPaddingTop()+mDateBgHeight,  mDateBgPaint);

        c.drawText(s, parent.getPaddingLeft() + mDateTextPadding, parent.getPaddingTop() + mTextY, mDateTextPaint);

    }

}
