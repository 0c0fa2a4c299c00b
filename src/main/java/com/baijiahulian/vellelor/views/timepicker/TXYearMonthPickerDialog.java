/*
 * Shows a year and month picker dialog fragment anchored to the bottom of the screen, built from
 * two non-cyclic number wheels. getNewInstance packs the title, initial year and month, and year
 * bounds into fragment arguments. onCreate reads them back, onCreateDialog builds the window,
 * buttons and wheel adapters, and onStart then moves the wheels to the initial values through
 * setSelected, which needs those views to exist already. The wheel-selection listener and both
 * button listeners receive the year and month read back from the wheels' current items, and the
 * dismiss listener fires from onDismiss. Months always span 1 to 12, because mMinMonth and
 * mMaxMonth are never reassigned; only the year range comes from arguments.
 */
package com.baijiahulian.vellelor.views.timepicker;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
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

import java.util.Calendar;

public class TXYearMonthPickerDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Argument keys written by getNewInstance and read by onCreate; both sides must use these same
     * constants or onCreate falls back to its calendar defaults.
     */
    private static final String INTENT_IN_STRING_TITLE = "intent.in.string.title";
    private static final String INTENT_IN_INT_INIT_YEAR = "intent.in.int.init.year";
    private static final String INTENT_IN_INT_INIT_MONTH = "intent.in.int.init.month";
    private static final String INTENT_IN_INT_MIN_YEAR = "intent.in.int.min.year";
    private static final String INTENT_IN_INT_MAX_YEAR = "intent.in.int.max.year";

    /**
     * 标题
     */
    private TextView mTvTitle;

    /**
     * 左边按钮
     */
    private TextView mTvLeft;

    /**
     * 右边按钮
     */
    private TextView mTvRight;

    /**
     * 年份滚轮
     */
    private WheelView mWvYear;

    /**
     * 月份滚轮
     */
    private WheelView mWvMonth;

    /**
     * 按钮左边的文本
     */
    private String mLeftStr;

    /**
     * 按钮右边的文本
     */
    private String mRightStr;

    /**
     * 该滚轮的标题
     */
    private String mTitle;

    /**
     * 初始化的年份
     */
    private int mInitYear = 2018;

    /**
     * 初始化的月份
     */
    private int mInitMonth = 7;

    /**
     * 设置最低年份
     */
    private int mMinYear = 2016;

    /**
     * 设置最高年份
     */
    private int mMaxYear = 2018;

    /**
     * 设置最低月份
     */
    private int mMinMonth = 1;

    /**
     * 设置最高月份
     */
    private int mMaxMonth = 12;

    /**
     * Called with the wheels' current year and month when the matching button is tapped, just
     * before dismiss. The left one is set only through setLeftButton, the right one through
     * showDialog or setRightButton.
     */
    private OnButtonClickListener mLeftBtnClickListener;
    private OnButtonClickListener mRightBtnClickListener;

    /**
     * Notified on each selection of either wheel, always with both current values rather than only
     * the wheel that moved.
     */
    private OnWheelItemSelectedListener mWheelItemSelectedListener;

    /**
     * Invoked from onDismiss, after the fragment's own dismiss handling.
     */
    private TXYearMonthPickerDialog.OnDismissListener mDismissListener;

    /**
     * Values go into a Bundle so they stay with the fragment when the framework recreates it.
     * Every key is always written here, so the calendar-based defaults in onCreate only apply to
     * arguments built some other way.
     */
    public static TXYearMonthPickerDialog getNewInstance(String title, int initYear, int initMonth, int minYear, int maxYear) {
        TXYearMonthPickerDialog dialog = new TXYearMonthPickerDialog();
        Bundle args = new Bundle();
        args.putString(TXYearMonthPickerDialog.INTENT_IN_STRING_TITLE, title);
        args.putInt(TXYearMonthPickerDialog.INTENT_IN_INT_INIT_YEAR, initYear);
        args.putInt(TXYearMonthPickerDialog.INTENT_IN_INT_INIT_MONTH, initMonth);
        args.putInt(TXYearMonthPickerDialog.INTENT_IN_INT_MIN_YEAR, minYear);
        args.putInt(TXYearMonthPickerDialog.INTENT_IN_INT_MAX_YEAR, maxYear);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Listeners are stored before the fragment is added, so they are in place when the dialog is
     * created. commitAllowingStateLoss lets the add go through even after the host's state has
     * been saved. The left button listener is not set here.
     */
    public void showDialog(FragmentManager manager, String tag, OnWheelItemSelectedListener wheelItemSelectedListener,
                           OnButtonClickListener rightBtnClickListener, OnDismissListener dismissListener) {
        mWheelItemSelectedListener = wheelItemSelectedListener;
        mRightBtnClickListener = rightBtnClickListener;
        mDismissListener = dismissListener;
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fallbacks for missing keys. Calendar.MONTH is zero-based, so adding 1 gives 1 to 12. The
        // year range defaults to five years either side of the current one; a current year of 2030
        // gives 2025 to 2035.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;

        Bundle args = getArguments();
        // Without arguments the field initializers stay in effect and mTitle stays null, so the
        // layout's own title text is kept.
        if (args != null) {
            mTitle = args.getString(TXYearMonthPickerDialog.INTENT_IN_STRING_TITLE);
            mInitYear = args.getInt(TXYearMonthPickerDialog.INTENT_IN_INT_INIT_YEAR, year);
            mInitMonth = args.getInt(TXYearMonthPickerDialog.INTENT_IN_INT_INIT_MONTH, month);
            mMinYear = args.getInt(TXYearMonthPickerDialog.INTENT_IN_INT_MIN_YEAR, year - 5);
            mMaxYear = args.getInt(TXYearMonthPickerDialog.INTENT_IN_INT_MAX_YEAR, year + 5);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Full width, content height, bottom gravity, with the given theme and window animation,
        // so the dialog slides up as a bottom sheet.
        Dialog dialog = new Dialog(getActivity(), R.style.TXBottomDialog);
        dialog.setContentView(R.layout.tx_dialog_year_month_picker);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        window.setWindowAnimations(R.style.TXDropMenuAnimation);

        // findViews
        mTvLeft = (TextView) dialog.findViewById(R.id.tv_left);
        mTvRight = (TextView) dialog.findViewById(R.id.tv_right);
        mTvLeft.setOnClickListener(this);
        mTvRight.setOnClickListener(this);

        // setButtonText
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

        mWvYear = (WheelView) dialog.findViewById(R.id.wv_year);
        mWvMonth = (WheelView) dialog.findViewById(R.id.wv_month);

        mWvYear.setCyclic(false);
        mWvMonth.setCyclic(false);

        // setSelected and getSelectedYear assume item index i holds year mMinYear + i, so the
        // adapter's range must start at mMinYear.
        mWvYear.setAdapter(new TXNumericIntervalWheelAdapter(mMinYear, mMaxYear, new TXNumericIntervalWheelData.OnGetPickerViewTextListener() {
            @Override
            public String onGetPickerViewText(TXNumericIntervalWheelData data) {
                if (data == null) return "";
                return getString(R.string.tx_year_format, data.number);
            }
        }));

        // Month wheel uses the fixed mMinMonth to mMaxMonth range (1 to 12), labeled through
        // tx_month_format.
        mWvMonth.setAdapter(new TXNumericIntervalWheelAdapter(mMinMonth, mMaxMonth, new TXNumericIntervalWheelData.OnGetPickerViewTextListener() {
            @Override
            public String onGetPickerViewText(TXNumericIntervalWheelData data) {
                if (data == null) return "";
                return getString(R.string.tx_month_format, data.number);
            }
        }));

        // Both wheel listeners read both wheels, so a year change also reports the current month
        // and vice versa.
        mWvYear.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (mWheelItemSelectedListener != null) {
                    mWheelItemSelectedListener.onWheelItemSelected(TXYearMonthPickerDialog.this, getSelectedYear(), getSelectedMonth());
                }
            }
        });

        mWvMonth.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (mWheelItemSelectedListener != null) {
                    mWheelItemSelectedListener.onWheelItemSelected(TXYearMonthPickerDialog.this, getSelectedYear(), getSelectedMonth());
                }
            }
        });

        // The divider and the two edge wheels each get a 0-to-0 range whose text is always empty,
        // so they show no labels while keeping the wheel look of the layout.
        WheelView wv_divider = (WheelView) dialog.findViewById(R.id.wv_divider);
        wv_divider.setCyclic(false);
        wv_divider.setAdapter(new TXNumericIntervalWheelAdapter(0, 0, new TXNumericIntervalWheelData.OnGetPickerViewTextListener() {
            @Override
            public String onGetPickerViewText(TXNumericIntervalWheelData data) {
                return "";
            }
        }));

        WheelView wv_left_empty = (WheelView) dialog.findViewById(R.id.wv_left_empty);
        WheelView wv_right_empty = (WheelView) dialog.findViewById(R.id.wv_right_empty);
        wv_left_empty.setCyclic(false);
        wv_right_empty.setCyclic(false);
        wv_left_empty.setAdapter(new TXNumericIntervalWheelAdapter(0, 0, new TXNumericIntervalWheelData.OnGetPickerViewTextListener() {
            @Override
            public String onGetPickerViewText(TXNumericIntervalWheelData data) {
                return "";
            }
        }));

        wv_right_empty.setAdapter(new TXNumericIntervalWheelAdapter(0, 0, new TXNumericIntervalWheelData.OnGetPickerViewTextListener() {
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
        // Done here rather than in onCreateDialog because setSelected does nothing until the
        // wheels exist. onStart runs each time the fragment starts, so the wheels go back to the
        // initial values then.
        setSelected(mInitYear, mInitMonth);
    }

    private int getSelectedYear() {
        // Maps the wheel's current index back to a year by reading the adapter item's number, so
        // it reflects the scrolled, clamped state rather than mInitYear.
        return ((TXNumericIntervalWheelData) mWvYear.getAdapter().getItem(mWvYear.getCurrentItem())).number;
    }

    private int getSelectedMonth() {
        return ((TXNumericIntervalWheelData) mWvMonth.getAdapter().getItem(mWvMonth.getCurrentItem())).number;
    }

    /**
     * Each button reports the selection before calling dismiss, while the wheels are still
     * readable, and closes the dialog even when no listener is set.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_left) {
            if (mLeftBtnClickListener != null) {
                mLeftBtnClickListener.onButtonClick(getSelectedYear(), getSelectedMonth());
            }
            dismiss();
        } else if (v.getId() == R.id.tv_right) {
            if (mRightBtnClickListener != null) {
                mRightBtnClickListener.onButtonClick(getSelectedYear(), getSelectedMonth());
            }
            dismiss();
        }
    }

    /**
     * Clamps both values into range before turning them into wheel indices. With years 2016 to
     * 2018, setSelected(2020, 0) selects 2018 at index 2 and month 1 at index 0. Before the views
     * exist it returns without storing anything, so a call made before showing is overridden by
     * the initial values in onStart.
     */
    public void setSelected(int year, int month) {
        if (mWvYear != null && mWvMonth != null) {
            if (year < mMinYear) {
                year = mMinYear;
            }
            if (year > mMaxYear) {
                year = mMaxYear;
            }
            if (month < mMinMonth) {
                month = mMinMonth;
            }
            if (month > mMaxMonth) {
                month = mMaxMonth;
            }

            mWvYear.setCurrentItem(year - mMinYear);
            mWvMonth.setCurrentItem(month - mMinMonth);
        }
    }

    /**
     * 设置该滚轮的标题
     *
     * @param title String
     */
    public void setTitle(String title) {
        // Stores the title for onCreateDialog and updates the view at once if it already exists.
        // An empty title never clears text already shown.
        mTitle = title;
        if (!TextUtils.isEmpty(mTitle) && mTvTitle != null) {
            mTvTitle.setText(mTitle);
        }
    }


    /**
     * 设置左边按钮
     *
     * @param leftStr               按钮上的文本
     * @param leftButtonClickListener 按钮的点击事件监听器
     */
    public void setLeftButton(String leftStr, OnButtonClickListener leftButtonClickListener) {
        // Same pattern as setTitle: the text is applied now if the view exists, otherwise in
        // onCreateDialog. The listener is replaced even when the text is empty.
        mLeftStr = leftStr;
        if (!TextUtils.isEmpty(mLeftStr) && mTvLeft != null) {
            mTvLeft.setText(mLeftStr);
        }
        mLeftBtnClickListener = leftButtonClickListener;
    }

    /**
     * 设置右边按钮
     *
     * @param rightStr                右边文本
     * @param rightButtonClickListener 右边按钮的监听器
     */
    public void setRightButton(String rightStr, OnButtonClickListener rightButtonClickListener) {
        // The listener set here replaces any right-button listener passed to showDialog, and
        // showDialog likewise replaces this one.
        mRightStr = rightStr;
        if (!TextUtils.isEmpty(mRightStr) && mTvRight != null) {
            mTvRight.setText(mRightStr);
        }
        mRightBtnClickListener = rightButtonClickListener;
    }

    /**
     * 设置滚轮选中监听
     *
     * @param wheelItemSelectedListener OnWheelItemSelectedListener
     */
    public void setWheelItemSelectedListener(OnWheelItemSelectedListener wheelItemSelectedListener) {
        // Replaces any listener passed to showDialog; the new one is used from the next wheel
        // selection on.
        mWheelItemSelectedListener = wheelItemSelectedListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal (button tap, outside touch or back), after the framework's
        // handling.
        super.onDismiss(dialog);
        if (mDismissListener != null) mDismissListener.onDismiss();
    }

    /**
     * Receives the wheels' year and month as plain numbers, the month being 1 to 12.
     */
    public interface OnButtonClickListener {
        void onButtonClick(int year, int month);
    }

    /**
     * Also receives the dialog, so the receiver can act on it, for instance by calling
     * setSelected.
     */
    public interface OnWheelItemSelectedListener {
        void onWheelItemSelected(TXYearMonthPickerDialog dialog, int year, int month);
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
