/*
 * Builds year blocks of twelve month cells for a month picker and passes them to the view. The
 * constructor truncates min and max to midnight. loadDates and selectDate build the list on an
 * AsyncTask through getYearList. getYearList creates one TXCalendarYearModel per year from the min
 * year through the max year, records the year to bring to the top in mShowTopDate, and fills each
 * year through getMonthList. selectDate also reports the chosen month as a start-to-end range 200
 * ms after the redraw.
 */
package com.baijiahulian.tianxiao.ui.calendar.presenter;

import android.os.AsyncTask;
import android.os.Handler;

import com.baijiahulian.tianxiao.base.type.TXDate;
import com.baijiahulian.tianxiao.ui.calendar.TXCalenderPickerContract;
import com.baijiahulian.tianxiao.ui.calendar.model.TXCalendarDayModel;
import com.baijiahulian.tianxiao.ui.calendar.model.TXCalendarMonthModel;
import com.baijiahulian.tianxiao.ui.calendar.model.TXCalendarYearModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TXCalendarPickerMonthPresenter implements TXCalenderPickerContract.Presenter {

    private TXCalenderPickerContract.View<TXCalendarYearModel> mView;
    /**
     * Year model the view should bring to the top. getYearList sets it on the worker thread, and
     * the loadDates task copies it.
     */
    private TXCalendarYearModel mShowTopDate;
    /**
     * 最小可选中时间
     */
    private TXDate mMinDate;
    /**
     * 最大可选中时间
     */
    private TXDate mMaxDate;


    public TXCalendarPickerMonthPresenter(TXCalenderPickerContract.View<TXCalendarYearModel> view, TXDate minDate, TXDate maxDate) {
        mView = view;
        mMinDate = resetHMS(minDate.getMilliseconds());
        mMaxDate = resetHMS(maxDate.getMilliseconds());

        mView.setPresenter(this);
    }

    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void loadDates(TXDate startDate, TXDate endDate) {
        new AsyncTask<TXDate, Void, Void>() {
            private List<TXCalendarYearModel> dates;
            private TXCalendarYearModel topDate;

            protected Void doInBackground(TXDate... params) {
                dates = getYearList(params[0]);
                topDate = mShowTopDate;
                return null;
            }

            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                // mShowTopDate was set on the background thread; this task keeps its own copy. It
                // keeps an earlier run's value if no year matches.
                mView.showDates(dates, topDate);
            }
        }.execute(startDate);
    }

    @Override
    public void selectDate(final TXDate selectedDate) {
        new AsyncTask<TXDate, Void, TXDate>() {
            private List<TXCalendarYearModel> dates;

            protected TXDate doInBackground(TXDate... params) {
                dates = getYearList(params[0]);
                return params[0];
            }

            @Override
            protected void onPostExecute(final TXDate selectedStartDate) {
                // Redraws with the chosen month marked and no top year.
                mView.showDates(dates, null);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(selectedStartDate.getMilliseconds());
                // Treats getMonth() as a Calendar month value, adds one and subtracts 1 ms. A 1
                // March 00:00 start gives an end of 31 March 23:59:59.999, and a December start
                // rolls into January of the next year under the lenient Calendar.
                calendar.set(Calendar.MONTH, selectedStartDate.getMonth() + 1);
                final TXDate selectedEndDate = new TXDate(calendar.getTimeInMillis() - 1);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mView.showSelectCompleted(selectedStartDate, selectedEndDate);
                    }
                }, 200);
            }
        }.execute(selectedDate);
    }


    private List<TXCalendarYearModel> getYearList(TXDate selectedDate) {
        // Today is not truncated here, because only its year and month are compared.
        TXDate todayDate = new TXDate(System.currentTimeMillis());
        int todayYear = todayDate.getYear();
        int todayMonth = todayDate.getMonth();
        // -1 means no selection: no month is marked selected, and the current year becomes the top
        // year.
        int selectedYear = -1;
        int selectedMonth = -1;

        if (selectedDate != null) {
            selectedYear = selectedDate.getYear();
            selectedMonth = selectedDate.getMonth();
        }

        long minEnableMillis = mMinDate.getMilliseconds();
        long maxEnableMillis = mMaxDate.getMilliseconds();

        //初始年份
        int startYear = mMinDate.getYear();

        //总年份
        int totalYear = mMaxDate.getYear() - mMinDate.getYear() + 1;


        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mMinDate.getMilliseconds());
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        List<TXCalendarYearModel> result = new ArrayList<>(totalYear);

        for (int i = 0; i < totalYear; i++) {
            int currentYear = startYear + i;
            // Each pass sets the year, January and day 1 explicitly, so nothing carries over from
            // the previous pass.
            calendar.set(Calendar.YEAR, currentYear);
            calendar.set(Calendar.MONTH, 0);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            TXCalendarYearModel yearModel = new TXCalendarYearModel(new TXCalendarDayModel(new TXDate(calendar.getTimeInMillis())));
            //标记默认显示的年份
            if (selectedYear == -1) {
                if (currentYear == todayYear) {
                    mShowTopDate = yearModel;
                }
            } else if (currentYear == selectedYear) {
                mShowTopDate = yearModel;
            }

            //每年中月份数据
            yearModel.monthList = getMonthList(currentYear, todayYear, todayMonth, selectedYear, selectedMonth, minEnableMillis, maxEnableMillis);
            result.add(yearModel);
        }
        return result;
    }


    /**
     * 获取每年的月数据
     */
    private List<TXCalendarMonthModel> getMonthList(int currentYear, int todayYear, int todayMonth, int selectedYear, int selectedMonth, long minEnableMillis, long maxEnableMillis) {
        // Time fields are zeroed so each month's first day is local midnight, matching the
        // truncated bounds.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        List<TXCalendarMonthModel> result = new ArrayList<>(12);
        for (int i = 0; i < 12; i++) {
            calendar.set(Calendar.YEAR, currentYear);
            calendar.set(Calendar.MONTH, i);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            long dateMills = calendar.getTimeInMillis();

            TXCalendarDayModel dayModel = new TXCalendarDayModel(new TXDate(dateMills));
            // A month is selected only when both its year and its month match; the -1 no-selection
            // values never match.
            dayModel.isSelected = selectedYear == currentYear && selectedMonth == i;
            dayModel.isShowTodayMark = currentYear == todayYear && i == todayMonth;
            // A month is enabled only if its first day lies within the bounds. With a min of 15
            // March, the March cell (1 March) is disabled and April is enabled. With a max of 15
            // March, March stays enabled.
            dayModel.isSelectEnabled = dateMills >= minEnableMillis && dateMills <= maxEnableMillis;
            result.add(new TXCalendarMonthModel(dayModel));
        }
        return result;
    }

    /**
     * Returns the same instant truncated to 00:00:00.000 in the default time zone.
     */
    private TXDate resetHMS(long date) {
        Calendar zero = Calendar.getInstance();
        zero.setTimeInMillis(date);
        zero.set(Calendar.HOUR_OF_DAY, 0);
        zero.set(Calendar.MINUTE, 0);
        zero.set(Calendar.SECOND, 0);
        zero.set(Calendar.MILLISECOND, 0);
        return new TXDate(zero.getTimeInMillis());
    }

}
