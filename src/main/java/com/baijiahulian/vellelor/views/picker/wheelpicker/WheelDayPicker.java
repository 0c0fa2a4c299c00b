package com.baijiahulian.vellelor.views.picker.wheelpicker;

import android.content.Context;
import android.util.AttributeSet;

import com.baijiahulian.vellelor.base.R;
import com.baijiahulian.tianxiao.utils.TXDateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Days are always derived from mYear and mMonth; callers never supply the list.
 */
public class WheelDayPicker extends WheelPicker implements IWheelDayPicker {

    private List<Integer> mDayList = new ArrayList<>();
    private boolean isWeekContentVisible;

    private Calendar mCalendar = Calendar.getInstance();
    private int mYear = mCalendar.get(Calendar.YEAR);
    /**
     * Stored 0-based, as Calendar uses; February is 1.
     */
    private int mMonth = mCalendar.get(Calendar.MONTH);

    public WheelDayPicker(Context context) {
        this(context, null);
    }

    public WheelDayPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // read today before updateDays() moves the calendar to the 1st
        int today = mCalendar.get(Calendar.DAY_OF_MONTH);
        // Rebuilds the list first, so that today's position exists before it is selected.
        updateDays();
        updateSelectedDay(today);
    }

    private void updateDays() {
        mCalendar.set(Calendar.YEAR, mYear);
        mCalendar.set(Calendar.MONTH, mMonth);
        // Set to the 1st before reading the month length; leaving the 31st would make February
        // roll over into March.
        mCalendar.set(Calendar.DAY_OF_MONTH, 1);

        // update day
        int maxDay = mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int firstDayWeek = TXDateUtils.getWeek(mCalendar);
        mDayList.clear();
        List<String> weeks = new ArrayList<>();
        for (int day = 1; day <= maxDay; ++day) {
            mDayList.add(day);
            if (isWeekContentVisible) {
                weeks.add(getContext().getString(R.string.tx_day_format, day) + " " + TXDateUtils
                        .formatWeek((firstDayWeek + day - 1) % 7));
            } else {
                weeks.add(getContext().getString(R.string.tx_day_format, day));
            }
        }
        // Goes to super because this class's own setData always throws.
        super.setData(weeks);
    }

    private void updateSelectedDay(int day) {
        setSelectedItemPosition(day - 1, false); // -1 because day start from 1
    }

    @Override
    public void setData(List data) {
        // The list must follow the year and month, so use setYear, setMonth or setYearAndMonth
        // instead.
        throw new UnsupportedOperationException("You can not invoke setData in WheelDayPicker");
    }

    /**
     * use dayOfMonth to select the day in wheel, without animation.
     *
     * @param dayOfMonth Calendar.DAY_OF_MONTH
     */
    @Override
    public void setSelectedDay(int dayOfMonth) {
        updateSelectedDay(dayOfMonth);
    }

    /**
     * get day has selected
     *
     * @return Calendar.DAY_OF_MONTH
     */
    @Override
    public int getCurrentDay() {
        // Wheel position i holds day i+1, because mDayList is 1..maxDay in order.
        return mDayList.get(getCurrentItemPosition());
    }

    /**
     * will {@link #updateDays()} again
     *
     * @param year  Calendar.YEAR
     * @param month month starting from 1
     */
    @Override
    public void setYearAndMonth(int year, int month) {
        mYear = year;
        // Converts from 1-based to Calendar's 0-based month, so 2 becomes 1 for February.
        mMonth = month - 1;
        updateDays();
    }

    @Override
    public int getYear() {
        return mYear;
    }

    /**
     * use {@link Calendar#YEAR year} to update days in wheel.
     *
     * @param year Calendar.YEAR
     */
    @Override
    public void setYear(int year) {
        mYear = year;
        updateDays();
    }

    @Override
    public int getMonth() {
        // Returns the 0-based value, unlike setMonth, which takes 1 to 12.
        return mMonth;
    }

    /**
     * use month to update days in wheel.
     *
     * @param month month starting from 1
     */
    @Override
    public void setMonth(int month) {
        mMonth = month - 1;
        updateDays();
    }

    /**
     * whether to show the weekday after each day.
     *
     * @param weekContentIsVisible true to show the weekday, else false.
     */
    public void setWeekContentIsVisible(boolean weekContentIsVisible) {
        isWeekContentVisible = weekContentIsVisible;
        // Rebuilds every label so the weekday suffix appears or disappears.
        updateDays();
    }
}
