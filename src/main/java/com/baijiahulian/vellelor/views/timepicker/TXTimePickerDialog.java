/*
 * Shows a bottom-anchored dialog where the user picks a time of day on an hour wheel and a minute
 * wheel, and reports it as minutes since midnight. The factory methods put the title and initial
 * minute into the fragment arguments, onCreate reads them back, onCreateDialog builds the views
 * and wheel adapters, and onStart moves the wheels to the initial time through setTime. A scroll
 * on either wheel sends the current time to the wheel listener, and either button sends it to that
 * button's listener and then dismisses the dialog. The text and listener setters work before or
 * after the views exist: values are kept in fields and pushed to views only once these are
 * inflated.
 */
package com.baijiahulian.vellelor.views.timepicker;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.baijiahulian.common.pickerview.lib.WheelView;
import com.baijiahulian.common.pickerview.listener.OnItemSelectedListener;
import com.baijiahulian.vellelor.base.R;
import com.baijiahulian.vellelor.views.timepicker.adapter.TXNumericIntervalWheelAdapter;
import com.baijiahulian.vellelor.views.timepicker.data.TXNumericIntervalWheelData;

import java.util.Calendar;

@SuppressWarnings("unused")
public class TXTimePickerDialog extends DialogFragment implements View.OnClickListener {

    private static final String INTENT_IN_STRING_TITLE = "intent.in.string.title";
    private static final String INTENT_IN_INT_INIT_MINUTE = "intent.in.init.minute";

    private String mTitle;
    private String mLeftStr;
    private String mRightStr;
    private OnButtonClickListener mLeftBtnClickListener;
    private OnButtonClickListener mRightBtnClickListener;
    private OnWheelItemSelectedListener mWheelItemSelectedListener;
    private TextView mTvTitle;
    private TextView mTvLeft;
    private TextView mTvRight;
    private WheelView mWvHour;
    private WheelView mWvMinute;
    /**
     * Default initial time of 6 * 60 = 360 minutes, which is 06:00; it stays in use when the
     * arguments carry no initial minute.
     */
    private int mInitMin = 6 * 60;
    /**
     * The hour wheel spans hours 5 to 23, and the minute wheel spans 0 to 55 in steps of 5, which
     * gives 12 minute items.
     */
    private int mMinHour = 5;
    private int mMaxHour = 23;
    private int mMinMinute = 0;
    private int mMaxMinute = 55;
    private int mMinuteInterval = 5;

    public static TXTimePickerDialog getNewInstance(String title, int initMinute) {
        final TXTimePickerDialog timePickerDialog = new TXTimePickerDialog();
        final Bundle bundle = new Bundle();
        bundle.putString(INTENT_IN_STRING_TITLE, title);
        bundle.putInt(INTENT_IN_INT_INIT_MINUTE, initMinute);
        timePickerDialog.setArguments(bundle);
        return timePickerDialog;
    }

