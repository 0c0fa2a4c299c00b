package com.baijiahulian.tianxiao.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The spinning loading indicator shown while an image or page loads.
 */
public class TXProgressBar extends ProgressBar {

    public TXProgressBar(Context context) {
        this(context, null);
    }

    public TXProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyle);
    }

    public TXProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // it shows that something is going on, not how far it has got
        setIndeterminate(true);
    }
}
