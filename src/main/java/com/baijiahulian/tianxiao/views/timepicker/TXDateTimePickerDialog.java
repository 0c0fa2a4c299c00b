/*
 * Shows a dialog at the bottom of the screen with scrolling wheels for picking a date, a time or
 * both, and returns the picked moment as a java.util.Date. A newInstance factory packs the initial
 * values, year range, show type and optional TXDate bounds into the fragment arguments. onCreate
 * reads them back, and onCreateDialog builds the wheels and selects the initial values through
 * setSelected. Every wheel scroll goes to one shared listener field, which setDefaultRangeListener
 * may wrap so that a selection outside the bounds snaps back to the last valid one. A button tap
 * reads the wheels through getSelectedDate, hands the result to that button's listener and
 * dismisses the dialog.
 */
package com.baijiahulian.tianxiao.views.timepicker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.baijiahulian.common.pickerview.lib.WheelView;
import com.baijiahulian.common.pickerview.listener.OnItemSelectedListener;
import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.base.type.TXDate;
import com.baijiahulian.vellelor.views.timepicker.adapter.TXNumericIntervalWheelAdapter;
import com.baijiahulian.vellelor.views.timepicker.data.TXNumericIntervalWheelData;
import com.baijiahulian.vellelor.views.timepicker.data.TXNumericIntervalWheelData.OnGetPickerViewTextListener;
import com.google.gson.annotations.SerializedName;

import java.util.Calendar;
import java.util.Date;

/**
 * 内部使用Calendar计算DateTime
 * 支持年-月-日，时:分，年-月-日 时:分 三种类型
 * 支持两种不同的构造方法，具体见public方法
 * 支持设置按钮点击监听、设置年月日改变监听
 * 第一个Wheel view（左边第一个）一般设定为不可循环  注释详见代码
 */
