/*
 * Shows a single-wheel year picker dialog fragment anchored to the bottom of the screen.
 * newInstance stores the year bounds and starting year as fragment arguments, and onCreate copies
 * them into fields. onCreateDialog builds the window, both buttons and a non-cyclic year wheel,
 * and onStart then scrolls the wheel to the starting year. Both buttons dismiss the dialog; only
 * the right one reports a year, through the listener handed to showDialog.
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

public class TXYearPickerDialog extends DialogFragment implements View.OnClickListener {

    private static final String INTENT_MIN_YEAR = "intent.min.year";
    private static final String INTENT_MAX_YEAR = "intent.max.year";
    private static final String INTENT_SELECT_YEAR = "intent.select.year";

    private int mMinYear;
    private int mMaxYear;
    private int mSelectYear;

    private WheelView mWvYear;

    private OnButtonClickListener mRightListener;

    /**
     * All three values are kept as arguments so they stay with the fragment across recreation.
     */
    public static TXYearPickerDialog newInstance(int minYear, int maxYear, int selectYear) {
        Bundle bundle = new Bundle();
        bundle.putInt(INTENT_MIN_YEAR, minYear);
        bundle.putInt(INTENT_MAX_YEAR, maxYear);
        bundle.putInt(INTENT_SELECT_YEAR, selectYear);

        TXYearPickerDialog dialog = new TXYearPickerDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * The listener is held in a field and set before the fragment is added.
     * commitAllowingStateLoss allows the add even after the host's state has been saved.
     */
    public void showDialog(FragmentManager manager, String tag, OnButtonClickListener rightListener) {
        mRightListener = rightListener;
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the dialog is dismissed and the year fields stay 0; with arguments,
        // any missing key also reads as 0.
        Bundle bundle = getArguments();
        if (bundle == null)
            dismiss();
        else {
            mMinYear = bundle.getInt(INTENT_MIN_YEAR);
            mMaxYear = bundle.getInt(INTENT_MAX_YEAR);
            mSelectYear = bundle.getInt(INTENT_SELECT_YEAR);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.TXBottomDialog);
        dialog.setContentView(R.layout.tx_dialog_number_picker);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        window.setWindowAnimations(R.style.TXDropMenuAnimation);

        TextView tvLeft = (TextView) dialog.findViewById(R.id.tv_left);
        TextView tvRight = (TextView) dialog.findViewById(R.id.tv_right);
        tvLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);

        mWvYear = (WheelView) dialog.findViewById(R.id.wv_number);
        mWvYear.setCyclic(false);
        // Years run from mMinYear to mMaxYear, labeled through tx_year_format. onStart and getYear
        // rely on each index being the offset from mMinYear.
        mWvYear.setAdapter(new TXNumericIntervalWheelAdapter(mMinYear, mMaxYear, 1, new TXNumericIntervalWheelData.OnGetPickerViewTextListener() {
            @Override
            public String onGetPickerViewText(TXNumericIntervalWheelData data) {
                if (data == null) return "";
                return getString(R.string.tx_year_format, data.number);
            }
        }));

        return dialog;
    }

    /**
     * Reads the year from the adapter item at the wheel's current index rather than from
     * mSelectYear, so it reflects any scrolling.
     */
    private int getYear() {
        return ((TXNumericIntervalWheelData) mWvYear.getAdapter()
                .getItem(mWvYear.getCurrentItem())).number;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The index is the plain offset from mMinYear: minYear 2010 with selectYear 2015 gives
        // index 5. It is reapplied each time the fragment starts.
        mWvYear.setCurrentItem(mSelectYear - mMinYear);
    }

    @Override
    public void onClick(View v) {
        // dismiss is called first, then the year is read from the wheel the field still refers to.
        // The left button only closes the dialog.
        dismiss();
        if (v.getId() == R.id.tv_right && mRightListener != null) {
            mRightListener.onButtonClick(getYear());
        }
    }

    /**
     * Receives the selected year as a plain number taken from the wheel item.
     */
    public interface OnButtonClickListener {
        void onButtonClick(int year);
    }
}
