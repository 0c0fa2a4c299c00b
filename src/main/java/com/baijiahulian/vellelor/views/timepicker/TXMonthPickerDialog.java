/*
 * Shows a bottom-anchored dialog with two wheels, a year wheel holding a single fixed year and a
 * month wheel limited to the given minimum and maximum, and hands the picked month to a callback
 * when the right button is pressed. Callers build it with newInstance, which packs the four values
 * into the fragment arguments, and then call showDialog to register the listener and add the
 * fragment. onCreate reads the arguments back into fields, onCreateDialog builds both wheels from
 * those fields, and onStart moves the month wheel to the initial month, which relies on
 * onCreateDialog having already created that wheel.
 */
package com.baijiahulian.vellelor.views.timepicker;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.baijiahulian.common.pickerview.lib.WheelView;
import com.baijiahulian.vellelor.base.R;
import com.baijiahulian.vellelor.views.timepicker.adapter.TXNumericIntervalWheelAdapter;
import com.baijiahulian.vellelor.views.timepicker.data.TXNumericIntervalWheelData;

public class TXMonthPickerDialog extends DialogFragment implements View.OnClickListener {
    /**
     * newInstance writes and onCreate reads these argument keys, so both sides must change
     * together or onCreate reads 0 for that value.
     */
    private static final String INTENT_YEAR = "intent.year";
    private static final String INTENT_MIN_MONTH = "intent.min.month";
    private static final String INTENT_MAX_MONTH = "intent.max.month";
    private static final String INTENT_SELECT_MONTH = "intent.select.month";

    /**
     * This is set only by showDialog and is not stored in the arguments, so it stays null
     * otherwise; onClick checks for null before calling it.
     */
    private OnButtonClickListener mRightListener;

    private WheelView mWvMonth;
    private int mYear;
    private int mMinMonth;
    private int mMaxMonth;
    private int mSelectMonth;

    /**
     * The values go into the arguments Bundle rather than straight into fields, and onCreate
     * copies them into the fields.
     */
    public static TXMonthPickerDialog newInstance(int year, int minMonth, int maxMonth, int selectMonth) {
        Bundle args = new Bundle();
        args.putInt(INTENT_YEAR, year);
        args.putInt(INTENT_MIN_MONTH, minMonth);
        args.putInt(INTENT_MAX_MONTH, maxMonth);
        args.putInt(INTENT_SELECT_MONTH, selectMonth);
        final TXMonthPickerDialog fragment = new TXMonthPickerDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The listener is stored before the fragment is added. commitAllowingStateLoss lets the add go
     * ahead even after the host's state was saved.
     */
    public void showDialog(FragmentManager manager, String tag, OnButtonClickListener rightListener) {
        mRightListener = rightListener;
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // With no arguments there is nothing to display, so the fragment dismisses itself and the
        // fields stay at 0.
        if (args == null) {
            dismiss();
            return;
        }
        mYear = args.getInt(INTENT_YEAR);
        mMinMonth = args.getInt(INTENT_MIN_MONTH);
        mMaxMonth = args.getInt(INTENT_MAX_MONTH);
        mSelectMonth = args.getInt(INTENT_SELECT_MONTH);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.TXBottomDialog);
        dialog.setContentView(R.layout.tx_dialog_duration_picker);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.TXDropMenuAnimation);

        TextView tvLeft = (TextView) dialog.findViewById(R.id.tx_dialog_duration_picker_tv_left);
        TextView tvRight = (TextView) dialog.findViewById(R.id.tx_dialog_duration_picker_tv_right);
        tvLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);

        // The hour wheel from the duration layout is reused for the year, with minimum and maximum
        // both set to mYear.
        WheelView wvYear = (WheelView) dialog.findViewById(R.id.tx_dialog_duration_picker_wv_hour);
        wvYear.setCyclic(false);
        wvYear.setAdapter(new TXNumericIntervalWheelAdapter(mYear, mYear, 1, data -> {
            if (data == null)
                return "";
            return getString(R.string.tx_year_format, data.number);
        }));

        // The minute wheel from the same layout is reused for months and runs from mMinMonth to
        // mMaxMonth in steps of 1.
        mWvMonth = (WheelView) dialog.findViewById(R.id.tx_dialog_duration_picker_wv_minute);
        mWvMonth.setCyclic(false);
        mWvMonth.setAdapter(new TXNumericIntervalWheelAdapter(mMinMonth, mMaxMonth, 1, data -> {
            if (data == null)
                return "";
            return getString(R.string.tx_month_format, data.number);
        }));
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The position is the offset from the minimum; for example min 3 and select 7 give item 4.
        mWvMonth.setCurrentItem(mSelectMonth - mMinMonth);
    }

    private int getMonth() {
        // The month comes from the adapter item at the current position, not from the position
        // itself.
        return ((TXNumericIntervalWheelData) mWvMonth.getAdapter().getItem(mWvMonth.getCurrentItem())).number;
    }

    @Override
    public void onClick(View v) {
        // Both buttons close the dialog, but only the right one reports a month; getMonth runs
        // after dismiss and reads the wheel through the mWvMonth field.
        dismiss();
        if (v.getId() == R.id.tx_dialog_duration_picker_tv_right && mRightListener != null) {
            mRightListener.onButtonClick(getMonth());
        }
    }

    public interface OnButtonClickListener {
        void onButtonClick(int month);
    }
}
