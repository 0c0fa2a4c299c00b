/*
 * Grid view that measures itself tall enough for all its rows, whatever height its parent offers.
 */
package com.baijiahulian.tianxiao.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class TXGridView extends GridView {

    public TXGridView(Context context) {
        super(context);
    }

    public TXGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TXGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度按全部内容展开测量
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The parent's height spec is ignored: AT_MOST with a size near the largest a MeasureSpec
        // can hold lets GridView report its full content height, and the shift keeps the size
        // clear of the two mode bits.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
