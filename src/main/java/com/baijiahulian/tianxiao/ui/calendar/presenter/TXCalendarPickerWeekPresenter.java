/*
 * Builds month day grids for a week-range picker, marks the selected run of days with cell shape
 * codes, and passes the grids to the view. loadDates and selectDate run getMonthList on an
 * AsyncTask. selectDate first widens the tapped day to the week that contains it and clips that
 * week to the min and max bounds. getMonthList walks every month between the bounds, sets
 * mShowTopDate and the cached bound millis, and hands each month to getDayList. getDayList gives
 * each selected cell a selectedType from its place in the range and in its grid row.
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

public class TXCalendarPickerWeekPresenter implements TXCalenderPickerContract.Presenter {

    private TXCalenderPickerContract.View<TXCalendarMonthModel> mView;
    private TXCalendarMonthModel mShowTopDate;
    /**
     * 最小可选中时间
     */
    private TXDate mMinDate;
    /**
     * Cached millis of mMinDate, refreshed by getMonthList. The clipping in selectDate reads it
     * before selectDate's own getMonthList call, so it relies on an earlier build having set it.
     */
    private long mMinEnableMillis;
    /**
     * 最大可选中时间
     */
    private TXDate mMaxDate;
    /**
     * Cached millis of mMaxDate. It is refreshed and read in the same order as mMinEnableMillis.
     */
    private long mMaxEnableMillis;


    public TXCalendarPickerWeekPresenter(TXCalenderPickerContract.View<TXCalendarMonthModel> view, TXDate minDate, TXDate maxDate) {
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
            private List<TXCalendarMonthModel> dates;
            private TXCalendarMonthModel topDate;

            protected Void doInBackground(TXDate... params) {
                // Both dates are passed through, so a range supplied by the caller is drawn on
                // load.
                dates = getMonthList(params[0], params[1]);
                topDate = mShowTopDate;
                return null;
            }

            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                mView.showDates(dates, topDate);
            }
        }.execute(startDate, endDate);
    }

    @Override
    public void selectDate(final TXDate selectedDate) {
        new AsyncTask<TXDate, Void, Void>() {
            private List<TXCalendarMonthModel> dates;
            private TXDate selectedStartDate, selectedEndDate;

            protected Void doInBackground(TXDate... params) {
                TXDate selectedDate = params[0];
                Calendar calendar = Calendar.getInstance();
                // Rebuilds the date at local midnight from the TXDate's year, month and day
                // fields.
                calendar.set(selectedDate.getYear(), selectedDate.getMonth(), selectedDate.getDay());
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                // Steps back getWeek(day) - 1 days to the week's first column; calendar2, six days
                // later, is the last column. If getWeek returns 3, the date moves back 2 days.
                calendar.add(Calendar.DAY_OF_MONTH, -TXConvertUtils.getWeek(calendar.get(Calendar.DAY_OF_WEEK)) + 1);
                Calendar calendar2 = (Calendar) calendar.clone();
                calendar2.add(Calendar.DAY_OF_MONTH, 6);

                // Moves the start forward one day at a time, at most six days, until it is no
                // longer before the min bound.
                for (int i = 0; i < 6 && calendar.getTimeInMillis() < mMinEnableMillis; i++) {
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                }
                TXDate todayDate = resetHMS(System.currentTimeMillis());
                // iMax is 7 minus the start's weekday number, which is how many days separate the
                // start from the week's last column. The end moves back at most that far while it
                // lies after the max bound, so it never passes the start. A start whose getWeek
                // value is 5 allows up to 2 steps.
                int iMax = 7 - TXConvertUtils.getWeek(calendar.get(Calendar.DAY_OF_WEEK));
                for (int i = 0; i < iMax && calendar2.getTimeInMillis() > mMaxEnableMillis; i++) {
                    calendar2.add(Calendar.DAY_OF_MONTH, -1);
                }
                selectedStartDate = new TXDate(calendar.getTimeInMillis());
                // The end becomes the next midnight minus 1 ms, the last instant of the final day.
                // getMonthList truncates it back to that day's midnight.
                calendar2.add(Calendar.DAY_OF_MONTH, 1);
                selectedEndDate = new TXDate(calendar2.getTimeInMillis() - 1);
                // Uses the today value computed above rather than the two-argument overload.
                dates = getMonthList(selectedStartDate, selectedEndDate, todayDate);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                mView.showDates(dates, null);
                // The completion callback runs 200 ms after showDates, on the main looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mView.showSelectCompleted(selectedStartDate, selectedEndDate);
                    }
                }, 200);
            }
        }.execute(selectedDate);
    }


    private List<TXCalendarMonthModel> getMonthList(TXDate startDate, TXDate endDate) {
        // Convenience overload that uses today's local midnight.
        return getMonthList(startDate, endDate, resetHMS(System.currentTimeMillis()));
    }

    /**
     * 获取所有月份数据
     */
    private List<TXCalendarMonthModel> getMonthList(TXDate startDate, TXDate endDate, TXDate todayDate) {
        int todayYear = todayDate.getYear();
        int todayMonth = todayDate.getMonth();
        int selectedYear = -1;
        int selectedMonth = -1;

        // Both values stay null when not given, and getDayList marks a range only when both are
        // set.
        TXDate selectedStartDate = null;
        TXDate selectedEndDate = null;
        if (startDate != null) {
            selectedYear = startDate.getYear();
            selectedMonth = startDate.getMonth();
            selectedStartDate = resetHMS(startDate.getMilliseconds());
        }
        if (endDate != null) {
            // Truncating an end such as 23:59:59.999 back to that day's midnight lets the last day
            // match with ==.
            selectedEndDate = resetHMS(endDate.getMilliseconds());
        }

        // Refreshed on every call. The selectDate clipping reads these cached values.
        mMinEnableMillis = mMinDate.getMilliseconds();
        mMaxEnableMillis = mMaxDate.getMilliseconds();

        //初始月份
        int startYear = mMinDate.getYear();
        int startMonth = mMinDate.getMonth();

        //总月份
        int totalMonthCount = (mMaxDate.getYear() - mMinDate.getYear()) * 12 + (mMaxDate.getMonth() - mMinDate.getMonth() + 1);


        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mMinDate.getMilliseconds());
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        List<TXCalendarMonthModel> result = new ArrayList<>(totalMonthCount);

        for (int i = 0; i < totalMonthCount; i++) {
            calendar.set(Calendar.YEAR, startYear);
            // The lenient Calendar rolls startMonth + i past the year's end into later years, and
            // year and month are then read back from it.
            calendar.set(Calendar.MONTH, startMonth + i);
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
            calendar.setFirstDayOfWeek(Calendar.MONDAY);
            // Monday-first weeks with a one-day minimal first week make WEEK_OF_MONTH on the last
            // day equal the number of grid rows.
            calendar.setMinimalDaysInFirstWeek(1);
            // Moving to the last day gives the row count. The grid then holds weekCount * 7 cells,
            // and day 1 must be set again on the next pass.
            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            int weekCount = calendar.get(Calendar.WEEK_OF_MONTH);
            monthModel.weekCount = weekCount;
            int dayCount = weekCount * 7;
            //月中具体日历格子数据
            monthModel.dayList = getDayList(year, month, startDayOfMonth, endDayOfMonth, dayCount, selectedStartDate, selectedEndDate, todayDate.getMilliseconds(), mMinEnableMillis, mMaxEnableMillis);
            result.add(monthModel);
        }
        return result;
    }

    /**
     * 获取每个月的数据
     */
    private List<TXCalendarDayModel> getDayList(int year, int month, int startDayOfMonth, int endDayOfMonth, int cellTotal, TXDate startDate, TXDate endDate, long todayMill, long minEnableMillis, long maxEnableMillis) {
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
            // Index i maps to day i - startDayOfMonth + 1.
            calendar.set(Calendar.DAY_OF_MONTH, i - startDayOfMonth + 1);
            long dateMills = calendar.getTimeInMillis();

            TXCalendarDayModel dayModel = new TXCalendarDayModel(new TXDate(dateMills));
            boolean isSelectedStart = false;
            boolean isSelectedEnd = false;
            // The range test is inclusive. The two flags mark the cells that equal the range's
            // start and end.
            if (startDate != null && endDate != null) {
                dayModel.isSelected = dateMills >= startDate.getMilliseconds() && dateMills <= endDate.getMilliseconds();
                isSelectedStart = dateMills == startDate.getMilliseconds();
                isSelectedEnd = dateMills == endDate.getMilliseconds();
            }
            if (dayModel.isSelected) {
                // isHeadTail marks a cell at the left edge of its run in this row (day 1 or column
                // 0). isTail marks the right edge (the last day or column 6). A cell can be both.
                boolean isHeadTail = false;
                boolean isTail = false;
                if (i == startDayOfMonth)
                    isHeadTail = true;
                else if (i == endDayOfMonth)
                    isTail = true;
                int columnIndex = i % 7;
                if (columnIndex == 0)
                    isHeadTail = true;
                else if (columnIndex == 6)
                    isTail = true;
                // The codes work as follows. 5 means the run starts and ends in this cell on
                // screen: a start that is also the end or a right edge, or an end at a left edge.
                // 6 is the range start and 7 the range end. Middle cells get 1 (both edges), 2
                // (left edge), 3 (right edge) or 4 (interior). For a Wednesday-to-Sunday range
                // with Wednesday in column 2: Wednesday is 6, Thursday to Saturday are 4, and
                // Sunday is 7.
                if ((isSelectedStart && (isSelectedEnd || isTail)) || (isSelectedEnd && isHeadTail)) {
                    dayModel.selectedType = 5;
                } else if (isSelectedStart) {
                    dayModel.selectedType = 6;
                } else if (isSelectedEnd) {
                    dayModel.selectedType = 7;
                } else {
                    if (isHeadTail && isTail)
                        dayModel.selectedType = 1;
                    else if (isHeadTail) {
                        dayModel.selectedType = 2;
                    } else if (isTail) {
                        dayModel.selectedType = 3;
                    } else {
                        dayModel.selectedType = 4;
                    }
                }
            }

            dayModel.isShowTodayMark = dateMills == todayMill;
            // Both bounds are inclusive, because cells and bounds are all midnight values.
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
