/** Stand-in for the maker's common library (not served): an image view that shows its image as a circle. */
package com.baijiahulian.common.image;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.RoundingParams;

public class CircleImageView extends CommonImageView {

    public CircleImageView(Context context) {
        super(context);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Image and placeholders alike are clipped to the circle.
        getHierarchy().setRoundingParams(RoundingParams.asCircle());
    }
}
