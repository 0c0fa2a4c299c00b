/*
 * Shows a bottom dialog with two wheels, one holding a single fixed month label and one listing
 * days from mMinDay to mMaxDay, and reports the chosen day when the right button is pressed.
 * newInstance stores the values in the arguments, onCreate reads them, onCreateDialog builds the
 * wheels, and onStart moves the day wheel to the initial day. This class uses the framework
 * DialogFragment and FragmentManager rather than the support-library versions.
 */
package com.baijiahulian.tianxiao.views.timepicker;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.baijiahulian.common.pickerview.lib.WheelView;
import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.vellelor.views.timepicker.adapter.TXNumericIntervalWheelAdapter;
import com.baijiahulian.vellelor.views.timepicker.data.TXNumericIntervalWheelData;

public class TXDayPickerDialog extends DialogFragment implements View.OnClickListener {

    private static final String INTENT_MONTH = "intent.month";
    private static final String INTENT_MIN_DAY = "intent.min.day";
    private static final String INTENT_MAX_DAY = "intent.max.day";
    private static final String INTENT_SELECT_DAY = "intent.select.day";
    private int mMonth;
    private int mMinDay;
    private int mMaxDay;
    private int mSelectDay;

    private OnButtonClickListener mRightListener;
    private WheelView mWvDay;

    public static TXDayPickerDialog newInstance(int month, int minDay, int maxDay, int selectDay) {
        Bundle bundle = new Bundle();
        bundle.putInt(INTENT_MONTH, month);
        bundle.putInt(INTENT_MIN_DAY, minDay);
        bundle.putInt(INTENT_MAX_DAY, maxDay);
        bundle.putInt(INTENT_SELECT_DAY, selectDay);
        TXDayPickerDialog pickerDialog = new TXDayPickerDialog();
        pickerDialog.setArguments(bundle);
        return pickerDialog;
    }

    /**
     * Stores the right-button listener and adds the fragment. commitAllowingStateLoss avoids an
     * exception after the host has saved its state.
     */
    public void showDialog(FragmentManager manager, String tag, OnButtonClickListener rightListener) {
        mRightListener = rightListener;
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments the dialog closes at once and all values stay at 0.
        if (bundle == null) {
            dismiss();
            return;
        }
        mMonth = bundle.getInt(INTENT_MONTH);
        mMinDay = bundle.getInt(INTENT_MIN_DAY);
        mMaxDay = bundle.getInt(INTENT_MAX_DAY);
        mSelectDay = bundle.getInt(INTENT_SELECT_DAY);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.TXBottomDialog);
        dialog.setContentView(R.layout.tx_dialog_duration_picker);
        dialog.setCanceledOnTouchOutside(true);
        Window w = dialog.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        w.setAttributes(lp);
        w.setWindowAnimations(R.style.TXDropMenuAnimation);
        TextView tvLeft = (TextView) dialog.findViewById(R.id.tx_dialog_duration_picker_tv_left);
        TextView tvRight = (TextView) dialog.findViewById(R.id.tx_dialog_duration_picker_tv_right);

        tvLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);

        // Reuses the duration picker layout, with its hour wheel showing the month. The adapter
        // range is mMonth to mMonth, so that wheel has exactly one item.
        WheelView wvMonth = (WheelView) dialog.findViewById(R.id.tx_dialog_duration_picker_wv_hour);
        wvMonth.setCyclic(false);
        wvMonth.setAdapter(new TXNumericIntervalWheelAdapter(mMonth, mMonth, 1, new TXNumericIntervalWheelData.OnGetPickerViewTextListener() {
            @Override
            public String onGetPickerViewText(TXNumericIntervalWheelData numericIntervalWheelData) {
                if (numericIntervalWheelData == null) {
                    return "";
                }
                return getString(R.string.tx_month_format, numericIntervalWheelData.number);
            }
        }));
        mWvDay = (WheelView) dialog.findViewById(R.id.tx_dialog_duration_picker_wv_minute);
        mWvDay.setCyclic(false);
        // Items run from mMinDay to mMaxDay in steps of 1, so item index i holds day mMinDay + i.
        mWvDay.setAdapter(new TXNumericIntervalWheelAdapter(mMinDay, mMaxDay, 1, new TXNumericIntervalWheelData.OnGetPickerViewTextListener() {
            @Override
            public String onGetPickerViewText(TXNumericIntervalWheelData numericIntervalWheelData) {
                if (numericIntervalWheelData == null) {
                    return "";
                }
                return getString(R.string.tx_day_format, numericIntervalWheelData.number);
            }
        }));

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The wheel index is the offset from the first day. For example, with minDay 5 and
        // selectDay 12 the index is 7. This runs on every start, so the wheel returns to
        // mSelectDay each time the fragment starts.
        mWvDay.setCurrentItem(mSelectDay - mMinDay);
    }

    private int getDay() {
        // Maps the wheel's current index back to its day through the adapter item, which is the
        // inverse of the offset used in onStart.
        TXNumericIntervalWheelData data = (TXNumericIntervalWheelData) mWvDay.getAdapter().getItem(mWvDay.getCurrentItem());
        return data.number;
    }

    @Override
    public void onClick(View v) {
        // Either button dismisses the dialog, and only the right button reports the day, read from
        // the wheel after dismiss has been called.
        dismiss();
        if (v.getId() == R.id.tx_dialog_duration_picker_tv_right && mRightListener != null) {
            mRightListener.onButtonClick(getDay());
        }
    }

    public interface OnButtonClickListener {
        void onButtonClick(int day);
    }
}
