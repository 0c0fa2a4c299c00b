/*
 * A bottom-sheet DialogFragment that lets the user pick a duration with an hour wheel and a minute
 * wheel, and reports it in whole minutes. Callers build it with getNewInstance, which puts the
 * title and starting duration into the arguments that onCreate reads back. They then configure it
 * with the setters and show it through showDialog. onCreateDialog builds the views from cached
 * fields, so range, cyclic and text settings made before it runs take effect there, and onStart
 * then moves the wheels to the starting duration. Wheel changes and button taps both report
 * getDurationMin, which is the hour value times 60 plus the minute value.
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
import com.baijiahulian.vellelor.views.timepicker.adapter.TXNumericIntervalWheelAdapter;
import com.baijiahulian.vellelor.views.timepicker.data.TXNumericIntervalWheelData;

public class TXDurationPickerDialog extends DialogFragment implements View.OnClickListener {

    private static final String INTENT_IN_INT_INIT_DURATION_MINUTE = "intent.in.init.duration.minute";
    private static final String INTENT_IN_STRING_TITLE = "intent.in.string.title";

    private int mInitDurationMin = 60;                              // 默认初始时长１小时
    private int mMinHour = 0, mMinMinute = 0;                       // 最小时间
    private int mMaxHour = 12, mMaxMinute = 55;                     // 默认最大时间
    /**
     * setDuration maps a minute value to a wheel index as (minute - mMinMinute) / mMinuteInterval,
     * so 15 minutes lands on index 3 and 17 also rounds down to index 3.
     */
    private int mMinuteInterval = 5;                                // 分钟刻度间隔

    /**
     * Read only in onCreateDialog, so setCyclic has no effect on a dialog whose views are already
     * built.
     */
    private boolean mCyclic = true;
    private TextView mTvLeft, mTvRight, mTvTitle;
    private WheelView mWvHour, mWvMinute;
    private String mLeftStr, mRightStr, mTitle;

    private OnButtonClickListener mLeftBtnClickListener, mRightBtnClickListener;
    private OnWheelItemSelectedListener mWheelItemSelectedListener;

    public static TXDurationPickerDialog getNewInstance(String title, int initDurationMinute) {
        TXDurationPickerDialog dialog = new TXDurationPickerDialog();
        Bundle args = new Bundle();
        args.putString(INTENT_IN_STRING_TITLE, title);
        args.putInt(INTENT_IN_INT_INIT_DURATION_MINUTE, initDurationMinute);
        dialog.setArguments(args);
        return dialog;
    }


    /**
     * Stores the selection and right-button listeners, replacing any set earlier through
     * setWheelItemSelectedListener or setRightButton, then adds the fragment.
     * commitAllowingStateLoss lets this run even after the host has saved its state, but the
     * transaction can then be lost if that state is restored.
     */
    public void showDialog(FragmentManager fragmentManager, String dialogTag, OnWheelItemSelectedListener itemSelectListener, OnButtonClickListener rightBtnClickListener) {
        mWheelItemSelectedListener = itemSelectListener;
        mRightBtnClickListener = rightBtnClickListener;
        fragmentManager.beginTransaction().add(this, dialogTag).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing key falls back to the current field value, which is 60 minutes unless
            // changed before onCreate.
            mInitDurationMin = getArguments().getInt(INTENT_IN_INT_INIT_DURATION_MINUTE, mInitDurationMin);
            mTitle = getArguments().getString(INTENT_IN_STRING_TITLE);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = new Dialog(getActivity(), R.style.TXBottomDialog);
        dialog.setContentView(R.layout.tx_dialog_duration_picker);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        // The window spans the full width, is only as tall as its content and is pinned to the
        // bottom edge; tapping outside cancels it.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(R.style.TXDropMenuAnimation);


        mTvLeft = (TextView) dialog.findViewById(R.id.tx_dialog_duration_picker_tv_left);
        mTvRight = (TextView) dialog.findViewById(R.id.tx_dialog_duration_picker_tv_right);
        mTvLeft.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
        // Texts set before the views existed are applied here; a null or empty string keeps
        // whatever the layout provides.
        if (!TextUtils.isEmpty(mLeftStr)) mTvLeft.setText(mLeftStr);
        if (!TextUtils.isEmpty(mRightStr)) mTvRight.setText(mRightStr);

        mTvTitle = (TextView) dialog.findViewById(R.id.tx_dialog_duration_picker_tv_title);
        if (!TextUtils.isEmpty(mTitle)) {
            mTvTitle.setText(mTitle);
        }

        mWvHour = (WheelView) dialog.findViewById(R.id.tx_dialog_duration_picker_wv_hour);
        mWvMinute = (WheelView) dialog.findViewById(R.id.tx_dialog_duration_picker_wv_minute);

        mWvHour.setCyclic(mCyclic);
        mWvMinute.setCyclic(mCyclic);

        // The hour adapter is built from mMinHour and mMaxHour with no interval argument, and each
        // item is labelled with its formatted hour number.
        mWvHour.setAdapter(new TXNumericIntervalWheelAdapter(mMinHour, mMaxHour, new TXNumericIntervalWheelData.OnGetPickerViewTextListener() {
            @Override
            public String onGetPickerViewText(TXNumericIntervalWheelData data) {
                if (data == null) return "";
                return getString(R.string.tx_duration_hour_format, data.number);
            }
        }));
        mWvMinute.setAdapter(new TXNumericIntervalWheelAdapter(mMinMinute, mMaxMinute, mMinuteInterval, new TXNumericIntervalWheelData.OnGetPickerViewTextListener() {
            @Override
            public String onGetPickerViewText(TXNumericIntervalWheelData data) {

                if (data == null) return "";
                return getString(R.string.tx_duration_minute_format, data.number);
            }
        }));

        // Each scroll of either wheel recomputes the total from both wheels, so the listener
        // receives hours and minutes combined rather than the scrolled index.
        mWvHour.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (mWheelItemSelectedListener != null)
                    mWheelItemSelectedListener.onWheelItemSelected(TXDurationPickerDialog.this, getDurationMin());
            }
        });

        mWvMinute.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (mWheelItemSelectedListener != null)
                    mWheelItemSelectedListener.onWheelItemSelected(TXDurationPickerDialog.this, getDurationMin());
            }
        });

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The wheels exist only after onCreateDialog, so the starting position is applied here;
        // setDuration returns early if called before then.
        setDuration(mInitDurationMin);
    }

    /**
     * Reads the data item under each wheel's current position. For example, hour 2 and minute 15
     * give 2 * 60 + 15 = 135.
     */
    private int getDurationMin() {
        TXNumericIntervalWheelData hourData = (TXNumericIntervalWheelData) mWvHour.getAdapter().getItem(mWvHour.getCurrentItem());
        TXNumericIntervalWheelData minuteData = (TXNumericIntervalWheelData) mWvMinute.getAdapter().getItem(mWvMinute.getCurrentItem());
        return hourData.number * 60 + minuteData.number;
    }

    @Override
    public void onClick(View v) {
        // Both buttons report the current duration and then dismiss; the dialog closes even when
        // no listener is set.
        if (v.getId() == R.id.tx_dialog_duration_picker_tv_left) {
            if (mLeftBtnClickListener != null) mLeftBtnClickListener.onButtonClick(getDurationMin());
            this.dismiss();
        } else if (v.getId() == R.id.tx_dialog_duration_picker_tv_right) {
            if (mRightBtnClickListener != null)
                mRightBtnClickListener.onButtonClick(getDurationMin());
            this.dismiss();
        }
    }


    /**
     * Also updates the value that onStart reapplies, so the choice holds if the dialog is started
     * again.
     */
    public void setInitDuration(int initDurationMinute) {
        mInitDurationMin = initDurationMinute;
        setDuration(mInitDurationMin);
    }


    /**
     * Splits minutes into an hour part and a minute part, clamps each to its own range, then
     * converts them to wheel indices. For example, 135 gives hour 2 and minute 15, which are
     * indices 2 and 3, while 800 gives hour 13, clamped to 12. Clamping works on each part
     * separately, so a minute part above mMaxMinute clamps to it rather than carrying into the
     * hour.
     */
    public void setDuration(int initDurationMinute) {
        if (mWvHour == null || mWvMinute == null) return;
        int hour = initDurationMinute / 60, minute = initDurationMinute % 60;
        if (hour < mMinHour) hour = mMinHour;
        if (hour > mMaxHour) hour = mMaxHour;
        if (minute < mMinMinute) minute = mMinMinute;
        if (minute > mMaxMinute) minute = mMaxMinute;
        mWvHour.setCurrentItem(hour - mMinHour);
        mWvMinute.setCurrentItem((minute - mMinMinute) / mMinuteInterval);
    }

    public void setCyclic(boolean isCyclic) {
        mCyclic = isCyclic;
    }

    /**
     * Changes only the hour ceiling, in whole hours: 150 sets mMaxHour to 2 and the extra 30
     * minutes are dropped. It is read in onCreateDialog and setDuration, so call it before
     * showing; negative values are ignored.
     */
    public void setMax(int maxDurationMinute) {
        if (maxDurationMinute < 0) return;
        mMaxHour = maxDurationMinute / 60;
    }


    /**
     * Updates the title at once when the views exist; otherwise onCreateDialog applies it.
     */
    public void setTitle(String title) {
        mTitle = title;
        if (!TextUtils.isEmpty(mTitle) && mTvTitle != null)
            mTvTitle.setText(mTitle);
    }

    public void setLeftButton(String leftStr, OnButtonClickListener listener) {
        mLeftStr = leftStr;
        if (!TextUtils.isEmpty(mLeftStr) && mTvLeft != null)
            mTvLeft.setText(mLeftStr);
        mLeftBtnClickListener = listener;
    }

    public void setRightButton(String rightStr, OnButtonClickListener listener) {
        mRightStr = rightStr;
        if (!TextUtils.isEmpty(mRightStr) && mTvRight != null)
            mTvRight.setText(mRightStr);
        mRightBtnClickListener = listener;
    }

    public void setWheelItemSelectedListener(OnWheelItemSelectedListener listener) {
        mWheelItemSelectedListener = listener;
    }

    public interface OnButtonClickListener {
        void onButtonClick(int durationMinute);
    }

    public interface OnWheelItemSelectedListener {
        void onWheelItemSelected(TXDurationPickerDialog dialog, int durationMinute);
    }
}
