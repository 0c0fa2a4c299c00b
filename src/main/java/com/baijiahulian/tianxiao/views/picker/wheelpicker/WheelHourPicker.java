/*
 * Fills the wheel with 24 hour labels and keeps each item's position equal to its hour, so
 * selecting or reading an hour is a direct position lookup; the constructor selects the device's
 * current hour once the list is in place.
 */
package com.baijiahulian.tianxiao.views.picker.wheelpicker;

import android.content.Context;
import android.util.AttributeSet;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.vellelor.views.picker.wheelpicker.IWheelHourPicker;
import com.baijiahulian.vellelor.views.picker.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Hours 0 to 23, shown with two digits; the current hour is selected at first.
 */
public class WheelHourPicker extends WheelPicker implements IWheelHourPicker {

    public WheelHourPicker(Context context) {
        this(context, null);
    }

    public WheelHourPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        List<String> hours = new ArrayList<>();
        for (int hour = 0; hour < 24; hour++) {
            // Locale.US keeps the padded number in ASCII digits whatever the device locale: hour 7
            // becomes "07", which tx_hour_format then wraps.
            hours.add(getContext().getString(R.string.tx_hour_format, String.format(Locale.US, "%02d", hour)));
        }
        // The list goes in before any selection, because the selection below is a position into
        // it.
        super.setData(hours);
        setSelectedHour(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
    }

    /**
     * @param hour 0 to 23
     */
    @Override
    public void setSelectedHour(int hour) {
        // Position equals hour, so 14 selects the fifteenth item.
        setSelectedItemPosition(hour, false);
    }

    @Override
    public int getCurrentHour() {
        return getCurrentItemPosition();
    }
}
