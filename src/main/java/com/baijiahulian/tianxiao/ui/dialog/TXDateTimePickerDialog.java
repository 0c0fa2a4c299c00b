/*
 * Shows a picker panel, built on BasePickerView, with date and time wheels, a title and two
 * buttons, and reports the chosen moment to per-button listeners. The constructor inflates the
 * layout, tags each button so onClick can tell them apart, and starts the wheels at the current
 * time with a 1900–2100 year range. Callers then set the title and bind each button to its own
 * listener. A press reads the wheel text, parses it with WheelTime's shared format and passes the
 * Date, with the dialog, to that button's listener; onClick itself does not dismiss anything.
 */
package com.baijiahulian.tianxiao.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.pickerview.TimePickerView;
import com.baijiahulian.common.pickerview.view.BasePickerView;
import com.baijiahulian.common.pickerview.view.WheelTime;
import com.baijiahulian.tianxiao.base.R;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class TXDateTimePickerDialog extends BasePickerView implements View.OnClickListener {
    private static final String TAG_CANCEL = "cancel";
    private static final String TAG_SUBMIT = "submit";
    private TextView btnSubmit, btnCancel;
    private TextView tvTitle;

    private OnTimeSelectListener leftTimeSelectListener;
    private OnTimeSelectListener rightTimeSelectListener;

    WheelTime wheelTime;

    public TXDateTimePickerDialog(Context context, TimePickerView.Type type) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.tx_pickerview_datetime, contentContainer);
        //顶部标题
        btnSubmit = (TextView) findViewById(R.id.btnSubmit);
        // The tags, not view ids, are what onClick uses to route a press to the left or right
        // listener.
        btnSubmit.setTag(TAG_SUBMIT);
        btnCancel = (TextView) findViewById(R.id.btnCancel);
        btnCancel.setTag(TAG_CANCEL);
        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        tvTitle = (TextView) findViewById(R.id.tvTitle);
        // Long titles stay on one line and end with an ellipsis.
        tvTitle.setSingleLine();
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);

        //时间转轮
        final View timepickerview = findViewById(R.id.timepicker);
        wheelTime = new WheelTime(timepickerview, type);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // Calendar.MONTH is zero-based (January is 0) and is passed to setPicker unchanged;
        // setTime does the same.
        wheelTime.setPicker(year, month, day, hour, minute);
        // The range is applied after the initial position; callers can change it later through
        // setRange.
        setRange(1900, 2100);
    }

    /**
     * 设置可以选择的时间范围
     *
     * @param minYear
     * @param maxYear
     */
    public void setRange(int minYear, int maxYear) {
        wheelTime.setStartYear(minYear);
        wheelTime.setEndYear(maxYear);
    }


    /**
     * 设置选中时间
     *
     * @param date
     */
    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        // A null date selects the current moment, the same start value the constructor uses.
        if (date == null)
            calendar.setTimeInMillis(System.currentTimeMillis());
        else
            calendar.setTime(date);
        int year, month, day, hours, minute;
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hours = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);

        wheelTime.setPicker(year, month, day, hours, minute);
    }

    /**
     * 设置是否循环滚动
     *
     * @param cyclic
     */
    public void setCyclic(boolean cyclic) {
        wheelTime.setCyclic(cyclic);
    }

    @Override
    public void onClick(View v) {
        // Only the two header buttons use this listener, and both got string tags in the
        // constructor; the cancel tag goes to the left listener and anything else to the right
        // one.
        String tag = (String) v.getTag();
        if (tag.equals(TAG_CANCEL)) {
            if (leftTimeSelectListener != null) {
                try {
                    // The wheel's text is turned back into a Date; if parsing fails the stack
                    // trace is printed and the listener is not called.
                    Date date = WheelTime.dateFormat.parse(wheelTime.getTime());
                    leftTimeSelectListener.onTimeSelect(this, date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (rightTimeSelectListener != null) {
                try {
                    Date date = WheelTime.dateFormat.parse(wheelTime.getTime());
                    rightTimeSelectListener.onTimeSelect(this, date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }

    }
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * The left button is the view tagged cancel; a null listener makes its presses do nothing.
     */
    public void setLeftButton(String title, OnTimeSelectListener listener) {
        btnCancel.setText(title);
        leftTimeSelectListener = listener;
    }

    /**
     * The right button is the view tagged submit; a null listener makes its presses do nothing.
     */
    public void setRightButton(String title, OnTimeSelectListener listener) {
        btnSubmit.setText(title);
        rightTimeSelectListener = listener;
    }
    /**
     * Receives the dialog along with the parsed wheel date, so the listener can dismiss or reuse
     * the dialog.
     */
    public interface OnTimeSelectListener {
        public void onTimeSelect(TXDateTimePickerDialog dialog, Date date);
    }
}
