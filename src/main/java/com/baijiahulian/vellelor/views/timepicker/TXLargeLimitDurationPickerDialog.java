/*
 * A bottom-sheet DialogFragment for picking a duration in minutes when the hour range can be
 * large, so hour items are loaded into the wheel in pages of PER_PAGE_COUNT instead of all at
 * once. onCreateDialog fills the first page, and both the fling listener and setDuration append
 * further pages through loadNextHourPage. mPage and mCount track how far loading has gone.
 * Arguments are read in onCreate, views are built from cached fields, and the starting duration is
 * applied in onStart. Wheel changes and button taps report the hour value times 60 plus the minute
 * value, and neither wheel is cyclic.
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

import com.baijiahulian.common.pickerview.adapter.ArrayWheelAdapter;
import com.baijiahulian.common.pickerview.lib.WheelView;
import com.baijiahulian.common.pickerview.listener.OnItemSelectedListener;
import com.baijiahulian.vellelor.base.R;
import com.baijiahulian.vellelor.views.timepicker.adapter.TXNumericIntervalWheelAdapter;
import com.baijiahulian.vellelor.views.timepicker.data.TXNumericIntervalWheelData;

import java.util.ArrayList;

public class TXLargeLimitDurationPickerDialog extends DialogFragment implements View.OnClickListener {

    private static final String INTENT_IN_INT_INIT_DURATION_MINUTE = "intent.in.init.duration.minute";
    private static final String INTENT_IN_STRING_TITLE = "intent.in.string.title";

    private int mInitDurationMin = 60;
    private int mMinHour = 0, mMinMinute = 0;
    private int mMaxHour = 12, mMaxMinute = 55;
    private int mMinuteInterval = 5;

    private TextView mTvLeft, mTvRight, mTvTitle;
    private WheelView mWvHour, mWvMinute;
    private String mLeftStr, mRightStr, mTitle;

    private OnButtonClickListener mLeftBtnClickListener, mRightBtnClickListener;
    private OnWheelItemSelectedListener mWheelItemSelectedListener;

    public static TXLargeLimitDurationPickerDialog newInstance(String title, int initDurationMinute) {
        TXLargeLimitDurationPickerDialog dialog = new TXLargeLimitDurationPickerDialog();
        Bundle args = new Bundle();
        args.putString(INTENT_IN_STRING_TITLE, title);
        args.putInt(INTENT_IN_INT_INIT_DURATION_MINUTE, initDurationMinute);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Stores the selection and right-button listeners, replacing any set earlier through the
     * setters, then adds the fragment. commitAllowingStateLoss allows this after the host has
     * saved its state, but the transaction can then be lost on restore.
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

    /**
     * The upper bound on how many hour items one load adds.
     */
    private final int PER_PAGE_COUNT = 100;
    /**
     * Number of pages loaded so far; after k pages at most k * 100 hour items are in the adapter.
     */
    private int mPage = 1;
    /**
     * The next hour value to append, and also the number of hour items loaded, so hour values
     * start at 0 and rise by one per item.
     */
    private int mCount = 0;
    /**
     * Kept in a field so later pages are appended to this same adapter instead of a new one.
     */
    private ArrayWheelAdapter<TXNumericIntervalWheelData> mHourAdapter;
    /**
     * Shared by every hour item, including those appended later, so all pages format their labels
     * alike.
     */
    private TXNumericIntervalWheelData.OnGetPickerViewTextListener mHourGetPickerViewTextListener;
    private TXNumericIntervalWheelAdapter mMinuteAdapter;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.TXBottomDialog);
        dialog.setContentView(R.layout.tx_dialog_duration_picker);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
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
        if (!TextUtils.isEmpty(mLeftStr)) mTvLeft.setText(mLeftStr);
        if (!TextUtils.isEmpty(mRightStr)) mTvRight.setText(mRightStr);

        mTvTitle = (TextView) dialog.findViewById(R.id.tx_dialog_duration_picker_tv_title);
        if (!TextUtils.isEmpty(mTitle)) {
            mTvTitle.setText(mTitle);
        }

        mWvHour = (WheelView) dialog.findViewById(R.id.tx_dialog_duration_picker_wv_hour);
        mWvMinute = (WheelView) dialog.findViewById(R.id.tx_dialog_duration_picker_wv_minute);

        mWvHour.setCyclic(false);
        mWvMinute.setCyclic(false);

        mHourGetPickerViewTextListener = new TXNumericIntervalWheelData.OnGetPickerViewTextListener() {
            @Override
            public String onGetPickerViewText(TXNumericIntervalWheelData data) {
                if (data == null) return "";
                return getString(R.string.tx_duration_hour_format, data.number);
            }
        };

        // hours are loaded page by page, starting with the first page
        mCount = 0;
        ArrayList<TXNumericIntervalWheelData> list = new ArrayList<>();
        // The total hour count is mMaxHour - mMinHour + 1. With the default 0..12 that is 13 items
        // and one page covers them all, while mMaxHour 1000 gives 1001 hours and only the first
        // 100 are built here.
        for (int i = 0; i < PER_PAGE_COUNT && i < mMaxHour - mMinHour + 1; i++) {
            list.add(new TXNumericIntervalWheelData(mCount, mHourGetPickerViewTextListener));
            mCount++;
        }
        mHourAdapter = new ArrayWheelAdapter<>(list, list.size());
        mWvHour.setAdapter(mHourAdapter);
        // Reset together with mCount above, so a dialog whose views are rebuilt starts paging from
        // the first hour again.
        mPage = 1;

        // append the next page of hours when a fling gets close to the end of the loaded ones
        mWvHour.setOnFlingListener(new WheelView.OnFlingListener() {
            @Override
            public void onFling(int vel) {
                // Loads when the loaded item count minus the fling value is under 50 and unloaded
                // hours remain. For example, on page 1 a fling value of 60 gives 100 - 60 = 40, so
                // page 2 is appended. Each fling adds at most one page.
                if (mPage * PER_PAGE_COUNT - vel < 50 && mPage * PER_PAGE_COUNT < mMaxHour - mMinHour + 1) {
                    loadNextHourPage();
                }
            }
        });

        // Minutes are not paged, because their range is fixed by mMinMinute, mMaxMinute and
        // mMinuteInterval.
        mMinuteAdapter = new TXNumericIntervalWheelAdapter(mMinMinute, mMaxMinute, mMinuteInterval, new TXNumericIntervalWheelData.OnGetPickerViewTextListener() {
            @Override
            public String onGetPickerViewText(TXNumericIntervalWheelData data) {

                if (data == null) return "";
                return getString(R.string.tx_duration_minute_format, data.number);
            }
        });
        mWvMinute.setAdapter(mMinuteAdapter);

        mWvHour.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (mWheelItemSelectedListener != null)
                    mWheelItemSelectedListener.onWheelItemSelected(TXLargeLimitDurationPickerDialog.this, getDurationMin());
            }
        });

        mWvMinute.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (mWheelItemSelectedListener != null)
                    mWheelItemSelectedListener.onWheelItemSelected(TXLargeLimitDurationPickerDialog.this, getDurationMin());
            }
        });

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The wheels and first page exist only after onCreateDialog, so the starting duration, and
        // any extra pages it needs, are applied here.
        setDuration(mInitDurationMin);
    }

    private int getDurationMin() {
        // Hour items hold the values 0, 1, 2 and so on in order, so the hour value equals the
        // wheel position; position 3 with minute 30 gives 3 * 60 + 30 = 210.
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


    public void setInitDuration(int initDurationMinute) {
        // Also updates the value that onStart reapplies, so the choice holds if the dialog is
        // started again.
        mInitDurationMin = initDurationMinute;
        setDuration(mInitDurationMin);
    }


    /** Appends the next page of hours to the wheel. */
    private void loadNextHourPage() {
        // Page k covers positions (k - 1) * 100 through k * 100 - 1, cut off at the total hour
        // count. For example, with 1001 hours, page 11 adds only hour 1000. After appending, the
        // adapter is set on the wheel again so the wheel is handed the enlarged list.
        mPage++;
        ArrayList<TXNumericIntervalWheelData> list = new ArrayList<>();
        for (int i = 0; i < PER_PAGE_COUNT && (mPage - 1) * PER_PAGE_COUNT + i < mMaxHour - mMinHour + 1; i++) {
            list.add(new TXNumericIntervalWheelData(mCount, mHourGetPickerViewTextListener));
            mCount++;
        }
        mHourAdapter.addAll(list);
        mWvHour.setAdapter(mHourAdapter);
    }

    public void setDuration(int initDurationMinute) {
        if (mWvHour == null || mWvMinute == null) return;
        // Splits minutes into an hour part and a minute part and clamps each to its own range; for
        // example, 90 gives hour 1 and minute 30, which become minute index 6.
        int hour = initDurationMinute / 60, minute = initDurationMinute % 60;
        if (hour < mMinHour) hour = mMinHour;
        if (hour > mMaxHour) hour = mMaxHour;
        if (minute < mMinMinute) minute = mMinMinute;
        if (minute > mMaxMinute) minute = mMaxMinute;
        // Loads pages until the target position is loaded, because setCurrentItem needs that item
        // present. For example, hour 250 triggers loads while 100 and 200 are still at or below
        // 250, stopping at page 3 with 300 items.
        while (mPage * PER_PAGE_COUNT <= hour - mMinHour) {
            loadNextHourPage();
        }
        mWvHour.setCurrentItem(hour - mMinHour);
        mWvMinute.setCurrentItem((minute - mMinMinute) / mMinuteInterval);
    }

    /**
     * Changes only the hour ceiling, in whole hours: 60000 sets mMaxHour to 1000, which makes 1001
     * hours across 11 pages. It is read when pages are built, so call it before showing; negative
     * values are ignored.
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

    /**
     * The text is applied now if the button view exists, otherwise it is cached for
     * onCreateDialog; the listener is stored in either case.
     */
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
        void onWheelItemSelected(TXLargeLimitDurationPickerDialog dialog, int durationMinute);
    }
}
