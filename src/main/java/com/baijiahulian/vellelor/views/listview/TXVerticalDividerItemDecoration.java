/*
 * Draws a solid-colour horizontal line under list items, inset by the list padding plus the given
 * left and right margins, on top of the children. No item offsets are set, so the line covers what
 * lies just below each child instead of taking space.
 */
package com.baijiahulian.vellelor.views.listview;

import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class TXVerticalDividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable mDivider;
    private int mDividerSize;
    private int mMarginLeft;
    private int mMarginRight;
    private boolean mEnabledLoadMore;

    /**
     * @param color      分割线的颜色
     * @param size       分割线的高度
     * @param left       分割线左侧的空白
     * @param right      分割线右侧的空白
     * @param moreEnable 是否开启 loadMore
     */
    public TXVerticalDividerItemDecoration(@ColorInt int color, int size, int left, int right, boolean moreEnable) {
        mDivider = new ColorDrawable(color);
        mDividerSize = size;
        mMarginLeft = left;
        mMarginRight = right;
        mEnabledLoadMore = moreEnable;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        final int left = parent.getPaddingLeft() + mMarginLeft;
        final int right = parent.getWidth() - parent.getPaddingRight() - mMarginRight;

        int childCount = state.getItemCount();


        // Positions from marginBottomPosition on get no line: with 10 items and load-more on it is
        // 8, so items 0 to 7 get lines but the last item and the footer do not.
        int marginBottomPosition = childCount - 1;
        if (mEnabledLoadMore) {
            marginBottomPosition -= 1;
        }

        // The loop bound is the adapter item count; getChildAt returns null past the attached
        // children, which the null check skips.
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (child != null) {
                int position = parent.getChildAdapterPosition(child);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // translationY is rounded to whole pixels so the line follows items while they
                // move.
                final int top = child.getBottom() + params.bottomMargin + (int) (child.getTranslationY() + 0.5f);
                final int bottom = top + mDividerSize;

                if (position >= 0 && position < marginBottomPosition) {
                    mDivider.setBounds(left, top, right, bottom);
                    // The line takes the child's alpha, so it fades with it.
                    mDivider.setAlpha((int) (child.getAlpha() * 255.0f));
                    mDivider.draw(c);
                }
            }
        }
    }
}
