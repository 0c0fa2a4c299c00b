/*
 * Shows a bottom-anchored dialog with one numeric wheel that runs from a minimum to a maximum in
 * fixed steps, and reports the selected number each time the wheel moves and whenever either
 * button is pressed. The range, step, start value and cyclic flag begin with field defaults.
 * Setters can change them, and in onCreate the getNewInstance arguments override any key that is
 * present. onCreateDialog builds the views and the adapter from the fields, and onStart selects
 * the start number. View-backed setters therefore update the screen only once the views exist, and
 * range setters matter only before the dialog is built.
 */
package com.baijiahulian.vellelor.views.timepicker;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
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

public class TXNumberPickerDialog extends DialogFragment implements View.OnClickListener {
    /**
     * The key names mention duration minutes, but the values are generic numbers; factories and
     * onCreate must use the same keys.
     */
    private static final String INTENT_IN_STRING_TITLE = "intent.in.string.title";
    private static final String INTENT_IN_INT_INIT_NUMBER = "intent.in.init.duration.minute";
    private static final String INTENT_IN_INT_MIN_NUMBER = "intent.in.min.duration.minute";
    private static final String INTENT_IN_INT_MAX_NUMBER = "intent.in.max.duration.minute";
    private static final String INTENT_IN_INT_INTERVAL_NUMBER = "intent.in.interval.duration.minute";

    /**
     * These fields are null until onCreateDialog runs, which is why every setter that touches a
     * view checks for null first.
     */
    private TextView mTvLeft;
    private TextView mTvRight;
    private TextView mTvTitle;
    private WheelView mWvNumber;

    /**
     * Null or empty strings leave the text from the layout in place, both in onCreateDialog and in
     * the setters.
     */
    private String mTitle;
    private String mLeftStr;
    private String mRightStr;

    private OnButtonClickListener mLeftBtnClickListener;
    private OnButtonClickListener mRightBtnClickListener;

    private OnWheelItemSelectedListener mWheelItemSelectedListener;

    /**
     * Defaults used when an argument is missing: 0..3650, interval 1, starting at 0, cyclic.
     */
    private int mMinNumber = 0;
    private int mMaxNumber = 3650;
    private int mInterval = 1;
    private int mInitNumber = 0;
    private boolean mCyclic = true;

    /**
     * Only the title and start number are passed, so the minimum, maximum and interval keep their
     * current field values, whether defaults or values set earlier.
     */
    public static TXNumberPickerDialog getNewInstance(String title, int initNumber) {
        TXNumberPickerDialog fragment = new TXNumberPickerDialog();
        Bundle args = new Bundle();
        args.putString(TXNumberPickerDialog.INTENT_IN_STRING_TITLE, title);
        args.putInt(TXNumberPickerDialog.INTENT_IN_INT_INIT_NUMBER, initNumber);
        fragment.setArguments(args);
        return fragment;
    }

    public static TXNumberPickerDialog getNewInstance(String title, int initNumber, int min, int max, int interval) {
        TXNumberPickerDialog fragment = new TXNumberPickerDialog();
        Bundle args = new Bundle();
        args.putString(TXNumberPickerDialog.INTENT_IN_STRING_TITLE, title);
        args.putInt(TXNumberPickerDialog.INTENT_IN_INT_INIT_NUMBER, initNumber);
        args.putInt(TXNumberPickerDialog.INTENT_IN_INT_MIN_NUMBER, min);
        args.putInt(TXNumberPickerDialog.INTENT_IN_INT_MAX_NUMBER, max);
        args.putInt(TXNumberPickerDialog.INTENT_IN_INT_INTERVAL_NUMBER, interval);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * This replaces the wheel listener and the right-button listener, even with null, overwriting
     * any set through setRightButton or setWheelItemSelectedListener; the left listener is left as
     * it is.
     */
    public void showDialog(FragmentManager manager, String tag, OnWheelItemSelectedListener wheelItemSelectedListener , OnButtonClickListener rightBtnClickListener) {
        mWheelItemSelectedListener = wheelItemSelectedListener;
        mRightBtnClickListener = rightBtnClickListener;
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Each getInt falls back to the current field value, so a missing key keeps a setter's
            // value; for example, the two-argument factory followed by setMax(100) before showing
            // gives a range of 0 to 100.
            mInitNumber = getArguments().getInt(INTENT_IN_INT_INIT_NUMBER, mInitNumber);
            mMinNumber = getArguments().getInt(INTENT_IN_INT_MIN_NUMBER, mMinNumber);
            mMaxNumber = getArguments().getInt(INTENT_IN_INT_MAX_NUMBER, mMaxNumber);
            mInterval = getArguments().getInt(INTENT_IN_INT_INTERVAL_NUMBER, mInterval);
            // The title is always taken from the arguments, so a setTitle call made before
            // onCreate is replaced, with null if the key holds null.
            mTitle = getArguments().getString(INTENT_IN_STRING_TITLE);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.TXBottomDialog);
        dialog.setContentView(R.layout.tx_dialog_number_picker);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.TXDropMenuAnimation);

