/*
 * A ViewPager whose swiping is off by default. While unableScroll is true, both touch handling and
 * touch interception return false, so drags pass to other views and pages change only from code.
 * setCanScroll(true) restores normal swiping.
 */
package com.baijiahulian.tianxiao.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class UnScrollViewPager extends ViewPager {

    private boolean unableScroll=true;

    public UnScrollViewPager(Context context) {
        super(context);
    }

    public UnScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean scrole){
        unableScroll=!scrole;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (unableScroll) return false;
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (unableScroll) return false;
        return super.onInterceptTouchEvent(ev);
    }
}