    /**
     * With a null calendar the minute key is never written, so onCreate keeps the 360 default; for
     * 14:30 the stored value is 14 * 60 + 30 = 870.
     */
    public static TXTimePickerDialog getNewInstance(String title, Calendar calendar) {
        final TXTimePickerDialog timePickerDialog = new TXTimePickerDialog();
        final Bundle bundle = new Bundle();
        bundle.putString(INTENT_IN_STRING_TITLE, title);
        if (calendar != null) {
            bundle.putInt(INTENT_IN_INT_INIT_MINUTE, calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE));
        }
        timePickerDialog.setArguments(bundle);
        return timePickerDialog;
    }

    public void showDialog(FragmentManager fragmentManager, String tag,
                           OnWheelItemSelectedListener listener, OnButtonClickListener btnListener) {
        mWheelItemSelectedListener = listener;
        mRightBtnClickListener = btnListener;
        // commitAllowingStateLoss lets the dialog be added even after the activity state is saved,
        // but that add is not kept if the activity is later restored.
        fragmentManager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The current field value is the fallback, so a missing key leaves the default in
            // place.
            mInitMin = getArguments().getInt(INTENT_IN_INT_INIT_MINUTE, mInitMin);
            mTitle = getArguments().getString(INTENT_IN_STRING_TITLE);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.TXBottomDialog);
        dialog.setContentView(R.layout.tx_dialog_time_picker);
        dialog.setCanceledOnTouchOutside(true);
        //noinspection ConstantConditions
        final Window window = dialog.getWindow();
        final WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.TXDropMenuAnimation);

        mTvLeft = (TextView) dialog.findViewById(R.id.tx_dialog_time_picker_tv_left);
        mTvRight = (TextView) dialog.findViewById(R.id.tx_dialog_time_picker_tv_right);
        mTvLeft.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
        // Empty strings leave the labels the layout already defines.
        if (!TextUtils.isEmpty(mLeftStr)) {
            mTvLeft.setText(mLeftStr);
        }
        if (!TextUtils.isEmpty(mRightStr)) {
            mTvRight.setText(mRightStr);
        }
        mTvTitle = (TextView) dialog.findViewById(R.id.tx_dialog_time_picker_tv_title);
        if (!TextUtils.isEmpty(mTitle)) {
            mTvTitle.setText(mTitle);
        }

        mWvHour = (WheelView) dialog.findViewById(R.id.tx_dialog_time_picker_wv_hour);
        mWvMinute = (WheelView) dialog.findViewById(R.id.tx_dialog_time_picker_wv_minute);
        mWvHour.setCyclic(true);
        mWvMinute.setCyclic(true);
        // The hour adapter gets no interval argument, unlike the minute adapter, which is given
        // mMinuteInterval.
        mWvHour.setAdapter(new TXNumericIntervalWheelAdapter(mMinHour, mMaxHour, new TXNumericIntervalWheelData.OnGetPickerViewTextListener() {
            @Override
            public String onGetPickerViewText(TXNumericIntervalWheelData data) {
                if (data == null) {
                    return "";
                }
                return getString(R.string.tx_time_hour_format, data.number);
            }
        }));
        mWvMinute.setAdapter(new TXNumericIntervalWheelAdapter(mMinMinute, mMaxMinute, mMinuteInterval, new TXNumericIntervalWheelData.OnGetPickerViewTextListener() {
            @Override
            public String onGetPickerViewText(TXNumericIntervalWheelData data) {
                if (data == null) {
                    return "";
                }
                return getString(R.string.tx_time_minute_format, data.number);
            }
        }));
        // Both wheels report the combined time from getTime rather than the index they were given,
        // so the listener always sees hour and minute together.
        mWvHour.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (mWheelItemSelectedListener != null) {
                    mWheelItemSelectedListener.onWheelItemSelected(TXTimePickerDialog.this, getTime());
                }
            }
        });
        mWvMinute.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (mWheelItemSelectedListener != null) {
                    mWheelItemSelectedListener.onWheelItemSelected(TXTimePickerDialog.this, getTime());
                }
            }
        });
        // A non-cyclic wheel with the single item 0..0 whose text is always ":", placed between
        // the hour and minute wheels.
        final WheelView wvDivider = (WheelView) dialog.findViewById(R.id.tx_dialog_time_picker_wv_divider);
        wvDivider.setCyclic(false);
        wvDivider.setAdapter(new TXNumericIntervalWheelAdapter(0, 0, new TXNumericIntervalWheelData.OnGetPickerViewTextListener() {
            @Override
            public String onGetPickerViewText(TXNumericIntervalWheelData data) {
                return ":";
            }
        }));
        // Two more single-item wheels whose text is always empty.
        final WheelView wvLeftEmpty = (WheelView) dialog.findViewById(R.id.tx_dialog_time_picker_wv_left_empty);
        final WheelView wvRightEmpty = (WheelView) dialog.findViewById(R.id.tx_dialog_time_picker_wv_right_empty);
        wvLeftEmpty.setCyclic(false);
        wvRightEmpty.setCyclic(false);
        wvLeftEmpty.setAdapter(new TXNumericIntervalWheelAdapter(0, 0, new TXNumericIntervalWheelData.OnGetPickerViewTextListener() {
            @Override
            public String onGetPickerViewText(TXNumericIntervalWheelData data) {
                return "";
            }
        }));
        wvRightEmpty.setAdapter(new TXNumericIntervalWheelAdapter(0, 0, new TXNumericIntervalWheelData.OnGetPickerViewTextListener() {
            @Override
            public String onGetPickerViewText(TXNumericIntervalWheelData data) {
                return "";
            }
        }));
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // setTime returns early until the wheels exist, so the initial time can only be applied
        // here, after onCreateDialog has run.
        setTime(mInitMin);
    }


    /**
     * Reads the selected data item of each wheel and combines the numbers as hour * 60 + minute;
     * hour 17 with minute 30 gives 1050. The wheels and adapters must already exist, so this is
     * only valid after onCreateDialog.
     */
    private int getTime() {
        return ((TXNumericIntervalWheelData) mWvHour.getAdapter().getItem(mWvHour.getCurrentItem())).number * 60 +
                ((TXNumericIntervalWheelData) mWvMinute.getAdapter().getItem(mWvMinute.getCurrentItem())).number;
    }

    @Override
    public void onClick(View v) {
        // Each button dismisses the dialog even when it has no listener.
        if (v.getId() == R.id.tx_dialog_time_picker_tv_left) {
            if (mLeftBtnClickListener != null) {
                mLeftBtnClickListener.onButtonClick(getTime());
            }
            dismiss();
        } else if (v.getId() == R.id.tx_dialog_time_picker_tv_right) {
            if (mRightBtnClickListener != null) {
                mRightBtnClickListener.onButtonClick(getTime());
            }
            dismiss();
        }
    }

    /**
     * Unlike setTime, this also stores the value, so the call in onStart uses it again; a plain
     * setTime before onStart is overwritten there.
     */
    public void setInitTime(int initMinute) {
        mInitMin = initMinute;
        setTime(mInitMin);
    }

    /**
     * Takes minutes since midnight, clamps the hour and the minute separately to their wheel
     * ranges, and turns each into a wheel index. For 1000, hour 16 and minute 40 give indexes 11
     * and 8; for 285 (04:45) the hour is raised to 5 but the minute stays 45, which selects 05:45.
     */
    public void setTime(int initMinute) {
        if (mWvHour == null || mWvMinute == null) {
            return;
        }
        int initHour = initMinute / 60;
        int initMin = initMinute % 60;
        if (initHour < mMinHour) {
            initHour = mMinHour;
        }
        if (initHour > mMaxHour) {
            initHour = mMaxHour;
        }
        if (initMin < mMinMinute) {
            initMin = mMinMinute;
        }
        if (initMin > mMaxMinute) {
            initMin = mMaxMinute;
        }
        mWvHour.setCurrentItem(initHour - mMinHour);
        // Integer division rounds down to the interval, so minute 7 selects index 1 (05), and 58
        // is clamped to 55, which gives index 11.
        mWvMinute.setCurrentItem((initMin - mMinMinute) / mMinuteInterval);
    }

    public void setTitle(String title) {
        mTitle = title;
        // An empty title leaves the text currently shown; the view is updated only once it exists,
        // and otherwise onCreateDialog applies the stored title.
        if (!TextUtils.isEmpty(mTitle) && mTvTitle != null) {
            mTvTitle.setText(mTitle);
        }
    }

    /**
     * The listener is replaced even when it is null, which removes the previous one, while empty
     * text keeps the current label.
     */
    public void setLeftButton(String text, OnButtonClickListener listener) {
        mLeftStr = text;
        if (!TextUtils.isEmpty(mLeftStr) && mTvLeft != null) {
            mTvLeft.setText(mLeftStr);
        }
        mLeftBtnClickListener = listener;
    }

    /**
     * Same rules as the left button; showDialog also sets this listener, so whichever call runs
     * last wins.
     */
    public void setRightButton(String text, OnButtonClickListener listener) {
        mRightStr = text;
        if (!TextUtils.isEmpty(mRightStr) && mTvRight != null) {
            mTvRight.setText(mRightStr);
        }
        mRightBtnClickListener = listener;
    }

    public void setWheelItemSelectedListener(OnWheelItemSelectedListener l) {
        mWheelItemSelectedListener = l;
    }

    /**
     * timeMin is the selected time as hour * 60 + minute.
     */
    public interface OnButtonClickListener {
        void onButtonClick(int timeMin);
    }

    /**
     * Called on every selection change of the hour or minute wheel, with this dialog and the
     * combined time in minutes.
     */
    public interface OnWheelItemSelectedListener {
        void onWheelItemSelected(TXTimePickerDialog dialog, int timeMin);
    }

}
