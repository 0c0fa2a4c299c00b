/*
 * Shows a full-width picker pinned to the bottom of the screen for year, month and day, with
 * optional hour and minute wheels, and reports the choice either as separate ints or as a Date.
 * The factory methods pack the title, the initial values and the year bounds into the arguments
 * Bundle. onCreate reads them back over defaults taken from the current time, and onCreateDialog
 * builds the views and pushes those values into the TXDatePicker. Listeners must be attached
 * before the dialog is shown, through showDialog, showDateDialog or the setters. Wheel changes and
 * button clicks then read the picker's current values and call the int-based listener first,
 * falling back to the Date-based one. Months are 1-based throughout the public API.
 */
package com.baijiahulian.tianxiao.views.timepicker;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.base.type.TXDate;
import com.baijiahulian.tianxiao.views.picker.widgets.TXDatePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期picker
 *
 */
@SuppressWarnings("unused")
public class TXDatePickerDialog extends DialogFragment implements View.OnClickListener {
    private static final String INTENT_IN_STRING_TITLE = "intent.in.string.title";
    private static final String INTENT_IN_INT_MIN_YEAR = "intent.in.int.min.year";
    private static final String INTENT_IN_INT_MAX_YEAR = "intent.in.int.max.year";
    private static final String INTENT_IN_INT_INIT_YEAR = "intent.in.int.init.year";
    private static final String INTENT_IN_INT_INIT_MONTH = "intent.in.int.init.month";
    private static final String INTENT_IN_INT_INIT_DAY = "intent.in.int.init.day";
    private static final String INTENT_IN_INT_INIT_HOUR = "intent.in.int.init.hour";
    private static final String INTENT_IN_INT_INIT_MINUTE = "intent.in.int.init.minute";

    private String mTitle;
    /**
     * Button labels are held here so that a label set before the views exist is still applied in
     * onCreateDialog.
     */
    private String mLeftStr;
    private String mRightStr;
    private int mMinYear, mMaxYear;
    /**
     * Hour and minute start at -1, so when no hour or minute argument is supplied, onCreateDialog
     * hides those wheels and treats the dialog as date-only.
     */
    private int mInitYear, mInitMonth, mInitDay, mInitHour = -1, mInitMinute = -1;

    private TextView mTvTitle, mTvLeft, mTvRight;
    private TXDatePicker mDatePicker;
    /**
     * Listeners live only in fields and are not stored in the arguments Bundle, so a fragment the
     * system recreates from its arguments starts with none of them.
     */
    private OnButtonClickListener mLeftBtnClickListener, mRightBtnClickListener;
    private OnButtonDateClickListener mLeftBtnDateClickListener, mRightBtnDateClickListener;
    private OnWheelItemSelectedListener mWheelItemSelectedListener;
    private OnWheelItemDateSelectedListener mWheelItemDateSelectedListener;

