/*
 * Combines five wheel pickers from one layout into a single date-and-time picker. The constructor
 * inflates the layout, finds the year, month, day, hour and minute wheels by id, and registers
 * itself as the item-selected listener of each wheel. Any wheel change then runs onItemSelected.
 * That method passes a new year or month on to the day wheel and reports all five values to the
 * optional OnDateSelectedListener. The setSelected methods pass year and month to the day wheel in
 * the same way, and the getters read each wheel directly.
 */
package com.baijiahulian.tianxiao.views.picker.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.vellelor.views.picker.wheelpicker.WheelDayPicker;
import com.baijiahulian.tianxiao.views.picker.wheelpicker.WheelHourPicker;
import com.baijiahulian.tianxiao.views.picker.wheelpicker.WheelMinutePicker;
import com.baijiahulian.tianxiao.views.picker.wheelpicker.WheelMonthPicker;
import com.baijiahulian.vellelor.views.picker.wheelpicker.WheelPicker;
import com.baijiahulian.tianxiao.views.picker.wheelpicker.WheelYearPicker;

public class TXDatePicker extends FrameLayout implements WheelPicker.OnItemSelectedListener {
    private WheelYearPicker mPickerYear;
    private WheelMonthPicker mPickerMonth;
    private WheelDayPicker mPickerDay;
    private WheelHourPicker mPickerHour;
    private WheelMinutePicker mPickerMinute;
    private OnDateSelectedListener mListener;
    private Context context;

    public TXDatePicker(Context context) {
        this(context, null);
    }

    public TXDatePicker(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TXDatePicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflates with this view as root, so the wheels become children of this frame. The casts
        // below require the layout to declare these ids with these exact wheel types; otherwise a
        // ClassCastException or a null wheel follows.
        LayoutInflater.from(context).inflate(R.layout.tx_layout_date_picker, this);
        mPickerYear = (WheelYearPicker) findViewById(R.id.picker_year);
        mPickerMonth = (WheelMonthPicker) findViewById(R.id.picker_month);
        mPickerDay = (WheelDayPicker) findViewById(R.id.picker_day);
        mPickerHour = (WheelHourPicker) findViewById(R.id.picker_hour);
        mPickerMinute = (WheelMinutePicker) findViewById(R.id.picker_minute);
        //listen
        mPickerYear.setOnItemSelectedListener(this);
        mPickerMonth.setOnItemSelectedListener(this);
        mPickerDay.setOnItemSelectedListener(this);
        mPickerHour.setOnItemSelectedListener(this);
        mPickerMinute.setOnItemSelectedListener(this);
    }

    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {
        // The day is read after the day wheel is updated below, so the reported day is the one
        // valid for the year and month shown.
        int selectedYear = mPickerYear.getCurrentYear();
        int selectedMonth = mPickerMonth.getCurrentMonth();
        // Hour and minute are read before the branch; only the day must wait until the day wheel
        // has been updated.
        int selectHour = mPickerHour.getCurrentHour();
        int selectedMinute = mPickerMinute.getCurrentMinute();
        // A change on the day, hour or minute wheel matches neither branch, so it is reported
        // without touching the day wheel.
        if (picker.getId() == R.id.picker_year) {
            mPickerDay.setYear(selectedYear);
        } else if (picker.getId() == R.id.picker_month) {
            mPickerDay.setMonth(selectedMonth);
        }
        int selectedDay = mPickerDay.getCurrentDay();
        // With no listener set, a selection still updates the day wheel but nothing is reported.
        if (mListener != null)
            mListener.onDateSelected(this, selectedYear, selectedMonth, selectedDay, selectHour, selectedMinute);
    }

    public void setOnDateSelectedListener(@Nullable OnDateSelectedListener listener) {
        mListener = listener;
    }

    public void setYearFrame(int startYear, int endYear) {
        mPickerYear.setYearFrame(startYear, endYear);
    }

    /**
     * Passing true narrows the day and month wheels to a fixed width. Passing false only turns the
     * week content on and leaves wheel visibility and widths as they are.
     */
    public void setHourMinuteVisible(boolean visible) {
        if (visible) {
            mPickerHour.setVisibility(VISIBLE);
            mPickerMinute.setVisibility(VISIBLE);
            mPickerDay.setItemAlign(0);
            mPickerDay.setWeekContentIsVisible(false);
            setLayoutParams(mPickerDay);
            setLayoutParams(mPickerMonth);
        } else {
            mPickerDay.setWeekContentIsVisible(true);
        }
    }

    /**
     * Gives a wheel a fixed width of 60 dp in pixels and weight 0, so it no longer shares spare
     * width in its row. For example, at density 2.0 the width is 120 px. The cast requires the
     * wheel's parent to be a LinearLayout.
     */
    private void setLayoutParams(WheelPicker picker) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) picker.getLayoutParams();
        params.width = (int) (60 * DisplayUtils.getScreenDensity(context));
        params.weight = 0;
        picker.setLayoutParams(params);
    }

    /**
     * Gives the day wheel its year and month before selecting the day, so the day is chosen within
     * that month. The hour and minute wheels are left unchanged.
     */
    public void setSelected(int year, int month, int day) {
        mPickerYear.setSelectedYear(year);
        mPickerMonth.setSelectedMonth(month);
        mPickerDay.setYearAndMonth(year, month);
        mPickerDay.setSelectedDay(day);
    }

    public void setSelected(int year, int month, int day, int hour, int minute) {
        setSelected(year, month, day);
        mPickerHour.setSelectedHour(hour);
        mPickerMinute.setSelectedMinute(minute);
    }

    /**
     * Also passes the year to the day wheel, as onItemSelected does for a year change.
     */
    public void setSelectedYear(int year) {
        mPickerYear.setSelectedYear(year);
        mPickerDay.setYear(year);
    }

    public void setSelectedMonth(int month) {
        mPickerMonth.setSelectedMonth(month);
        mPickerDay.setMonth(month);
    }

    public void setSelectedDay(int day) {
        mPickerDay.setSelectedDay(day);
    }

    public int getCurrentYear() {
        return mPickerYear.getCurrentYear();
    }

    public int getCurrentMonth() {
        return mPickerMonth.getCurrentMonth();
    }

    public int getCurrentDay() {
        return mPickerDay.getCurrentDay();
    }

    public int getCurrentHour() {
        return mPickerHour.getCurrentHour();
    }

    public int getCurrentMinute() {
        return mPickerMinute.getCurrentMinute();
    }

    /**
     * Receives all five current values each time any wheel reports a selection.
     */
    public interface OnDateSelectedListener {
        void onDateSelected(TXDatePicker picker, int year, int month, int day, int hour, int minute);
    }

}