        mTvLeft = (TextView) dialog.findViewById(R.id.tv_left);
        mTvRight = (TextView) dialog.findViewById(R.id.tv_right);
        mTvLeft.setOnClickListener(this);
        mTvRight.setOnClickListener(this);

        if(!TextUtils.isEmpty(mLeftStr)) {
            mTvLeft.setText(mLeftStr);
        }
        if(!TextUtils.isEmpty(mRightStr)) {
            mTvRight.setText(mRightStr);
        }

        mTvTitle = (TextView) dialog.findViewById(R.id.tv_title);
        if(!TextUtils.isEmpty(mTitle)) {
            mTvTitle.setText(mTitle);
        }

        mWvNumber = (WheelView) dialog.findViewById(R.id.wv_number);
        // mCyclic is read only here, so setCyclic must be called before the dialog is created.
        mWvNumber.setCyclic(mCyclic);
        // The adapter captures the range and interval at this point; later calls to setMax or
        // setInterval do not rebuild it.
        mWvNumber.setAdapter(new TXNumericIntervalWheelAdapter(mMinNumber, mMaxNumber, mInterval, data -> {
            if (data == null) {
                return "";
            }
            return String.valueOf(data.number);
        }));

        mWvNumber.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if(mWheelItemSelectedListener != null) {
                    // getNumber reads the current item rather than using the index argument, and
                    // passes the dialog so the listener can act on it.
                    mWheelItemSelectedListener.onWheelItemSelected(TXNumberPickerDialog.this, getNumber());
                }
            }
        });
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs on every start, so the wheel goes back to mInitNumber each time the fragment
        // becomes visible.
        setNumber(mInitNumber);
    }

    private int getNumber() {
        return ((TXNumericIntervalWheelData) mWvNumber.getAdapter().getItem(mWvNumber.getCurrentItem())).number;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_left) {
            if(mLeftBtnClickListener != null) {
                // The listener runs before dismiss, while the dialog is still showing; clicks on
                // other views are ignored.
                mLeftBtnClickListener.onButtonClick(getNumber());
            }
            dismiss();
        } else if (v.getId() == R.id.tv_right) {
            if(mRightBtnClickListener != null) {
                mRightBtnClickListener.onButtonClick(getNumber());
            }
            dismiss();
        }
    }

    /**
     * If the wheel has not been built yet, setNumber does nothing and onStart applies the stored
     * value later.
     */
    public void setInitNumber(int initNumber) {
        mInitNumber = initNumber;
        setNumber(mInitNumber);
    }

    // Converts the number into its wheel position before selecting it
    public void setNumber(int number) {
        if(mWvNumber != null) {
            // Integer division maps a number to its position; for example min 0, interval 5 and
            // number 12 give (12 - 0) / 5 = 2.
            mWvNumber.setCurrentItem((number - mMinNumber) / mInterval);
        }
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
    }

    /**
     * Negative values are ignored. The new maximum reaches the wheel only if it is set before
     * onCreateDialog and no max argument overrides it in onCreate.
     */
    public void setMax(int max) {
        if(max < 0)
            return;
        mMaxNumber = max;
    }

    /**
     * Negative values are ignored, and the same timing as setMax applies: the interval must be set
     * before the adapter is built.
     */
    public void setInterval(int interval) {
        if(interval < 0)
            return;
        mInterval = interval;
    }

    public void setTitle(String title) {
        mTitle = title;
        if(!TextUtils.isEmpty(mTitle) && mTvTitle != null) {
            mTvTitle.setText(mTitle);
        }
    }

    /**
     * The text is shown at once if the view exists; otherwise onCreateDialog applies it. The
     * listener is stored either way.
     */
    public void setLeftButton(String btnTitle, OnButtonClickListener listener) {
        mLeftStr = btnTitle;
        if(!TextUtils.isEmpty(mLeftStr) && mTvLeft != null) {
            mTvLeft.setText(mLeftStr);
        }
        mLeftBtnClickListener = listener;
    }

    public void setRightButton(String btnTitle, OnButtonClickListener listener) {
        mRightStr = btnTitle;
        if(!TextUtils.isEmpty(mRightStr) && mTvRight != null) {
            mTvRight.setText(mRightStr);
        }
        mRightBtnClickListener = listener;
    }

    public void setWheelItemSelectedListener(OnWheelItemSelectedListener listener) {
        mWheelItemSelectedListener = listener;
    }

    public interface OnButtonClickListener {
        void onButtonClick(int number);
    }

    public interface OnWheelItemSelectedListener {
        void onWheelItemSelected(TXNumberPickerDialog dialog, int number);
    }
}