public class TXDateTimePickerDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Receives the wheels' date after any wheel stops on an item. When bounds are set, only times
     * inside them reach a listener that was given before onCreate.
     */
    public interface OnWheelItemSelectedListener {

        void onWheelItemSelected(TXDateTimePickerDialog dialog, Date date);

    }
    /**
     * Receives the wheels' time when a button is tapped, just before the dialog dismisses itself.
     */
    public interface OnButtonClickListener {
        // 获取返回的日期时间
        void onButtonClick(Date date);
    }

    /**
     * Argument keys that newInstance writes and onCreate reads back; the two serializable keys
     * hold the TXDate bounds.
     */
    private static final String INTENT_IN_STRING_TITLE = "intent.in.string.title";
    private static final String INTENT_IN_INT_INIT_YEAR = "intent.in.int.init.year";
    private static final String INTENT_IN_INT_INIT_MONTH = "intent.in.int.init.month";
    private static final String INTENT_IN_INT_INIT_DAY = "intent.in.int.init.day";
    private static final String INTENT_IN_INT_INIT_HOUR = "intent.in.int.init.hour";
    private static final String INTENT_IN_INT_INIT_MINUTE = "intent.in.int.init.minute";
    private static final String INTENT_IN_INT_MIN_YEAR = "intent.in.int.min.year";
    private static final String INTENT_IN_INT_MAX_YEAR = "intent.in.int.max.year";
    private static final String INTENT_IN_INT_SHOW_TYPE = "intent.in.int.show.type";
    private static final String INTENT_IN_SERIALIZABLE_MIN_DATE = "intent.in.serializable.min.date";
    private static final String INTENT_IN_SERIALIZABLE_MAX_DATE= "intent.in.serializable.max.date";

    /**
     * Lowest year on the year wheel unless a newInstance overload passes its own minYear; the
     * matching default top year is the initial year plus ten.
     */
    private static final int DEFAULT_MIN_YEAR = 1900;

    /**
     * The show type is kept in the arguments as its int value. TYPE_ALL shows every wheel, while
     * the other two hide either the time wheels or the date wheels in onCreateDialog.
     */
    public enum DateTimePickerType {
        /**
         * SerializedName makes Gson read and write each constant as the digit string of its own
         * int value.
         */
        @SerializedName("0")
        TYPE_ALL(0),
        @SerializedName("1")
        TYPE_YEAR_MONTH_DAY(1),
        @SerializedName("2")
        TYPE_HOUR_MINUTE(2);

        private int value;

        public int getValue() {
            return value;
        }

        DateTimePickerType(int value) {
            this.value = value;
        }

        /**
         * Maps a stored int back to a type; any value other than 1 or 2 yields TYPE_ALL, so a
         * missing or unknown type shows all wheels.
         */
        public static DateTimePickerType valueOf(int value) {
            switch (value) {
                case 0:
                    return TYPE_ALL;
                case 1:
                    return TYPE_YEAR_MONTH_DAY;
                case 2:
                    return TYPE_HOUR_MINUTE;
                default:
                    return TYPE_ALL;
            }
        }
    }

    /**
     * Set in onAttach and cleared in onDetach; the wheel text formatters return an empty string
     * while it is null.
     */
    private Context mContext;

    private String mTitle;
    /**
     * Button labels from setLeftButton and setRightButton; while they are empty the layout's own
     * text stays.
     */
    private String mLeftStr;
    private String mRightStr;
    /**
     * After onCreate, mInitMonth is 1-12, because onCreate adds one to the stored 0-11 value.
     */
    private int mInitYear;
    private int mInitMonth;
    private int mInitDay;
    private int mInitHour;
    private int mInitMinute;
    /**
     * Inclusive wheel ranges. Each wheel's index equals its value minus the range minimum, which
     * setSelected relies on. mMaxDay tracks the length of the selected month and is rebuilt
     * whenever that length changes.
     */
    private int mMinYear;
    private int mMaxYear;
    private int mMinMonth;
    private int mMaxMonth;
    private int mMinDay;
    private int mMaxDay;
    private int mMinHour;
    private int mMaxHour;
    private int mMinMinute;
    private int mMaxMinute;
    private DateTimePickerType mShowType = DateTimePickerType.TYPE_ALL;

    private TextView mTvTitle;
    private TextView mTvLeft;
    private TextView mTvRight;
    private WheelView mWvYear;
    private WheelView mWvMonth;
    private WheelView mWvDay;
    private WheelView mWvHour;
    private WheelView mWvMinute;

    /**
     * The single listener called by all five wheels. After setDefaultRangeListener it holds the
     * range-check wrapper rather than the caller's listener.
     */
    private OnWheelItemSelectedListener mWheelItemSelectedListener;
    /**
     * The left listener is set only through setLeftButton; the right one is set either through
     * showDialog or through setRightButton.
     */
    private OnButtonClickListener mLeftBtnClickListener;
    private OnButtonClickListener mRightBtnClickListener;


    /**
     * Inclusive bounds read from the arguments; when only one is given, setDefaultRangeListener
     * fills in the other.
     */
    private TXDate maxDate;
    private TXDate minDate;


    /**
     * Full date and time with the default year range from 1900 to year plus ten. The month is
     * expected as 0-11, because onCreate adds one.
     */
    public static TXDateTimePickerDialog newInstance(String title, int year, int month, int day, int hour, int minute) {
        return newInstance(title, year, month, day, hour, minute, DEFAULT_MIN_YEAR, year + 10, DateTimePickerType.TYPE_ALL);
    }

    /**
     * Date-only variant. Hour and minute are stored as 0, so the hidden time wheels sit at
     * midnight and the returned Date falls at 00:00.
     */
    public static TXDateTimePickerDialog newInstance(String title, int year, int month, int day) {
        return newInstance(title, year, month, day, 0, 0, DEFAULT_MIN_YEAR, year + 10, DateTimePickerType.TYPE_YEAR_MONTH_DAY);
    }

    public static TXDateTimePickerDialog newInstance(String title, int year, int month, int day, int hour, int minute, DateTimePickerType showType) {
        return newInstance(title, year, month, day, hour, minute, DEFAULT_MIN_YEAR, year + 10, showType);
    }

    /**
     * Stores every value unchecked; clamping into the wheel ranges happens later in setSelected.
     */
    public static TXDateTimePickerDialog newInstance(String title, int year, int month, int day, int hour, int minute, int minYear, int maxYear, DateTimePickerType showType) {
        TXDateTimePickerDialog fragment = new TXDateTimePickerDialog();
        Bundle args = new Bundle();
        args.putString(INTENT_IN_STRING_TITLE, title);
        args.putInt(INTENT_IN_INT_INIT_YEAR, year);
        args.putInt(INTENT_IN_INT_INIT_MONTH, month);
        args.putInt(INTENT_IN_INT_INIT_DAY, day);
        args.putInt(INTENT_IN_INT_MIN_YEAR, minYear);
        args.putInt(INTENT_IN_INT_MAX_YEAR, maxYear);
        args.putInt(INTENT_IN_INT_INIT_HOUR, hour);
        args.putInt(INTENT_IN_INT_INIT_MINUTE, minute);
        args.putInt(INTENT_IN_INT_SHOW_TYPE, showType.getValue());
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * creat datePickerDialog with default date
     * @param title             title
     * @param minDate           mininum date (can be nun)
     * @param maxDate           max date (can be nun)
     * @param defaultDate       default date (can be nun)
     * @param showType          showType
     * @return                  datePickerDialog
     */
    public static TXDateTimePickerDialog newInstance(String title, @Nullable TXDate minDate,@Nullable TXDate maxDate,
                 @Nullable TXDate defaultDate, @NonNull DateTimePickerType showType ){

        TXDateTimePickerDialog fragment;
        // The initial selection comes from defaultDate, else minDate, else maxDate. With none of
        // them, only the title and show type are stored and onCreate falls back to the current time.
        if (defaultDate != null){
            // The hours and minutes come from the java.util.Date getters, which read them in the
            // default time zone.
            fragment = newInstance(title, defaultDate.getYear(),defaultDate.getMonth(),defaultDate.getDay(),
                    defaultDate.getDate().getHours(),defaultDate.getDate().getMinutes(),showType);
        }else {
            if (minDate != null){
                fragment = newInstance(title,minDate.getYear(),minDate.getMonth(),minDate.getDay(),
                        minDate.getDate().getHours(),minDate.getDate().getMinutes(),showType);
            }else {
                if (maxDate != null){
                    fragment = newInstance(title,maxDate.getYear(),maxDate.getMonth(),maxDate.getDay(),
                            maxDate.getDate().getHours(),maxDate.getDate().getMinutes(),showType);
                }else {
                    fragment = new TXDateTimePickerDialog();
                    Bundle args = new Bundle();
                    args.putString(INTENT_IN_STRING_TITLE, title);
                    args.putInt(INTENT_IN_INT_SHOW_TYPE, showType.getValue());
                    fragment.setArguments(args);
                }
            }
        }

        // The bounds are added after whichever branch built the arguments, so they are kept even
        // when one of them also supplied the initial selection. onCreate installs the range check
        // only when at least one of them is non-null.
        fragment.getArguments().putSerializable(INTENT_IN_SERIALIZABLE_MIN_DATE,minDate);
        fragment.getArguments().putSerializable(INTENT_IN_SERIALIZABLE_MAX_DATE,maxDate);

        return fragment;
    }

    /**
     * The wheel listener is replaced only when the new one is non-null, so one set earlier through
     * setWheelItemSelectedListener stays in place. The right listener is always replaced, even by
     * null. commitAllowingStateLoss lets the dialog be added after the host has already saved its
     * state.
     */
    public void showDialog(FragmentManager fm, String tag, OnWheelItemSelectedListener listener, OnButtonClickListener rightBtnClickListener) {
        if (listener != null)
            mWheelItemSelectedListener = listener;
        mRightBtnClickListener = rightBtnClickListener;
        fm.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    /**
     * Leaves the wheel listener as it was and replaces only the right button listener.
     */
    public void showDialog(FragmentManager fm, String tag, OnButtonClickListener rightBtnClickListener) {
        mRightBtnClickListener = rightBtnClickListener;
        fm.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context backs the string formatting of every wheel item.
        this.mContext = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Calendar calendar = Calendar.getInstance();

        //初始化默认显示日期
        mInitYear = calendar.get(Calendar.YEAR);
        // Calendar months run 0-11, the same convention as the arguments, so the +1 applied below
        // also suits this fallback value.
        mInitMonth = calendar.get(Calendar.MONTH);
        mInitDay = calendar.get(Calendar.DAY_OF_MONTH);
        mInitHour = calendar.get(Calendar.HOUR_OF_DAY);
        mInitMinute = calendar.get(Calendar.MINUTE);

        // 默认范围边界
        mMinYear = DEFAULT_MIN_YEAR;
        // Ten years past the current year unless the arguments carry a max year.
        mMaxYear = mInitYear + 10;
        mMinMonth = 1;
        mMaxMonth = 12;
        // mMaxDay is not set here; it is computed from the initial year and month once the
        // arguments have been read.
        mMinDay = 1;

        mMaxHour = 23;
        mMinHour = 0;
        mMaxMinute = 59;
        mMinMinute = 0;

        // newInstance always sets arguments, so they are missing only when the fragment was
        // constructed directly.
        if (getArguments() != null) {
            mTitle = getArguments().getString(INTENT_IN_STRING_TITLE);
            // In the TXDate form with no dates, these keys are absent and each getInt falls back
            // to the current time read above.
            mInitYear = getArguments().getInt(INTENT_IN_INT_INIT_YEAR, mInitYear);
            mInitMonth = getArguments().getInt(INTENT_IN_INT_INIT_MONTH, mInitMonth) + 1; //Calendar的月从 0-11；
            mInitDay = getArguments().getInt(INTENT_IN_INT_INIT_DAY, mInitDay);
            mMaxYear = getArguments().getInt(INTENT_IN_INT_MAX_YEAR, mMaxYear);
            mMinYear = getArguments().getInt(INTENT_IN_INT_MIN_YEAR, mMinYear);
            mInitHour = getArguments().getInt(INTENT_IN_INT_INIT_HOUR, mInitHour);
            mInitMinute = getArguments().getInt(INTENT_IN_INT_INIT_MINUTE, mInitMinute);
            mShowType = DateTimePickerType.valueOf(getArguments().getInt(INTENT_IN_INT_SHOW_TYPE,mShowType.getValue()));

            // The casts expect the stored bounds to be TXDate instances, which is what the TXDate
            // newInstance stores.
            minDate = (TXDate)getArguments().getSerializable(INTENT_IN_SERIALIZABLE_MIN_DATE);
            maxDate = (TXDate)getArguments().getSerializable(INTENT_IN_SERIALIZABLE_MAX_DATE);
        }

        // Example: an initial year of 2024 with month 2 gives 29 days for the day wheel.
        mMaxDay = getMaxDay(mInitYear, mInitMonth);

        // With a bound the range check is installed. A listener passed to showDialog is set
        // before onCreate runs, because the add transaction executes later; the check hands it
        // each selection that passes.
        if (minDate != null || maxDate != null){
            setDefaultRangeListener();
        }


    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        //定制dialog view
        final Dialog dialog = new Dialog(getActivity(), R.style.TXBottomDialog);
        // The window is stretched to full width, wraps its content height and is anchored to the
        // bottom of the screen.
        dialog.setContentView(R.layout.tx_dialog_date_time_picker);
        dialog.setCanceledOnTouchOutside(true);

        // 定制window属性
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.TXDropMenuAnimation);

        // 设置按钮信息
        mTvLeft = (TextView) dialog.findViewById(R.id.tv_left);
        mTvRight = (TextView) dialog.findViewById(R.id.tv_right);
        mTvLeft.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
        // Labels and a title set before the dialog existed are applied here; later calls to the
        // setters update the views directly.
        if (!TextUtils.isEmpty(mLeftStr)) {
            mTvLeft.setText(mLeftStr);
        }
        if (!TextUtils.isEmpty(mRightStr)) {
            mTvRight.setText(mRightStr);
        }

        // 设置标题
        mTvTitle = (TextView) dialog.findViewById(R.id.tv_title);
        if (!TextUtils.isEmpty(mTitle)) {
            mTvTitle.setText(mTitle);
        }

        // 设置wheel view
        mWvYear = (WheelView) dialog.findViewById(R.id.wv_year);
        mWvMonth = (WheelView) dialog.findViewById(R.id.wv_month);
        mWvDay = (WheelView) dialog.findViewById(R.id.wv_day);
        // The year wheel does not wrap, so scrolling past mMaxYear cannot jump back to the minimum
        // year. Month, day, hour and minute wrap around.
        mWvYear.setCyclic(false);
        mWvMonth.setCyclic(true);
        mWvDay.setCyclic(true);
        mWvHour = (WheelView) dialog.findViewById(R.id.wv_hour);
        mWvMinute = (WheelView) dialog.findViewById(R.id.wv_minute);
        mWvHour.setCyclic(true);
        mWvMinute.setCyclic(true);


        // Each adapter lists every integer from its minimum to its maximum inclusive, and its
        // formatter turns a number into the unit string, or an empty string when the fragment is
        // detached.
        mWvYear.setAdapter(new TXNumericIntervalWheelAdapter(mMinYear, mMaxYear, new OnGetPickerViewTextListener() {
            @Override
            public String onGetPickerViewText(TXNumericIntervalWheelData data) {
                if (data == null) return "";
                return mContext == null ? "" : mContext.getString(R.string.tx_year_format, data.number);
            }
        }));
        mWvMonth.setAdapter(new TXNumericIntervalWheelAdapter(mMinMonth, mMaxMonth, new OnGetPickerViewTextListener() {
            @Override
            public String onGetPickerViewText(TXNumericIntervalWheelData data) {
                if (data == null) return "";
                return mContext == null ? "" : mContext.getString(R.string.tx_month_format, data.number);
            }
        }));
        // The day wheel starts with the days of the initial month, taken from mMaxDay as computed
        // in onCreate.
        mWvDay.setAdapter(new TXNumericIntervalWheelAdapter(mMinDay, mMaxDay, new OnGetPickerViewTextListener() {
            @Override
            public String onGetPickerViewText(TXNumericIntervalWheelData data) {
                if (data == null) return "";
                return mContext == null ? "" : mContext.getString(R.string.tx_day_format, data.number);
            }
        }));
        mWvHour.setAdapter(new TXNumericIntervalWheelAdapter(0, 23, new OnGetPickerViewTextListener() {
            @Override
            public String onGetPickerViewText(TXNumericIntervalWheelData data) {
                if (data == null) return "";
                return mContext == null ? "" : mContext.getString(R.string.tx_hour_format, data.number);
            }
        }));
        mWvMinute.setAdapter(new TXNumericIntervalWheelAdapter(0, 59, new OnGetPickerViewTextListener() {
            @Override
            public String onGetPickerViewText(TXNumericIntervalWheelData data) {
                if (data == null) return "";
                return mContext == null ? "" : mContext.getString(R.string.tx_minute_format, data.number);
            }
        }));


        mWvYear.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // 根据所选年份的天数修改day adapter
                setSelected(getSelectedYear(), getSelectedMonth(), getSelectedDay(), getSelectedHour(), getSelectedMinute());
                if (mWheelItemSelectedListener != null) {
                    mWheelItemSelectedListener.onWheelItemSelected(TXDateTimePickerDialog.this, getSelectedDate());
                }
            }
        });
        mWvMonth.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // 根据所选月份的天数修改day adapter
                int maxDay = getMaxDay(getSelectedYear(), getSelectedMonth());
                if (maxDay != mMaxDay){
                    if (getSelectedDay() > maxDay){
                        mWvDay.setCurrentItem(maxDay - mMinDay);
                    }

                    mMaxDay = maxDay;
                    mWvDay.setAdapter(new TXNumericIntervalWheelAdapter(mMinDay, mMaxDay, new OnGetPickerViewTextListener() {
                        @Override
                        public String onGetPickerViewText(TXNumericIntervalWheelData data) {
                            if (data == null) return "";
                            return mContext == null ? "" : mContext.getString(R.string.tx_day_format, data.number);
                        }
                    }));
                }
                if (mWheelItemSelectedListener != null) {
                    mWheelItemSelectedListener.onWheelItemSelected(TXDateTimePickerDialog.this, getSelectedDate());
                }
            }
        });
        mWvDay.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Day, hour and minute only report the change, because changing them never alters
                // any wheel's range.
                if (mWheelItemSelectedListener != null) {
                    mWheelItemSelectedListener.onWheelItemSelected(TXDateTimePickerDialog.this, getSelectedDate());
                }
            }
        });
        mWvHour.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (mWheelItemSelectedListener != null) {
                    mWheelItemSelectedListener.onWheelItemSelected(TXDateTimePickerDialog.this, getSelectedDate());
                }
            }
        });
        mWvMinute.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (mWheelItemSelectedListener != null) {
                    mWheelItemSelectedListener.onWheelItemSelected(TXDateTimePickerDialog.this, getSelectedDate());
                }
            }
        });

        // 设置分隔符，即取消分隔符滚轮的滚动
        WheelView wvDivider1 = (WheelView) dialog.findViewById(R.id.wv_divider1);
        wvDivider1.setCyclic(false);
        wvDivider1.setAdapter(new TXNumericIntervalWheelAdapter(0, 0, new OnGetPickerViewTextListener() {
            @Override
            public String onGetPickerViewText(TXNumericIntervalWheelData data) {
                return "";
            }
        }));
        WheelView wvDivider2 = (WheelView) dialog.findViewById(R.id.wv_divider2);
        wvDivider2.setCyclic(false);
        wvDivider2.setAdapter(new TXNumericIntervalWheelAdapter(0, 0, new OnGetPickerViewTextListener() {
            @Override
            public String onGetPickerViewText(TXNumericIntervalWheelData data) {
                return "";
            }
        }));
        WheelView wvDivider3 = (WheelView) dialog.findViewById(R.id.wv_divider3);
        wvDivider3.setCyclic(false);
        wvDivider3.setAdapter(new TXNumericIntervalWheelAdapter(0, 0, new OnGetPickerViewTextListener() {
            @Override
            public String onGetPickerViewText(TXNumericIntervalWheelData data) {
                return "";
            }
        }));
        WheelView wvDivider4 = (WheelView) dialog.findViewById(R.id.wv_divider4);
        wvDivider4.setCyclic(false);
        wvDivider4.setAdapter(new TXNumericIntervalWheelAdapter(0, 0, new OnGetPickerViewTextListener() {
            @Override
            public String onGetPickerViewText(TXNumericIntervalWheelData data) {
                return "";
            }
        }));

        // 取消左右滚轮的滚动
        WheelView wvLeftEmpty = (WheelView) dialog.findViewById(R.id.wv_left_empty);
        WheelView wvRightEmpty = (WheelView) dialog.findViewById(R.id.wv_right_empty);
        wvLeftEmpty.setCyclic(false);
        wvRightEmpty.setCyclic(false);
        wvLeftEmpty.setAdapter(new TXNumericIntervalWheelAdapter(0, 0, new OnGetPickerViewTextListener() {
            @Override
            public String onGetPickerViewText(TXNumericIntervalWheelData data) {
                return "";
            }
        }));
        wvRightEmpty.setAdapter(new TXNumericIntervalWheelAdapter(0, 0, new OnGetPickerViewTextListener() {
            @Override
            public String onGetPickerViewText(TXNumericIntervalWheelData data) {
                return "";
            }
        }));

        // TYPE_ALL hides nothing. A hidden wheel still holds its value, and getSelectedDate still
        // reads it into the result.
        if (mShowType == DateTimePickerType.TYPE_YEAR_MONTH_DAY) {
            wvDivider2.setVisibility(View.GONE);
            mWvHour.setVisibility(View.GONE);
            wvDivider3.setVisibility(View.GONE);
            mWvMinute.setVisibility(View.GONE);
        } else if (mShowType == DateTimePickerType.TYPE_HOUR_MINUTE) {
            mWvYear.setVisibility(View.GONE);
            wvDivider1.setVisibility(View.GONE);
            mWvMonth.setVisibility(View.GONE);
            wvDivider2.setVisibility(View.GONE);
            mWvDay.setVisibility(View.GONE);
            wvDivider3.setVisibility(View.GONE);
        }
        // Must run after the adapters are set, since it indexes into them; it also clamps the
        // initial values into the wheel ranges.
        setSelected(mInitYear, mInitMonth, mInitDay, mInitHour, mInitMinute);

        return dialog;
    }

    private int getMaxDay(int year,int month){
        // DAY_OF_MONTH is set to 1 so the current day cannot roll the month over: on the 31st,
        // setting February without it would normalize to March and report 31. The month argument
        // is 1-12, so getMaxDay(2023, 2) returns 28.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH,month - 1);   //Calendar 月份： 0-11
        calendar.set(Calendar.DAY_OF_MONTH,1);
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        return maxDay;
    }

    private int getSelectedYear() {
        // Each getter reads the adapter item at the wheel's current index. They work only after
        // onCreateDialog has created the wheels and their adapters.
        return ((TXNumericIntervalWheelData) mWvYear.getAdapter().getItem(mWvYear.getCurrentItem())).number;
    }

    private int getSelectedMonth() {
        return ((TXNumericIntervalWheelData) mWvMonth.getAdapter().getItem(mWvMonth.getCurrentItem())).number;
    }

    private int getSelectedDay() {
        return ((TXNumericIntervalWheelData) mWvDay.getAdapter().getItem(mWvDay.getCurrentItem())).number;
    }

    private int getSelectedHour() {
        return ((TXNumericIntervalWheelData) mWvHour.getAdapter().getItem(mWvHour.getCurrentItem())).number;
    }

    private int getSelectedMinute() {
        return ((TXNumericIntervalWheelData) mWvMinute.getAdapter().getItem(mWvMinute.getCurrentItem())).number;
    }
    // Calendar 月份： 0-11
    private Date getSelectedDate() {
        Calendar calendar = Calendar.getInstance();
        // Seconds and milliseconds are cleared, so the result is on a whole minute and two calls
        // for the same wheels return the same time.
        calendar.set(getSelectedYear(), getSelectedMonth() - 1, getSelectedDay(), getSelectedHour(),getSelectedMinute());
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    @Override
    public void onClick(View v) {
        // Both buttons report the same wheel time and differ only in which listener receives it;
        // the dialog dismisses even when no listener is set.
        if (v.getId() == R.id.tv_left) {
            if (mLeftBtnClickListener != null) {
                mLeftBtnClickListener.onButtonClick(getSelectedDate());
            }
            this.dismiss();
        } else if (v.getId() == R.id.tv_right) {
            if (mRightBtnClickListener != null) {
                mRightBtnClickListener.onButtonClick(getSelectedDate());
            }
            this.dismiss();
        }
    }

    // 设置滚轮选中项 注意：月份范围为1～12;
    public void setSelected(int year, int month, int day, int hour, int minute) {
        // Before onCreateDialog has built the wheels the call has no effect, so calls made earlier
        // are dropped; the initial selection comes from the init fields instead.
        if (mWvYear == null || mWvMonth == null || mWvDay == null || mWvHour == null || mWvMinute == null)
            return;

        // Clamping keeps every index below inside its adapter. Example: year 2040 with a range of
        // 1900-2034 becomes 2034, which is index 134.
        if (year < mMinYear)
            year = mMinYear;

        if (year > mMaxYear)
            year = mMaxYear;

        if (month < mMinMonth)
            month = mMinMonth;

        if (month > mMaxMonth)
            month = mMaxMonth;

        // The day wheel is rebuilt before the day is clamped, so the clamp uses the length of the
        // month being selected.
        int maxDay = getMaxDay(year,month);
        if (maxDay != mMaxDay){
            mMaxDay = maxDay;
            mWvDay.setAdapter(new TXNumericIntervalWheelAdapter(mMinDay, mMaxDay, new OnGetPickerViewTextListener() {
                @Override
                public String onGetPickerViewText(TXNumericIntervalWheelData data) {
                    if (data == null) return "";
                    return mContext == null ? "" : mContext.getString(R.string.tx_day_format, data.number);
                }
            }));
        }


        if (day < mMinDay)
            day = mMinDay;

        if (day > mMaxDay)
            day = mMaxDay;

        if (hour < mMinHour)
            hour = mMinHour;

        if (hour > mMaxHour)
            hour = mMaxHour;

        if (minute < mMinMinute)
            minute = mMinMinute;

        if (minute > mMaxMinute)
            minute = mMaxMinute;

        // Each index is the value minus its range minimum: day 15 selects index 14, while hour 9
        // selects index 9 because hours start at 0.
        mWvYear.setCurrentItem(year - mMinYear);
        mWvMonth.setCurrentItem(month - mMinMonth);
        mWvDay.setCurrentItem(day - mMinDay);
        mWvHour.setCurrentItem(hour - mMinHour);
        mWvMinute.setCurrentItem(minute - mMinMinute);
    }

    public void setTitle(String title) {
        mTitle = title;
        // The title is also written into the arguments, so onCreate of a recreated fragment reads
        // the new title.
        if (getArguments() != null) {
            getArguments().putString(INTENT_IN_STRING_TITLE, title);
        }
        if (!TextUtils.isEmpty(mTitle) && mTvTitle != null) {
            mTvTitle.setText(mTitle);
        }
    }

    /**
     * Works both before and after the dialog is shown; when the view does not exist yet, the text
     * waits in mLeftStr until onCreateDialog.
     */
    public void setLeftButton(String str, OnButtonClickListener listener) {
        mLeftStr = str;
        if (!TextUtils.isEmpty(mLeftStr) && mTvLeft != null) {
            mTvLeft.setText(mLeftStr);
        }
        mLeftBtnClickListener = listener;
    }

    public void setRightButton(String str, OnButtonClickListener listener) {
        mRightStr = str;
        if (!TextUtils.isEmpty(mRightStr) && mTvRight != null) {
            mTvRight.setText(mRightStr);
        }
        // Replaces any right listener that was given to showDialog.
        mRightBtnClickListener = listener;
    }

    public void setWheelItemSelectedListener(OnWheelItemSelectedListener listener) {
        // A plain assignment. Called after onCreate with bounds set, it replaces the range-check
        // wrapper, and selections are then no longer checked against the bounds. Called before
        // onCreate, the wrapper captures it and forwards to it.
        mWheelItemSelectedListener = listener;
    }

    /**
     * The last selection known to be inside the bounds; the wrapper snaps the wheels back to it.
     */
    private TXDate mCurrentDate; // 保存上一次合法时间


    /**
     * Fills in whichever bound is null and picks the first time known to be valid. It then
     * installs a listener that snaps the wheels back to the last valid time whenever the selection
     * falls outside minDate..maxDate, and hands every other selection on to the listener set
     * before. Both bounds are inclusive.
     */
    private void setDefaultRangeListener(){

        // Only maxDate given: the lower bound becomes the epoch at 0 ms, and the snap-back target
        // is maxDate itself.
        if (minDate == null){
            minDate = new TXDate(0L);
            mCurrentDate = maxDate;
        }else if(maxDate == null ){
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR,minDate.getYear() + 100);
            maxDate = new TXDate(calendar.getTimeInMillis());
            mCurrentDate = minDate;
        }else {
            // Both bounds given: the snap-back target starts at the initial wheel time, which is
            // not checked against the bounds. Seconds come from the current time.
            Calendar calendar = Calendar.getInstance();
            // mInitMonth 为 1-12，Calendar 月份为 0-11
            calendar.set(mInitYear, mInitMonth - 1, mInitDay, mInitHour, mInitMinute);
            mCurrentDate = new TXDate(calendar.getTimeInMillis());
        }

        // The caller's listener is captured now, so the wrapper forwards only to the listener that
        // was present when onCreate ran.
        final OnWheelItemSelectedListener callerListener = mWheelItemSelectedListener;
        mWheelItemSelectedListener = new OnWheelItemSelectedListener() {
            @Override
            public void onWheelItemSelected(TXDateTimePickerDialog dialog, Date date) {
                if (minDate == null && maxDate == null)
                    return;

                // Both bounds are inclusive, so a time equal to a bound passes. An out-of-range
                // time resets the wheels and is not forwarded. The +1 turns the TXDate month into
                // the 1-12 range setSelected takes, matching the +1 onCreate applies to the month
                // newInstance stored.
                if (date.getTime() < minDate.getMilliseconds()){
                    setSelected(mCurrentDate.getYear(),mCurrentDate.getMonth() + 1,
                            mCurrentDate.getDay(),mCurrentDate.getDate().getHours(),mCurrentDate.getDate().getMinutes());
                }else if (date.getTime() > maxDate.getMilliseconds()){
                    setSelected(mCurrentDate.getYear(),mCurrentDate.getMonth() +  1,
                            mCurrentDate.getDay(),mCurrentDate.getDate().getHours(),mCurrentDate.getDate().getMinutes());
                }else {
                    // A valid time becomes the new snap-back target before it is handed on to the
                    // caller's listener.
                    mCurrentDate = new TXDate(date);
                    if (callerListener != null) {
                        callerListener.onWheelItemSelected(dialog, date);
                    }
                }
            }
        };
    }

}
