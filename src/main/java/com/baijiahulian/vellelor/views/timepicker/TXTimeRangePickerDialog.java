/*
 * Shows a bottom-anchored dialog for picking a start and end time of day, each held as minutes
 * since midnight and shown on four cyclic wheels (start hour, start minute, end hour, end minute)
 * with a fixed divider wheel between them. The factory methods put the title and initial minutes
 * into fragment arguments, onCreate reads them back, onCreateDialog builds the views and wheel
 * adapters, and onStart moves the wheels to the stored initial minutes. Wheel changes go to an
 * optional listener. The left button reports and dismisses with no check, while the right button
 * does so only when start is strictly before end.
 */
package com.baijiahulian.vellelor.views.timepicker;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.baijiahulian.common.pickerview.lib.WheelView;
import com.baijiahulian.common.pickerview.listener.OnItemSelectedListener;
import com.baijiahulian.vellelor.base.R;
import com.baijiahulian.tianxiao.views.TXTips;
import com.baijiahulian.vellelor.views.timepicker.adapter.TXNumericIntervalWheelAdapter;
import com.baijiahulian.vellelor.views.timepicker.data.TXNumericIntervalWheelData;

import java.util.Calendar;

public class TXTimeRangePickerDialog extends DialogFragment implements View.OnClickListener {

    private static final String INTENT_IN_STRING_TITLE = "intent.in.string.title";
    private static final String INTENT_IN_INT_INIT_START_MINUTE = "intent.in.init.start.minute";
    private static final String INTENT_IN_INT_INIT_END_MINUTE = "intent.in.init.end.minute";
    private String mTitle;
    /**
     * Default range when no argument overrides it: 360 is 06:00 and 420 is 07:00.
     */
    private int mInitStartMin = 360;
    private int mInitEndMin = 420;
    private String mLeftStr;
    private String mRightStr;
    private int mMinHour = 0;
    private int mMaxHour = 23;
    private int mMinMinute = 0;
    /**
     * With a range of 0 to 55 and a step of 5, each minute wheel offers 0, 5, …, 55, which is
     * twelve values.
     */
    private int mMaxMinute = 55;
    private int mMinuteInterval = 5;

    private TextView mTvTitle;
    private TextView mTvLeft;
    private TextView mTvRight;

    private WheelView mWvStartHour;
    private WheelView mWvStartMinute;
    private WheelView mWvEndHour;
    private WheelView mWvEndMinute;

    private OnButtonClickListener mLeftBtnClickListener;
    private OnButtonClickListener mRightBtnClickListener;
    private OnWheelItemSelectedListener mWheelItemSelectedListener;

