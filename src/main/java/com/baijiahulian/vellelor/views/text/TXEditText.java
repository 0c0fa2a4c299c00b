package com.baijiahulian.vellelor.views.text;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Edit text whose input can be limited to a number of characters.
 */
public class TXEditText extends EditText {

    public TXEditText(Context context) {
        super(context);
    }

    public TXEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TXEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Limits the text to max characters; input past the limit is cut off. It replaces any length
     * limit set before (also android:maxLength) and keeps the other filters.
     */
    public void setLimitLength(int max) {
        List<InputFilter> filters = new ArrayList<>();
        for (InputFilter filter : getFilters()) {
            if (!(filter instanceof TXLengthFilter) && !(filter instanceof InputFilter.LengthFilter)) {
                filters.add(filter);
            }
        }
        filters.add(new TXLengthFilter(max));
        setFilters(filters.toArray(new InputFilter[filters.size()]));
    }
}
