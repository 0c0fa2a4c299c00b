/*
 * Image view used as a divider line; its image comes from the txDivider_src attribute.
 */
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
        // No default style attribute; the three-argument constructor falls back to the TX_DIVIDER style.
        this(context, attrs, 0);
    }

    public TXDivider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TXDivider, defStyleAttr, R.style.TX_DIVIDER);
        // Without txDivider_src in the XML or the style, the image is the TX_CO_DIVIDER color
        // resource.
        int resId = typedArray.getResourceId(R.styleable.TXDivider_txDivider_src, R.color.TX_CO_DIVIDER);
        setImageResource(resId);
        // Returns the TypedArray for reuse, so no attribute may be read from it after this.
        typedArray.recycle();
    }
}
