/*
 * Plain ImageView subclass with no behavior of its own; the two-argument constructor passes a
 * default style attribute of 0.
 */
package com.baijiahulian.tianxiao.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TXListProgressView extends ImageView{
    public TXListProgressView(Context context) {
        super(context);
    }

    public TXListProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TXListProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