    @SuppressWarnings("unused")
    public static TXDatePickerDialog getNewInstance(String title, long timeStampMills) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStampMills);
        return getNewInstance(title, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * No year bounds are stored, so onCreate's defaults around the current year apply.
     */
    public static TXDatePickerDialog getNewInstance(String title, int initYear, int initMonth, int initDay) {
        TXDatePickerDialog dialog = new TXDatePickerDialog();
        Bundle bundle = new Bundle();
        bundle.putString(INTENT_IN_STRING_TITLE, title);
        bundle.putInt(INTENT_IN_INT_INIT_YEAR, initYear);
        bundle.putInt(INTENT_IN_INT_INIT_MONTH, initMonth);
        bundle.putInt(INTENT_IN_INT_INIT_DAY, initDay);
        dialog.setArguments(bundle);
        return dialog;
    }

    public static TXDatePickerDialog getNewInstance(String title, int initYear, int initMonth, int initDay, int minYear, int maxYear) {
        TXDatePickerDialog dialog = new TXDatePickerDialog();
        Bundle bundle = new Bundle();
        bundle.putString(INTENT_IN_STRING_TITLE, title);
        bundle.putInt(INTENT_IN_INT_INIT_YEAR, initYear);
        bundle.putInt(INTENT_IN_INT_INIT_MONTH, initMonth);
        bundle.putInt(INTENT_IN_INT_INIT_DAY, initDay);
        bundle.putInt(INTENT_IN_INT_MIN_YEAR, minYear);
        bundle.putInt(INTENT_IN_INT_MAX_YEAR, maxYear);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Only the minimum is stored; the maximum stays at the current year plus 10, computed in
     * onCreate from today rather than from initYear.
     */
    public static TXDatePickerDialog getNewInstance(String title, int initYear, int initMonth, int initDay, int minYear) {
        TXDatePickerDialog dialog = new TXDatePickerDialog();
        Bundle bundle = new Bundle();
        bundle.putString(INTENT_IN_STRING_TITLE, title);
        bundle.putInt(INTENT_IN_INT_INIT_YEAR, initYear);
        bundle.putInt(INTENT_IN_INT_INIT_MONTH, initMonth);
        bundle.putInt(INTENT_IN_INT_INIT_DAY, initDay);
        bundle.putInt(INTENT_IN_INT_MIN_YEAR, minYear);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Passing non-negative values for both initHour and initMinute makes the hour and minute
     * wheels visible.
     */
    public static TXDatePickerDialog getNewInstance(String title, int initYear, int initMonth, int initDay, int initHour, int initMinute, int minYear, int maxYear) {
        TXDatePickerDialog dialog = new TXDatePickerDialog();
        Bundle bundle = new Bundle();
        bundle.putString(INTENT_IN_STRING_TITLE, title);
        bundle.putInt(INTENT_IN_INT_INIT_YEAR, initYear);
        bundle.putInt(INTENT_IN_INT_INIT_MONTH, initMonth);
        bundle.putInt(INTENT_IN_INT_INIT_DAY, initDay);
        bundle.putInt(INTENT_IN_INT_INIT_HOUR, initHour);
        bundle.putInt(INTENT_IN_INT_INIT_MINUTE, initMinute);
        bundle.putInt(INTENT_IN_INT_MIN_YEAR, minYear);
        bundle.putInt(INTENT_IN_INT_MAX_YEAR, maxYear);
        dialog.setArguments(bundle);
        return dialog;
    }

    public static TXDatePickerDialog getNewInstance(String title, int initYear, int initMonth, int initDay, int initHour, int initMinute, int minYear) {
        TXDatePickerDialog dialog = new TXDatePickerDialog();
        Bundle bundle = new Bundle();
        bundle.putString(INTENT_IN_STRING_TITLE, title);
        bundle.putInt(INTENT_IN_INT_INIT_YEAR, initYear);
        bundle.putInt(INTENT_IN_INT_INIT_MONTH, initMonth);
        bundle.putInt(INTENT_IN_INT_INIT_DAY, initDay);
        bundle.putInt(INTENT_IN_INT_INIT_HOUR, initHour);
        bundle.putInt(INTENT_IN_INT_INIT_MINUTE, initMinute);
        bundle.putInt(INTENT_IN_INT_MIN_YEAR, minYear);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Adds 1 to initDate.getMonth(), treating it as 0-based, before forwarding it as the 1-based
     * month the other factories take.
     */
    public static TXDatePickerDialog getNewInstance(String title, @NonNull TXDate initDate, int minYear, int maxYear) {
        return getNewInstance(title, initDate.getYear(), initDate.getMonth() + 1, initDate.getDay(), initDate.getHour(), initDate.getMinute(), minYear, maxYear);
    }

    public static TXDatePickerDialog getNewInstance(String title, @NonNull TXDate initDate, int minYear) {
        return getNewInstance(title, initDate.getYear(), initDate.getMonth() + 1, initDate.getDay(), initDate.getHour(), initDate.getMinute(), minYear);
    }

    /**
     * commitAllowingStateLoss lets this run after the host has saved its state without throwing,
     * at the cost that the add may be lost if that state is restored.
     */
    public void showDialog(FragmentManager manager, String tag, OnWheelItemSelectedListener wheelItemSelectedListener, OnButtonClickListener rightBtnClickListener) {
        mWheelItemSelectedListener = wheelItemSelectedListener;
        mRightBtnClickListener = rightBtnClickListener;
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    /**
     * Same as showDialog, but wires the Date-based listeners, which are only used when no
     * int-based listener is set.
     */
    public void showDateDialog(FragmentManager manager, String tag, OnWheelItemDateSelectedListener wheelItemDateSelectedListener, OnButtonDateClickListener rightBtnDateClickListener) {
        mWheelItemDateSelectedListener = wheelItemDateSelectedListener;
        mRightBtnDateClickListener = rightBtnDateClickListener;
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults come from today and are replaced below by any value the factory stored.
        Calendar calendar = Calendar.getInstance();
        mInitYear = calendar.get(Calendar.YEAR);
        mInitMonth = calendar.get(Calendar.MONTH) + 1;
        mInitDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Example: with a current year of 2030, min is min(2016, 2020) = 2016 and max is 2040.
        // With a current year of 2020, min is min(2016, 2010) = 2010.
        mMinYear = Math.min(2016, mInitYear - 10);
        mMaxYear = mInitYear + 10;

        // Each getInt falls back to the default just computed when the factory did not put that
        // key.
        if (getArguments() != null) {
            mTitle = getArguments().getString(INTENT_IN_STRING_TITLE);
            mInitYear = getArguments().getInt(INTENT_IN_INT_INIT_YEAR, mInitYear);
            mInitMonth = getArguments().getInt(INTENT_IN_INT_INIT_MONTH, mInitMonth);
            mInitDay = getArguments().getInt(INTENT_IN_INT_INIT_DAY, mInitDay);
            mInitHour = getArguments().getInt(INTENT_IN_INT_INIT_HOUR, mInitHour);
            mInitMinute = getArguments().getInt(INTENT_IN_INT_INIT_MINUTE, mInitMinute);
            mMinYear = getArguments().getInt(INTENT_IN_INT_MIN_YEAR, mMinYear);
            mMaxYear = getArguments().getInt(INTENT_IN_INT_MAX_YEAR, mMaxYear);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The window is resized after setContentView to full width and content height, anchored to
        // the bottom edge.
        final Dialog dialog = new Dialog(getActivity(), R.style.TXBottomDialog);
        dialog.setContentView(R.layout.tx_dialog_date_picker);
        dialog.setCanceledOnTouchOutside(true);
        Window w = dialog.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        w.setAttributes(lp);
        w.setWindowAnimations(R.style.TXDropMenuAnimation);

        mTvLeft = (TextView) dialog.findViewById(R.id.tv_left);
        mTvRight = (TextView) dialog.findViewById(R.id.tv_right);
        mTvLeft.setOnClickListener(this);
        mTvRight.setOnClickListener(this);

        // An empty label leaves the layout's own button text in place.
        if (!TextUtils.isEmpty(mLeftStr)) {
            mTvLeft.setText(mLeftStr);
        }
        if (!TextUtils.isEmpty(mRightStr)) {
            mTvRight.setText(mRightStr);
        }

        mTvTitle = (TextView) dialog.findViewById(R.id.tv_title);
        if (!TextUtils.isEmpty(mTitle)) {
            mTvTitle.setText(mTitle);
        }

        mDatePicker = (TXDatePicker) dialog.findViewById(R.id.date_picker);
        // The year frame is set before setSelected, so the initial selection is applied against
        // the configured range.
        mDatePicker.setYearFrame(mMinYear, mMaxYear);
        // Both values must be 0 or more. If either is negative, the selection is date-only and the
        // hour and minute wheels are hidden.
        if (mInitHour >= 0 && mInitMinute >= 0) {
            setSelected(mInitYear, mInitMonth, mInitDay, mInitHour, mInitMinute);
            mDatePicker.setHourMinuteVisible(true);
        } else {
            setSelected(mInitYear, mInitMonth, mInitDay);
            mDatePicker.setHourMinuteVisible(false);
        }
        // The hour and minute passed to this callback are ignored. The int listener receives year,
        // month and day, while the Date path re-reads all five values from the picker.
        mDatePicker.setOnDateSelectedListener(new TXDatePicker.OnDateSelectedListener() {
            @Override
            public void onDateSelected(TXDatePicker datePicker, int year, int month, int day, int hour, int minute) {
                if (mWheelItemSelectedListener != null) {
                    mWheelItemSelectedListener.onWheelItemSelected(TXDatePickerDialog.this, year, month, day);
                } else if (mWheelItemDateSelectedListener != null) {
                    mWheelItemDateSelectedListener.onWheelItemDateSelected(TXDatePickerDialog.this, getSelectedDate());
                }
            }
        });

        return dialog;
    }

    /**
     * Subtracts 1 from the month for Calendar. Seconds and milliseconds keep the current time's
     * values because the Calendar is not cleared.
     */
    private Date getSelectedDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(getSelectedYear(), getSelectedMonth() - 1, getSelectedDay(), getSelectedHour(), getSelectedMinute());
        return calendar.getTime();
    }

    private int getSelectedYear() {
        return mDatePicker.getCurrentYear();
    }

    private int getSelectedMonth() {
        return mDatePicker.getCurrentMonth();
    }

    private int getSelectedDay() {
        return mDatePicker.getCurrentDay();
    }

    private int getSelectedHour() {
        return mDatePicker.getCurrentHour();
    }

    private int getSelectedMinute() {
        return mDatePicker.getCurrentMinute();
    }

    /**
     * The selection is read and delivered before dismiss. Either button dismisses the dialog even
     * when no listener is attached.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_left) {
            if (mLeftBtnClickListener != null) {
                mLeftBtnClickListener.onButtonClick(getSelectedYear(), getSelectedMonth(), getSelectedDay());
            } else if (mLeftBtnDateClickListener != null) {
                mLeftBtnDateClickListener.onButtonClick(getSelectedDate());
            }
            dismiss();
        } else if (v.getId() == R.id.tv_right) {
            if (mRightBtnClickListener != null) {
                mRightBtnClickListener.onButtonClick(getSelectedYear(), getSelectedMonth(), getSelectedDay());
            } else if (mRightBtnDateClickListener != null) {
                mRightBtnDateClickListener.onButtonClick(getSelectedDate());
            }
            dismiss();
        }
    }

    /**
     * Writes straight to mDatePicker, so it can only be used after onCreateDialog has created the
     * picker; before that the field is null.
     */
    public void setSelected(int year, int month, int day) {
        mDatePicker.setSelected(year, month, day);
    }

    public void setSelected(int year, int month, int day, int hour, int minute) {
        mDatePicker.setSelected(year, month, day, hour, minute);
    }

    /**
     * Like the TXDate factories, adds 1 to date.getMonth() and always passes hour and minute, but
     * it does not change whether those wheels are visible.
     */
    public void setSelected(@NonNull TXDate date) {
        mDatePicker.setSelected(date.getYear(), date.getMonth() + 1, date.getDay(), date.getHour(), date.getMinute());
    }

    /**
     * The title is also written back into the arguments, so a recreated fragment keeps it. The
     * view is updated only if it already exists.
     */
    public void setTitle(String title) {
        mTitle = title;
        if (getArguments() != null) {
            getArguments().putString(INTENT_IN_STRING_TITLE, title);
        }
        if (!TextUtils.isEmpty(mTitle) && mTvTitle != null) {
            mTvTitle.setText(mTitle);
        }
    }

    /**
     * In onClick an int-based listener set here takes precedence over one set through
     * setLeftDateButton.
     */
    public void setLeftButton(String left, OnButtonClickListener leftBtnClickListener) {
        mLeftStr = left;
        if (!TextUtils.isEmpty(mLeftStr) && mTvLeft != null) {
            mTvLeft.setText(mLeftStr);
        }
        mLeftBtnClickListener = leftBtnClickListener;
    }

    public void setRightButton(String right, OnButtonClickListener rightBtnClickListener) {
        mRightStr = right;
        if (!TextUtils.isEmpty(mRightStr) && mTvRight != null) {
            mTvRight.setText(mRightStr);
        }
        mRightBtnClickListener = rightBtnClickListener;
    }

    @SuppressWarnings("unused")
    public void setLeftDateButton(String left, OnButtonDateClickListener leftBtnDateClickListener) {
        mLeftStr = left;
        if (!TextUtils.isEmpty(mLeftStr) && mTvLeft != null) {
            mTvLeft.setText(mLeftStr);
        }
        mLeftBtnDateClickListener = leftBtnDateClickListener;
    }

    public void setRightDateButton(String right, OnButtonDateClickListener rightBtnDateClickListener) {
        mRightStr = right;
        if (!TextUtils.isEmpty(mRightStr) && mTvRight != null) {
            mTvRight.setText(mRightStr);
        }
        mRightBtnDateClickListener = rightBtnDateClickListener;
    }

    public void setWheelItemSelectedListener(OnWheelItemSelectedListener wheelItemSelectedListener) {
        mWheelItemSelectedListener = wheelItemSelectedListener;
    }

    /**
     * The month is 1-based, matching what getSelectedDate converts back for Calendar.
     */
    public interface OnWheelItemSelectedListener {
        void onWheelItemSelected(TXDatePickerDialog dialog, int year, int month, int day);
    }

    public interface OnWheelItemDateSelectedListener {
        void onWheelItemDateSelected(TXDatePickerDialog dialog, Date date);
    }

    public interface OnButtonClickListener {
        void onButtonClick(int year, int month, int day);
    }

    public interface OnButtonDateClickListener {
        void onButtonClick(Date date);
    }
}
