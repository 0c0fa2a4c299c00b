/*
 * Fills the wheel with 60 minute labels and keeps each item's position equal to its minute, so
 * selecting or reading a minute is a direct position lookup; the constructor selects the device's
 * current minute once the list is in place.
 */
package com.baijiahulian.tianxiao.views.picker.wheelpicker;

import android.content.Context;
import android.util.AttributeSet;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.vellelor.views.picker.wheelpicker.IWheelMinutePicker;
import com.baijiahulian.vellelor.views.picker.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Minutes 0 to 59, shown with two digits; the current minute is selected at first.
 */
public class WheelMinutePicker extends WheelPicker implements IWheelMinutePicker {

    public WheelMinutePicker(Context context) {
        this(context, null);
    }

    public WheelMinutePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        List<String> minutes = new ArrayList<>();
        for (int minute = 0; minute < 60; minute++) {
            // Locale.US keeps the padded number in ASCII digits whatever the device locale: minute
            // 5 becomes "05" before tx_minute_format wraps it.
            minutes.add(getContext().getString(R.string.tx_minute_format, String.format(Locale.US, "%02d", minute)));
        }
        // The list goes in first, because the selection below is a position into it.
        super.setData(minutes);
        setSelectedMinute(Calendar.getInstance().get(Calendar.MINUTE));
    }

    /**
     * @param minute 0 to 59
     */
    @Override
    public void setSelectedMinute(int minute) {
        // Position equals minute: 0 is the first item and 59 the last.
        setSelectedItemPosition(minute, false);
    }

    @Override
    public int getCurrentMinute() {
        return getCurrentItemPosition();
    }
}
