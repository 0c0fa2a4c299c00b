/*
 * Lists every year from mYearStart to mYearEnd inclusive as wheel items, so a year's position is
 * its offset from mYearStart. Changing either bound goes through setYearFrame, which rebuilds the
 * list and then reselects. Selection clamps any year into the frame.
 */
package com.baijiahulian.tianxiao.views.picker.wheelpicker;

import android.content.Context;
import android.util.AttributeSet;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.vellelor.views.picker.wheelpicker.IWheelYearPicker;
import com.baijiahulian.vellelor.views.picker.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Years from a start to an end year (1900 to 2100 unless set); the current year is selected at
 * first.
 */
public class WheelYearPicker extends WheelPicker implements IWheelYearPicker {

    /**
     * The default frame gives 201 items, 1900 through 2100.
     */
    private int mYearStart = 1900;
    private int mYearEnd = 2100;

    public WheelYearPicker(Context context) {
        this(context, null);
    }

    public WheelYearPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateYears();
        setSelectedYear(Calendar.getInstance().get(Calendar.YEAR));
    }

    private void updateYears() {
        List<String> years = new ArrayList<>();
        for (int year = mYearStart; year <= mYearEnd; year++) {
            years.add(getContext().getString(R.string.tx_year_format, year));
        }
        super.setData(years);
    }

    /**
     * The selected year stays selected when it is still in the frame, else the nearest end is.
     */
    @Override
    public void setYearFrame(int start, int end) {
        // Read before the bounds change, because the same position means a different year
        // afterwards: position 124 is 2024 under a 1900 start and has to become 24 under a 2000
        // start.
        int year = getCurrentYear();
        mYearStart = start;
        // An end below the start collapses to one year, so (2010, 2000) gives 2010 to 2010.
        mYearEnd = Math.max(start, end);
        updateYears();
        setSelectedYear(year);
    }

    @Override
    public int getYearStart() {
        return mYearStart;
    }

    @Override
    public void setYearStart(int yearStart) {
        setYearFrame(yearStart, mYearEnd);
    }

    @Override
    public int getYearEnd() {
        return mYearEnd;
    }

    @Override
    public void setYearEnd(int yearEnd) {
        setYearFrame(mYearStart, yearEnd);
    }

    @Override
    public void setSelectedYear(int year) {
        // Years outside the frame clamp to its ends: 1850 becomes 1900, which is position 0.
        year = Math.max(mYearStart, Math.min(mYearEnd, year));
        setSelectedItemPosition(year - mYearStart, false);
    }

    @Override
    public int getCurrentYear() {
        return mYearStart + getCurrentItemPosition();
    }
}
