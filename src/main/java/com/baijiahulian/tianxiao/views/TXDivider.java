package com.baijiahulian.tianxiao.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.baijiahulian.tianxiao.base.R;

public class TXDivider extends AppCompatImageView {

    public TXDivider(Context context) {
        this(context, null);
    }

    public TXDivider(Context context, AttributeSet attrs) {
        // The style resource is passed on as the default style for the three-argument constructor.
        this(context, attrs, R.style.TX_DIVIDER);
    }

    public TXDivider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TXDivider, defStyleAttr, 0);
        // Without txDivider_src, the divider shows the TX_CO_DIVIDER color resource.
        int resId = typedArray.getResourceId(R.styleable.TXDivider_txDivider_src, R.color.TX_CO_DIVIDER);
        setImageResource(resId);
        // The TypedArray is released here and must not be read afterwards.
        typedArray.recycle();
    }
}
