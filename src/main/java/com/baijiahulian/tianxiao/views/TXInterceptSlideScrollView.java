/*
 * Scroll view that takes a touch gesture over from its children once the finger has moved
 * vertically more than the system touch slop from where it went down.
 */
package com.baijiahulian.tianxiao.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * 纵向移动超过 touch slop 时拦截触摸事件
 */
public class TXInterceptSlideScrollView extends ScrollView {

    private int mTouchSlop;
    private int downX;
    private int downY;

    public TXInterceptSlideScrollView(Context context) {
        super(context);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        // The touch slop is scaled for the device density; all three constructors read it the same
        // way.
        mTouchSlop = configuration.getScaledTouchSlop();
    }

    public TXInterceptSlideScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
    }

    public TXInterceptSlideScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used so the reference point does not move with the
                // view's own scrolling or position.
                downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int moveY = (int) ev.getRawY();
                // Example: with a slop of 24px and a down at y 500, a move to y 530 differs by 30
                // and is intercepted, while a move to 520 falls through to ScrollView's own check.
                // Horizontal movement is not tested.
                if (Math.abs(moveY - downY) > mTouchSlop) {
                    return true;
                }
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }
}
