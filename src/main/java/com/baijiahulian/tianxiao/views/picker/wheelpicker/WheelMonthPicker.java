/*
 * Fills the wheel with twelve month labels and shifts by one between month numbers and item
 * positions, so position 0 is month 1. The setter and the getter both apply that shift, and the
 * constructor selects the current month through the setter.
 */
package com.baijiahulian.tianxiao.views.picker.wheelpicker;

import android.content.Context;
import android.util.AttributeSet;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.vellelor.views.picker.wheelpicker.IWheelMonthPicker;
import com.baijiahulian.vellelor.views.picker.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Months 1 to 12; the current month is selected at first.
 */
public class WheelMonthPicker extends WheelPicker implements IWheelMonthPicker {

    public WheelMonthPicker(Context context) {
        this(context, null);
    }

    public WheelMonthPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        List<String> months = new ArrayList<>();
        for (int month = 1; month <= 12; month++) {
            // The month number goes to tx_month_format as an unpadded int.
            months.add(getContext().getString(R.string.tx_month_format, month));
        }
        super.setData(months);
        // Calendar's months start from 0
        setSelectedMonth(Calendar.getInstance().get(Calendar.MONTH) + 1);
    }

    /**
     * @param month 1 to 12
     */
    @Override
    public void setSelectedMonth(int month) {
        // Month 3 selects position 2.
        setSelectedItemPosition(month - 1, false);
    }

    /**
     * @return 1 to 12
     */
    @Override
    public int getCurrentMonth() {
        // Position 11 reads back as month 12.
        return getCurrentItemPosition() + 1;
    }
}
