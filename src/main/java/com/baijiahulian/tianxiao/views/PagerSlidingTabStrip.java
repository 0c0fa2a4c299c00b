/*
 * Keeps two fields, the current page and the fraction scrolled toward the next page, as the only
 * state shared between the pager callbacks and drawing. The inner PageListener writes them from
 * the pager's callbacks, scrolls the strip to follow, and invalidates; onDraw reads them to place
 * the indicator over a thin full-width underline. setViewPager must come after the pager has its
 * adapter. Each call rebuilds every tab and moves the listener off any earlier pager.
 */
package com.baijiahulian.tianxiao.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.tianxiao.base.R;

/**
 * Tab strip for a ViewPager: one tab per page title, sharing the width equally, with a line under
 * the current tab that follows the pager while it scrolls. A tap on a tab shows its page. The
 * strip listens to the pager itself and passes every page event on to the listener set by
 * setOnPageChangeListener.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Child i is the tab for page i; updateTabColors casts every child to TextView, so only
     * TextViews may be added here.
     */
    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint;
    private final Paint mUnderlinePaint;
    private final int mIndicatorHeight;
    private final int mUnderlineHeight;
    private final int mSelectedTextColor;
    private final int mTextColor;

    private ViewPager mPager;
    private ViewPager.OnPageChangeListener mDelegatePageListener;
    private final PageListener mPageListener = new PageListener();

    /**
     * Index of the left page of the pair being scrolled; paired with mCurrentPositionOffset, the
     * fraction (0 up to below 1) of the way to the next page.
     */
    private int mCurrentPosition;
    private float mCurrentPositionOffset;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fill viewport stretches the container to the strip's width so weighted tabs share it.
        // HorizontalScrollView skips onDraw unless setWillNotDraw(false) is called, so without it
        // no line would be drawn.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);

        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mIndicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        // At density 1.0, 0.5dp truncates to 0 px, so the floor of 1 keeps the underline visible.
        mUnderlineHeight = Math.max(1, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, getResources().getDisplayMetrics()));
        mSelectedTextColor = getResources().getColor(R.color.TX_CO_BLUEMAJ);
        mTextColor = getResources().getColor(R.color.TX_CO_BSIX);

        mIndicatorPaint = new Paint();
        mIndicatorPaint.setAntiAlias(true);
        mIndicatorPaint.setStyle(Paint.Style.FILL);
        mIndicatorPaint.setColor(mSelectedTextColor);

        mUnderlinePaint = new Paint();
        mUnderlinePaint.setAntiAlias(true);
        mUnderlinePaint.setStyle(Paint.Style.FILL);
        mUnderlinePaint.setColor(getResources().getColor(R.color.TX_CO_BD));
    }

    /**
     * Builds the tabs from the pager's adapter, which must be set before.
     */
    public void setViewPager(ViewPager pager) {
        // Detaching from the old pager stops it from moving this strip's line once a new pager is
        // set.
        if (mPager != null) {
            mPager.removeOnPageChangeListener(mPageListener);
        }
        mPager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.addOnPageChangeListener(mPageListener);
        buildTabs();
    }

    /**
     * Receives the pager's page events through this strip.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mDelegatePageListener = listener;
    }

    private void buildTabs() {
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = mPager.getAdapter();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 gives each tab an equal share, e.g. 3 tabs on a 900px strip
            // get 300px each.
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // The indicator starts under the pager's current page with no offset, before any scroll
        // event arrives.
        mCurrentPosition = mPager.getCurrentItem();
        mCurrentPositionOffset = 0;
        updateTabColors(mCurrentPosition);
        invalidate();
    }

    private void updateTabColors(int selected) {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            tab.setTextColor(i == selected ? mSelectedTextColor : mTextColor);
            tab.setSelected(i == selected);
        }
    }

    private void scrollToTab(int position, int offset) {
        if (position < 0 || position >= mTabsContainer.getChildCount()) return;
        // Scrolls so the tab's left edge (plus offset) meets the strip's left edge;
        // HorizontalScrollView clamps the value to its scroll range.
        scrollTo(mTabsContainer.getChildAt(position).getLeft() + offset, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        canvas.drawRect(0, height - mUnderlineHeight, mTabsContainer.getWidth(), height, mUnderlinePaint);

        int count = mTabsContainer.getChildCount();
        // The position can be out of range before tabs are built, or after the adapter count
        // shrinks, so nothing is drawn then.
        if (count == 0 || mCurrentPosition < 0 || mCurrentPosition >= count) return;
        View current = mTabsContainer.getChildAt(mCurrentPosition);
        float left = current.getLeft();
        float right = current.getRight();
        // While the pager scrolls, the line slides between this tab and the next.
        if (mCurrentPositionOffset > 0f && mCurrentPosition < count - 1) {
            View next = mTabsContainer.getChildAt(mCurrentPosition + 1);
            // Linear blend of the two tabs' edges: with offset 0.25, current left 0 and next left
            // 200, left becomes 0.75*0 + 0.25*200 = 50.
            left = mCurrentPositionOffset * next.getLeft() + (1f - mCurrentPositionOffset) * left;
            right = mCurrentPositionOffset * next.getRight() + (1f - mCurrentPositionOffset) * right;
        }
        canvas.drawRect(left, height - mIndicatorHeight, right, height, mIndicatorPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            mCurrentPosition = position;
            mCurrentPositionOffset = positionOffset;
            if (position >= 0 && position < mTabsContainer.getChildCount()) {
                // The scroll follows the pager in proportion: offset 0.5 on a 180px tab scrolls
                // 90px past that tab's left edge.
                scrollToTab(position, (int) (positionOffset * mTabsContainer.getChildAt(position).getWidth()));
            }
            invalidate();
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            updateTabColors(position);
            // During a swipe the offset is nonzero and onPageScrolled already owns the position,
            // so it is left alone here.
            if (mCurrentPositionOffset == 0f) {
                // A jump without scrolling (setCurrentItem without smooth scroll) moves the line
                // here.
                mCurrentPosition = position;
                invalidate();
            }
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // Once settled, the position is re-read from the pager and the offset zeroed, so a
                // leftover fraction from the last scroll event cannot leave the line between two
                // tabs.
                mCurrentPosition = mPager.getCurrentItem();
                mCurrentPositionOffset = 0f;
                scrollToTab(mCurrentPosition, 0);
                invalidate();
            }
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageScrollStateChanged(state);
            }
        }
    }
}