    /**
     * Values are stored unchecked. If startMinute is not below endMinute, the setTime call in
     * onStart ignores the pair and the wheels keep their initial positions.
     */
    public static TXTimeRangePickerDialog getNewInstance(String title, int startMinute, int endMinute) {
        TXTimeRangePickerDialog dialog = new TXTimeRangePickerDialog();
        Bundle bundle = new Bundle();
        bundle.putString(INTENT_IN_STRING_TITLE, title);
        bundle.putInt(INTENT_IN_INT_INIT_START_MINUTE, startMinute);
        bundle.putInt(INTENT_IN_INT_INIT_END_MINUTE, endMinute);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * A calendar at 09:30 becomes 9 * 60 + 30 = 570; only hour and minute are kept. A null
     * calendar leaves its key out, so onCreate keeps the 360 or 420 default.
     */
    public static TXTimeRangePickerDialog getNewInstance(String title, Calendar startCalendar, Calendar endCalendar) {
        TXTimeRangePickerDialog dialog = new TXTimeRangePickerDialog();
        Bundle bundle = new Bundle();
        bundle.putString(INTENT_IN_STRING_TITLE, title);
        if (startCalendar != null)
            bundle.putInt(INTENT_IN_INT_INIT_START_MINUTE, startCalendar.get(Calendar.HOUR_OF_DAY) * 60 + startCalendar.get(Calendar.MINUTE));
        if (endCalendar != null)
            bundle.putInt(INTENT_IN_INT_INIT_END_MINUTE, endCalendar.get(Calendar.HOUR_OF_DAY) * 60 + endCalendar.get(Calendar.MINUTE));
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * This replaces any listener given earlier through setRightButton. commitAllowingStateLoss
     * lets the add go through even after the host's state was saved.
     */
    public void showDialog(FragmentManager manager, String tag, OnButtonClickListener rightBtnClickListener) {
        mRightBtnClickListener = rightBtnClickListener;
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The current field value is the fallback, so a key left out by the Calendar factory
            // keeps the default or the value from setInitTime.
            mInitStartMin = getArguments().getInt(INTENT_IN_INT_INIT_START_MINUTE, mInitStartMin);
            mInitEndMin = getArguments().getInt(INTENT_IN_INT_INIT_END_MINUTE, mInitEndMin);
            // Whenever arguments exist this overwrites mTitle, so a title set through setTitle
            // before onCreate is replaced by the argument title.
            mTitle = getArguments().getString(INTENT_IN_STRING_TITLE);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.TXBottomDialog);
        dialog.setContentView(R.layout.tx_dialog_time_range_picker);
        dialog.setCanceledOnTouchOutside(true);
        Window win = dialog.getWindow();
        // Full width, content height and bottom gravity make the dialog sit as a sheet along the
        // bottom edge.
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        win.setAttributes(lp);
        win.setWindowAnimations(R.style.TXDropMenuAnimation);

        mTvLeft = (TextView) dialog.findViewById(R.id.tx_dialog_time_range_picker_tv_left);
        mTvRight = (TextView) dialog.findViewById(R.id.tx_dialog_time_range_picker_tv_right);
        mTvLeft.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
        // Button texts set before the dialog exists are applied here. An empty string keeps the
        // text from the layout.
        if (!TextUtils.isEmpty(mLeftStr)) {
            mTvLeft.setText(mLeftStr);
        }
        if (!TextUtils.isEmpty(mRightStr)) {
            mTvRight.setText(mRightStr);
        }
        mTvTitle = (TextView) dialog.findViewById(R.id.tx_dialog_time_range_picker_tv_title);
        if (!TextUtils.isEmpty(mTitle)) {
            mTvTitle.setText(mTitle);
        }

        mWvStartHour = (WheelView)dialog.findViewById(R.id.tx_dialog_time_range_picker_wv_start_hour);
        mWvStartMinute = (WheelView)dialog.findViewById(R.id.tx_dialog_time_range_picker_wv_start_minute);
        mWvEndHour = (WheelView)dialog.findViewById(R.id.tx_dialog_time_range_picker_wv_end_hour);
        mWvEndMinute = (WheelView)dialog.findViewById(R.id.tx_dialog_time_range_picker_wv_end_minute);
        mWvStartHour.setCyclic(true);
        mWvStartMinute.setCyclic(true);
        mWvEndHour.setCyclic(true);
        mWvEndMinute.setCyclic(true);

        // Hour wheels use the constructor without a step, while minute wheels pass
        // mMinuteInterval. setTime relies on this when it indexes hours as hour - mMinHour and
        // minutes as (minute - mMinMinute) / mMinuteInterval.
        mWvStartHour.setAdapter(new TXNumericIntervalWheelAdapter(mMinHour, mMaxHour, new TXNumericIntervalWheelData.OnGetPickerViewTextListener() {
            @Override
            public String onGetPickerViewText(TXNumericIntervalWheelData date) {
                if (date == null)
                    return "";
                return getString(R.string.tx_time_hour_format, date.number);
            }
        }));
        mWvStartMinute.setAdapter(new TXNumericIntervalWheelAdapter(mMinMinute, mMaxMinute, mMinuteInterval, new TXNumericIntervalWheelData.OnGetPickerViewTextListener() {
            @Override
            public String onGetPickerViewText(TXNumericIntervalWheelData date) {
                if (date == null)
                    return "";
                return getString(R.string.tx_time_minute_format, date.number);
            }
        }));
        mWvEndHour.setAdapter(new TXNumericIntervalWheelAdapter(mMinHour, mMaxHour, new TXNumericIntervalWheelData.OnGetPickerViewTextListener() {
            @Override
            public String onGetPickerViewText(TXNumericIntervalWheelData date) {
                if (date == null)
                    return "";
                return getString(R.string.tx_time_hour_format, date.number);
            }
        }));
        mWvEndMinute.setAdapter(new TXNumericIntervalWheelAdapter(mMinMinute, mMaxMinute, mMinuteInterval, new TXNumericIntervalWheelData.OnGetPickerViewTextListener() {
            @Override
            public String onGetPickerViewText(TXNumericIntervalWheelData date) {
                if (date == null)
                    return "";
                return getString(R.string.tx_time_minute_format, date.number);
            }
        }));

        // The moved index is ignored. Each of the four listeners reads both times again from all
        // wheels, so the callback always gets the full current range.
        mWvStartHour.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                int startTime = getStartTime();
                int endTime = getEndTime();
                if (mWheelItemSelectedListener != null) {
                    mWheelItemSelectedListener.onWheelItemSelected(TXTimeRangePickerDialog.this, startTime, endTime);
                }
            }
        });
        mWvStartMinute.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                int startTime = getStartTime();
                int endTime = getEndTime();
                if (mWheelItemSelectedListener != null) {
                    mWheelItemSelectedListener.onWheelItemSelected(TXTimeRangePickerDialog.this, startTime, endTime);
                }
            }
        });
        mWvEndHour.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                int startTime = getStartTime();
                int endTime = getEndTime();
                if (mWheelItemSelectedListener != null) {
                    mWheelItemSelectedListener.onWheelItemSelected(TXTimeRangePickerDialog.this, startTime, endTime);
                }
            }
        });
        mWvEndMinute.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                int startTime = getStartTime();
                int endTime = getEndTime();
                if (mWheelItemSelectedListener != null) {
                    mWheelItemSelectedListener.onWheelItemSelected(TXTimeRangePickerDialog.this, startTime, endTime);
                }
            }
        });

        // The divider wheel has a single position (range 0 to 0), is not cyclic, and always shows
        // "-".
        WheelView wv = (WheelView)dialog.findViewById(R.id.tx_dialog_time_range_picker_wv_divider);
        wv.setCyclic(false);
        wv.setAdapter(new TXNumericIntervalWheelAdapter(0, 0, new TXNumericIntervalWheelData.OnGetPickerViewTextListener() {
            @Override
            public String onGetPickerViewText(TXNumericIntervalWheelData date) {
                return "-";
            }
        }));

        return dialog;
    }

    /**
     * onStart runs each time the fragment starts, so the wheels are set back to
     * mInitStartMin/mInitEndMin then. Positions the user scrolled to are kept only if the caller
     * stored them through setInitTime.
     */
    @Override
    public void onStart() {
        super.onStart();
        setTime(mInitStartMin, mInitEndMin);
    }

    /**
     * Reads the data item under each wheel's current index and combines it as hour * 60 + minute,
     * for example 8 and 45 give 525. The wheels must already be assigned by onCreateDialog.
     */
    private int getStartTime() {
            return ((TXNumericIntervalWheelData)mWvStartHour.getAdapter().getItem(mWvStartHour.getCurrentItem())).number * 60
                    + ((TXNumericIntervalWheelData)mWvStartMinute.getAdapter().getItem(mWvStartMinute.getCurrentItem())).number;
    }

    private int getEndTime() {
        return ((TXNumericIntervalWheelData)mWvEndHour.getAdapter().getItem(mWvEndHour.getCurrentItem())).number * 60
                + ((TXNumericIntervalWheelData)mWvEndMinute.getAdapter().getItem(mWvEndMinute.getCurrentItem())).number;
    }

    /**
     * The end time must fall on the same day as the start, because a range crossing midnight, such
     * as 22:00 to 01:00 (1320 against 60), never passes the start < end test.
     */
    @Override
    public void onClick(View v) {
        // The left button does no range check and passes whatever the wheels show.
        if (v.getId() == R.id.tx_dialog_time_range_picker_tv_left) {
            if (mLeftBtnClickListener != null)
                mLeftBtnClickListener.onButtonClick(getStartTime(), getEndTime());
            dismiss();
        } else if (v.getId() == R.id.tx_dialog_time_range_picker_tv_right) {
            int start = getStartTime();
            int end = getEndTime();
            // Equal or reversed times, such as 600 and 570, show a tip and leave the dialog open
            // for correction.
            if (start >= end) {
                TXTips.show(v.getContext(), getString(R.string.tx_end_time_need_greater_than_start_time));
                return;
            }
            if (mRightBtnClickListener != null)
                mRightBtnClickListener.onButtonClick(start, end);
            dismiss();
        }
    }

    /**
     * An invalid pair is dropped silently. A valid pair is stored so the next onStart applies it
     * again, and it moves the wheels now if they exist.
     */
    public void setInitTime(int startMin, int endMin) {
        if (startMin >= endMin) {
            return ;
        }
        this.mInitStartMin = startMin;
        this.mInitEndMin = endMin;
        setTime(mInitStartMin, mInitEndMin);
    }

    /**
     * Unlike setInitTime this does not store the values. Before onCreateDialog it does nothing,
     * and the next onStart puts the stored initial values back on the wheels.
     */
    public void setTime(int startMin, int endMin) {
        if (startMin >= endMin) {
            return ;
        }
        if (mWvStartHour != null && mWvStartMinute != null) {
            // Hour and minute are clamped on their own. For example 1500 gives hour 25, clamped to
            // 23, and 1439 gives minute 59, clamped to 55.
            int hour = startMin / 60;
            int minute = startMin % 60;
            if (hour < mMinHour)
                hour = mMinHour;
            if (hour > mMaxHour)
                hour = mMaxHour;
            if (minute < mMinMinute)
                minute = mMinMinute;
            if (minute > mMaxMinute)
                minute = mMaxMinute;
            mWvStartHour.setCurrentItem(hour - mMinHour);
            // Integer division rounds down to the step below, so minute 37 gives index (37 - 0) /
            // 5 = 7, which shows 35.
            mWvStartMinute.setCurrentItem((minute - mMinMinute) / mMinuteInterval);
        }
        if (mWvEndHour != null && mWvEndMinute != null) {
            int hour = endMin / 60;
            int minute = endMin % 60;
            if (hour < mMinHour)
                hour = mMinHour;
            if (hour > mMaxHour)
                hour = mMaxHour;
            if (minute < mMinMinute)
                minute = mMinMinute;
            if (minute > mMaxMinute)
                minute = mMaxMinute;
            mWvEndHour.setCurrentItem(hour - mMinHour);
            mWvEndMinute.setCurrentItem((minute - mMinMinute) / mMinuteInterval);
        }

    }

    public void setTitle(String title) {
        this.mTitle = title;
        // An empty title stores the value but leaves the text on screen unchanged. Without a view
        // yet, onCreateDialog applies the stored title later.
        if (!TextUtils.isEmpty(mTitle) && mTvTitle != null) {
            mTvTitle.setText(mTitle);
        }
    }

    public void setLeftButton(String leftText, OnButtonClickListener listener) {
        this.mLeftStr = leftText;
        if (!TextUtils.isEmpty(mLeftStr) && mTvLeft != null) {
            mTvLeft.setText(mLeftStr);
        }
        // A null listener makes the left button just dismiss.
        this.mLeftBtnClickListener = listener;
    }

    public void setRightButton(String rightText, OnButtonClickListener listener) {
        this.mRightStr = rightText;
        if (!TextUtils.isEmpty(mRightStr) && mTvRight != null) {
            mTvRight.setText(mRightStr);
        }
        // showDialog also sets this listener, and whichever call comes last wins.
        this.mRightBtnClickListener = listener;
    }

    public void setWheelItemSelectedListener(OnWheelItemSelectedListener listener) {
        mWheelItemSelectedListener = listener;
    }

    /**
     * Both values are minutes since midnight, built as hour * 60 + minute from the wheels.
     */
    public interface OnButtonClickListener {
        void onButtonClick(int startMin, int endMin);
    }

    /**
     * Called after any of the four time wheels settles on an item. The dialog is passed so the
     * listener can, for example, call setTime to adjust the range.
     */
    public interface OnWheelItemSelectedListener {
        void onWheelItemSelected(TXTimeRangePickerDialog dialog, int startMin, int endMin);
    }
}
