/*
 * Builds the month-by-month day grids for a single-day calendar picker and passes them to the
 * view. The constructor truncates the min and max bounds to midnight and registers itself with the
 * view. loadDates and selectDate each run getMonthList on an AsyncTask and hand the list to the
 * view on the UI thread. getMonthList walks every month from the min month through the max month,
 * records in mShowTopDate which month to bring to the top, and fills each month's cells through
 * getDayList. selectDate also reports the chosen day as a start-to-end range 200 ms after the
 * redraw.
 */
package com.baijiahulian.tianxiao.ui.calendar.presenter;

import android.os.AsyncTask;
import android.os.Handler;

import com.baijiahulian.tianxiao.base.type.TXDate;
import com.baijiahulian.tianxiao.ui.calendar.TXCalenderPickerContract;
import com.baijiahulian.tianxiao.ui.calendar.model.TXCalendarDayModel;
import com.baijiahulian.tianxiao.ui.calendar.model.TXCalendarMonthModel;
import com.baijiahulian.tianxiao.utils.TXConvertUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TXCalendarPickerDayPresenter implements TXCalenderPickerContract.Presenter {

    private TXCalenderPickerContract.View<TXCalendarMonthModel> mView;
    /**
     * Month model the view should bring to the top. getMonthList writes it on a worker thread, and
     * the loadDates task reads it back.
     */
    private TXCalendarMonthModel mShowTopDate;
    /**
     * 最小可选中时间
     */
    private TXDate mMinDate;
    /**
     * 最大可选中时间
     */
    private TXDate mMaxDate;


    public TXCalendarPickerDayPresenter(TXCalenderPickerContract.View<TXCalendarMonthModel> view, TXDate minDate, TXDate maxDate) {
        mView = view;
        // Bounds are truncated to local midnight, so the millisecond comparisons in getDayList
        // against cell dates, which are also midnight values, include both end days.
        mMinDate = resetHMS(minDate.getMilliseconds());
        mMaxDate = resetHMS(maxDate.getMilliseconds());

        // Registers with the view only after both bounds are set.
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
        // Only startDate is passed on and endDate is ignored. startDate picks the highlighted day
        // and the month to bring to the top; when it is null, today's month is used.
        new AsyncTask<TXDate, Void, Void>() {
            private List<TXCalendarMonthModel> dates;
            private TXCalendarMonthModel topDate;

            protected Void doInBackground(TXDate... params) {
                dates = getMonthList(params[0]);
                topDate = mShowTopDate;
                return null;
            }

            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                // getMonthList sets mShowTopDate on the background thread; this task keeps its own
                // copy. It holds the last matching month, or an earlier run's value if no month matches.
                mView.showDates(dates, topDate);
            }
        }.execute(startDate);
    }

    @Override
    public void selectDate(final TXDate selectedDate) {
        new AsyncTask<TXDate, Void, TXDate>() {
            private List<TXCalendarMonthModel> dates;

            protected TXDate doInBackground(TXDate... params) {
                dates = getMonthList(params[0]);
                return params[0];
            }

            @Override
            protected void onPostExecute(final TXDate selectedStartDate) {
                // The rebuilt list marks the chosen day, and null is passed as the top month.
                mView.showDates(dates, null);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(selectedStartDate.getMilliseconds());
                // Treats getDay() as the day of the month, adds one and subtracts 1 ms, so the
                // range ends just before the same clock time on the next day. A midnight 10 March
                // start gives an end of 10 March 23:59:59.999. Day 32 rolls into the next month
                // under the lenient Calendar.
                calendar.set(Calendar.DAY_OF_MONTH, selectedStartDate.getDay() + 1);
                final TXDate selectedEndDate = new TXDate(calendar.getTimeInMillis() - 1);
                // The completion callback runs 200 ms after showDates. Handler() binds to the main
                // looper here, because onPostExecute runs on the UI thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mView.showSelectCompleted(selectedStartDate, selectedEndDate);
                    }
                }, 200);
            }
        }.execute(selectedDate);
    }


    /**
     * Returns one TXCalendarMonthModel per month from mMinDate's month to mMaxDate's month
     * inclusive. selectedDate may be null.
     */
    private List<TXCalendarMonthModel> getMonthList(TXDate selectedDate) {
        TXDate todayDate = resetHMS(System.currentTimeMillis());
        int todayYear = todayDate.getYear();
        int todayMonth = todayDate.getMonth();
        // -1 means no selection, which makes today's month the top month instead.
        int selectedYear = -1;
        int selectedMonth = -1;

        TXDate handledDate = null;
        if (selectedDate != null) {
            selectedYear = selectedDate.getYear();
            selectedMonth = selectedDate.getMonth();
            // Truncated to midnight so getDayList can match it against cell timestamps with ==.
            handledDate = resetHMS(selectedDate.getMilliseconds());
        }

        long minEnableMillis = mMinDate.getMilliseconds();
        long maxEnableMillis = mMaxDate.getMilliseconds();

        //初始月份
        int startYear = mMinDate.getYear();
        int startMonth = mMinDate.getMonth();

        //总月份
        int totalMonthCount = (mMaxDate.getYear() - mMinDate.getYear()) * 12 + (mMaxDate.getMonth() - mMinDate.getMonth() + 1);


        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mMinDate.getMilliseconds());
        // Monday-first weeks with a one-day minimal first week make WEEK_OF_MONTH on the last day
        // equal the number of grid rows the month spans.
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setMinimalDaysInFirstWeek(1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        List<TXCalendarMonthModel> result = new ArrayList<>(totalMonthCount);

        for (int i = 0; i < totalMonthCount; i++) {
            // YEAR is reset to startYear on each pass, and MONTH is set to startMonth + i. The
            // lenient Calendar rolls any overflow into later years: with startMonth 10 and i 3,
            // month 13 becomes the second month of the next year.
            calendar.set(Calendar.YEAR, startYear);
            calendar.set(Calendar.MONTH, startMonth + i);
            // Day 1 must be set again because the previous pass left the calendar on its month's
            // last day.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            TXCalendarMonthModel monthModel = new TXCalendarMonthModel(new TXCalendarDayModel(new TXDate(calendar.getTimeInMillis())));
            //标记默认显示的月份
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            if (selectedYear == -1) {
                if (year == todayYear && month == todayMonth) {
                    mShowTopDate = monthModel;
                }
            } else if (year == selectedYear && month == selectedMonth) {
                mShowTopDate = monthModel;
            }

            //日历月份的第一天和最后一天的天数下标
            int startDayOfMonth = TXConvertUtils.getWeek(calendar.get(Calendar.DAY_OF_WEEK)) - 1;
            monthModel.lastDayOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            int endDayOfMonth = startDayOfMonth + monthModel.lastDayOfMonth - 1;

            //月中日历的总格子数
            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            int weekCount = calendar.get(Calendar.WEEK_OF_MONTH);
            monthModel.weekCount = weekCount;
            int dayCount = weekCount * 7;
            //月中具体日历格子数据
            monthModel.dayList = getDayList(year, month, startDayOfMonth, endDayOfMonth, dayCount, handledDate, todayDate.getMilliseconds(), minEnableMillis, maxEnableMillis);
            result.add(monthModel);
        }
        return result;
    }


    /**
     * 获取每个月的数据
     */
    private List<TXCalendarDayModel> getDayList(int year, int month, int startDayOfMonth, int endDayOfMonth, int cellTotal, TXDate selectedDate, long todayMill, long minEnableMillis, long maxEnableMillis) {
        // Time fields are zeroed so every cell timestamp is local midnight and can be compared
        // with the truncated selected, today and bound values.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        List<TXCalendarDayModel> result = new ArrayList<>(cellTotal);
        for (int i = 0; i < cellTotal; i++) {
            // Cells before day 1 or after the last day are padding with a null date.
            if (i < startDayOfMonth || i > endDayOfMonth) {
                result.add(new TXCalendarDayModel(null));
                continue;
            }

            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            // Index i maps to day i - startDayOfMonth + 1. With a start index of 2, cell 2 is day
            // 1 and cell 32 is day 31.
            calendar.set(Calendar.DAY_OF_MONTH, i - startDayOfMonth + 1);
            long dateMills = calendar.getTimeInMillis();

            TXCalendarDayModel dayModel = new TXCalendarDayModel(new TXDate(dateMills));
            if (selectedDate != null)
                dayModel.isSelected = dateMills == selectedDate.getMilliseconds();
            // Only the selected day gets a selectedType, and here it is always 5.
            if (dayModel.isSelected)
                dayModel.selectedType = 5;
            dayModel.isShowTodayMark = dateMills == todayMill;
            // Both bounds are inclusive.
            dayModel.isSelectEnabled = dateMills >= minEnableMillis && dateMills <= maxEnableMillis;
            result.add(dayModel);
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
