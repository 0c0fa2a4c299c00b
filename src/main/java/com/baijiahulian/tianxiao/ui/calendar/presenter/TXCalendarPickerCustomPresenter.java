/*
 * Builds the month-by-month calendar grid for a start/end range picker and keeps the selection
 * made by successive taps. loadDates and selectDate each run an AsyncTask. The background step,
 * which in selectDate first updates the selection fields, calls getMonthList. getMonthList loops
 * over every month from mMinDate to mMaxDate and asks getDayList for each month's cells, and
 * onPostExecute then pushes the result to the view on the main thread. resetHMS cuts the compared
 * times to local midnight, so day cells, bounds, today and the selection match by plain equality.
 * The constructor registers the presenter with its view.
 */
package com.baijiahulian.tianxiao.ui.calendar.presenter;

import android.os.AsyncTask;
import android.os.Handler;
import android.support.annotation.Nullable;

import com.baijiahulian.tianxiao.base.type.TXDate;
import com.baijiahulian.tianxiao.ui.calendar.TXCalenderPickerContract;
import com.baijiahulian.tianxiao.ui.calendar.model.TXCalendarDayModel;
import com.baijiahulian.tianxiao.ui.calendar.model.TXCalendarMonthModel;
import com.baijiahulian.tianxiao.utils.TXConvertUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TXCalendarPickerCustomPresenter implements TXCalenderPickerContract.Presenter {

    private TXCalenderPickerContract.View<TXCalendarMonthModel> mView;

    private TXDate mMinDate;
    private TXDate mMaxDate;

    /**
     * A null start means no tap has been made yet; a start with a null end means the next later
     * tap closes the range. Both fields are written inside AsyncTask background steps and read
     * again by getMonthList.
     */
    private TXDate mSelectedStartDate;
    private TXDate mSelectedEndDate;

    /**
     * Month to show first, set by getMonthList as a side effect. Nothing clears it, so if no month
     * matches it keeps the value from an earlier call, or stays null.
     */
    private TXCalendarMonthModel mShowTopDate;

    public TXCalendarPickerCustomPresenter(
            TXCalenderPickerContract.View<TXCalendarMonthModel> view, TXDate minDate, TXDate maxDate) {
        mView = view;
        // The bounds are cut to 00:00 because day cells are built at 00:00. With a min of 15:00 on
        // some day, that day's cell would otherwise fall below minTime and be disabled.
        mMinDate = resetHMS(minDate.getMilliseconds());
        mMaxDate = resetHMS(maxDate.getMilliseconds());
        mView.setPresenter(this);
    }

    @Override
    public void init() {
        // Clearing both fields makes the next tap start a fresh range.
        mSelectedStartDate = null;
        mSelectedEndDate = null;
    }

    @Override
    public void destroy() {
    }

    @Override
    public void loadDates(TXDate defaultStartDate, TXDate defaultEndDate) {
        // The bottom summary shows the default range at once, before the slower grid build
        // finishes.
        mView.showBottomDate(defaultStartDate, defaultEndDate);
        new AsyncTask<TXDate, Void, Void>() {
            private List<TXCalendarMonthModel> dates;
            private TXCalendarMonthModel topDate;

            @Override
            protected Void doInBackground(TXDate... params) {
                TXDate startDate = params[0];
                TXDate endDate = params[1];
                // getMonthList also sets mShowTopDate; this task keeps its own copy for
                // onPostExecute.
                dates = getMonthList(startDate, endDate);
                topDate = mShowTopDate;
                return null;
            }

            @Override
            protected void onPostExecute(Void v) {
                super.onPostExecute(v);
                // topDate is the month matched to the default start date, or to today's month when
                // there is no default start.
                mView.showDates(dates, topDate);
            }
        }.execute(defaultStartDate, defaultEndDate);
    }

    @Override
    public void selectDate(TXDate date) {
        new AsyncTask<TXDate, Void, Void>() {
            private List<TXCalendarMonthModel> dates;
            private TXDate start;
            private TXDate end;

            @Override
            protected Void doInBackground(TXDate... params) {
                // Tap rules: the first tap sets the start, and a tap before the start restarts the
                // range there. A tap on or after the start closes the range when no end exists;
                // otherwise it restarts at the tapped day. Tapping the start day again therefore
                // gives a one-day range.
                TXDate selectedDate = params[0];
                if (mSelectedStartDate == null) { //还没选择
                    //第一次选开始
                    mSelectedStartDate = new TXDate(selectedDate.getMilliseconds());
                } else if (selectedDate.getMilliseconds() < mSelectedStartDate.getMilliseconds()) {
                    //当前选择之前所选择的
                    mSelectedStartDate = new TXDate(selectedDate.getMilliseconds());
                    mSelectedEndDate = null;
                } else { //当前选择之后所选择的
                    if (mSelectedEndDate == null) { //选择结束
                        Calendar c = Calendar.getInstance();
                        c.setTimeInMillis(selectedDate.getMilliseconds());
                        c.set(Calendar.DAY_OF_MONTH, selectedDate.getDay() + 1);
                        // The end is the millisecond before day getDay() + 1 of the same month. If
                        // getDay() is the day of month, a 00:00 cell on the 10th gives
                        // 23:59:59.999 on the 10th, and lenient Calendar rolls a 32nd into the
                        // next month. getMonthList cuts this end back to 00:00 for drawing.
                        mSelectedEndDate = new TXDate(c.getTimeInMillis() - 1);
                    } else {
                        //重新选择开始
                        mSelectedStartDate = new TXDate(selectedDate.getMilliseconds());
                        mSelectedEndDate = null;
                    }
                }
                // Fields change on the worker thread. A copy is kept here for onPostExecute on the
                // main thread.
                start = mSelectedStartDate;
                end = mSelectedEndDate;
                // Rebuilding while mSelectedStartDate is set also applies the one-year limit to
                // which days are enabled.
                dates = getMonthList(start, end);
                return null;
            }

            @Override
            protected void onPostExecute(Void v) {
                mView.showBottomDate(start, end);
                // No top month is passed here, unlike loadDates.
                mView.showDates(dates, null);
                // Completion is reported only once both ends exist; a first tap or a restart only
                // redraws.
                if (start != null && end != null) {
                    // Completion waits 200 ms so the redrawn grid appears first. The range is
                    // the one captured by this task.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mView.showSelectCompleted(start, end);
                        }
                    }, 200);
                }
            }
        }.execute(date);
    }

    /**
     * 构建最小、最大时间范围的月列表
     *
     * @param defaultStartDate 开始日期
     * @param defaultEndDate   结束日期
     * @return 月列表
     */
    private List<TXCalendarMonthModel> getMonthList(@Nullable TXDate defaultStartDate, @Nullable TXDate defaultEndDate) {
        // Today is cut to 00:00 so that the today mark can be found by equality with cell times.
        TXDate today = resetHMS(System.currentTimeMillis());
        int todayYear = today.getYear();
        int todayMonth = today.getMonth();

        // -1 marks that no default start was given, which makes today's month the top month.
        int defaultStartYear = -1;
        int defaultStartMonth = -1;
        TXDate startDate = defaultStartDate;
        if (defaultStartDate != null) {
            defaultStartYear = defaultStartDate.getYear();
            defaultStartMonth = defaultStartDate.getMonth();
            startDate = resetHMS(defaultStartDate.getMilliseconds()); //转为0点
        }
        TXDate endDate = defaultEndDate;
        if (defaultEndDate != null) {
            // selectDate stores the end as the last millisecond of its day. Cutting it back to
            // 00:00 lets the end cell match it exactly.
            endDate = resetHMS(defaultEndDate.getMilliseconds());
        }

        long minTimeMillis = mMinDate.getMilliseconds();
        long maxTimeMillis = mMaxDate.getMilliseconds();

        //已经选择了开始日期，结束日期最多只能选择到开始日期后一年内，所以将其作为最大时间
        if (mSelectedStartDate != null) {
            Calendar limitCalendar = Calendar.getInstance();
            limitCalendar.setTimeInMillis(mSelectedStartDate.getMilliseconds());
            // Subtracting a day before adding a year caps the end one day short of the start's
            // anniversary. A start on the 10th of a month allows ends up to the 9th of that month
            // a year later. Only the enabled flags use this limit; the months listed still span
            // mMinDate to mMaxDate.
            limitCalendar.add(Calendar.DAY_OF_YEAR, -1);
            limitCalendar.add(Calendar.YEAR, 1);
            maxTimeMillis = Math.min(maxTimeMillis, limitCalendar.getTimeInMillis());
        }

        int minYear = mMinDate.getYear();
        int minMonth = mMinDate.getMonth();

        // Inclusive month count. From November of one year to February of the next gives 12 + (Feb
        // - Nov) + 1 = 12 - 9 + 1 = 4.
        int monthCount = (mMaxDate.getYear() - mMinDate.getYear()) * 12 +
                (mMaxDate.getMonth() - mMinDate.getMonth()) + 1;
        Calendar tempCalendar = Calendar.getInstance();
        tempCalendar.setTimeInMillis(mMinDate.getMilliseconds());
        tempCalendar.setFirstDayOfWeek(Calendar.MONDAY);
        // Monday-first weeks with a one-day minimum make WEEK_OF_MONTH of the last day equal the
        // number of grid rows. A 31-day month starting on a Sunday spans the 1st, the 2nd to 8th,
        // and so on through the 30th to 31st, which is 6 rows.
        tempCalendar.setMinimalDaysInFirstWeek(1);
        tempCalendar.set(Calendar.HOUR_OF_DAY, 0);
        tempCalendar.set(Calendar.MINUTE, 0);
        tempCalendar.set(Calendar.SECOND, 0);
        tempCalendar.set(Calendar.MILLISECOND, 0);

        List<TXCalendarMonthModel> monthList = new ArrayList<>(monthCount);
        for (int i = 0; i < monthCount; i++) {
            tempCalendar.set(Calendar.YEAR, minYear);
            // MONTH is set to minMonth + i without wrapping, and lenient Calendar carries values
            // past 11 into later years. The year and month read back below reflect that carry.
            // Setting day 1 undoes the previous pass, which left the calendar on a month end.
            tempCalendar.set(Calendar.MONTH, minMonth + i);
            tempCalendar.set(Calendar.DAY_OF_MONTH, 1);

            TXCalendarMonthModel monthModel = new TXCalendarMonthModel(
                    new TXCalendarDayModel(new TXDate(tempCalendar.getTimeInMillis())));
            int currentYear = tempCalendar.get(Calendar.YEAR);
            int currentMonth = tempCalendar.get(Calendar.MONTH);
            // The top month is the default start's month when one was given, otherwise today's
            // month. Each pass has a distinct year and month, so at most one month matches.
            if (defaultStartYear == -1) {
                if (currentYear == todayYear && currentMonth == todayMonth)
                    mShowTopDate = monthModel;
            } else {
                if (currentYear == defaultStartYear && currentMonth == defaultStartMonth)
                    mShowTopDate = monthModel;
            }

            int firstIdx = TXConvertUtils.getWeek(tempCalendar.get(Calendar.DAY_OF_WEEK)) - 1;
            monthModel.lastDayOfMonth = tempCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            // These are the grid indices of the 1st and of the last day. A firstIdx of 2 in a
            // 30-day month gives lastIdx 2 + 30 - 1 = 31.
            int lastIdx = firstIdx + monthModel.lastDayOfMonth - 1;
            tempCalendar.set(Calendar.DAY_OF_MONTH, tempCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));//获取每月最后一天
            // Read after moving to the month's last day, so it counts every row the month touches.
            monthModel.weekCount = tempCalendar.get(Calendar.WEEK_OF_MONTH);
            // The grid holds whole weeks, weekCount * 7 cells, so any cells past lastIdx become
            // padding.
            monthModel.dayList = getDayList(currentYear, currentMonth, firstIdx, lastIdx, monthModel.weekCount * 7,
                    startDate, endDate, today.getMilliseconds(), minTimeMillis, maxTimeMillis);
            monthList.add(monthModel);
        }
        return monthList;
    }

    private List<TXCalendarDayModel> getDayList(int year, int month, int firstIdx, int lastIdx, int gridSize,
                                                @Nullable TXDate startDate, @Nullable TXDate endDate, long today, long minTime, long maxTime) {
        // The time fields are zeroed once and the loop only changes year, month and day. Every
        // cell time is therefore 00:00 and compares by equality with the normalized dates.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        List<TXCalendarDayModel> dayModelList = new ArrayList<>(gridSize);
        // Index j maps to day j - firstIdx + 1. With firstIdx 2, cells 0 and 1 are padding and
        // cell 2 is the 1st.
        for (int j = 0; j < gridSize; j++) {
            int day = j - firstIdx + 1;
            if (j >= firstIdx && j <= lastIdx) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, day);
                long timeMills = calendar.getTimeInMillis();
                TXCalendarDayModel dayModel = new TXCalendarDayModel(new TXDate(timeMills));

                //开始、结束日期处理
                boolean isStart = false;
                boolean isEnd = false;
                // With both ends given, the selection is the inclusive range, and the start and
                // end flags come from exact 00:00 matches.
                if (startDate != null && endDate != null) {
                    dayModel.isSelected = timeMills >= startDate.getMilliseconds() &&
                            timeMills <= endDate.getMilliseconds();
                    isStart = timeMills == startDate.getMilliseconds();
                    isEnd = timeMills == endDate.getMilliseconds();
                } else {
                    //只有开始日期时，该日既是开始也是结束
                    isStart = startDate != null && timeMills == startDate.getMilliseconds();
                    isEnd = isStart;
                    if (isStart)
                        dayModel.isSelected = true;
                }
                if (dayModel.isSelected) {
                    boolean isLeft = false;
                    boolean isRight = false;
                    // A cell is a left edge when it is the 1st or sits in column 0. It is a right
                    // edge when it is the last day or sits in column 6. These edges mark where a
                    // highlighted run breaks across rows.
                    if (j == firstIdx) {
                        isLeft = true;
                    } else if (j == lastIdx) {
                        isRight = true;
                    }
                    int columnIdx = j % 7;
                    if (columnIdx == 0) {
                        isLeft = true;
                    } else if (columnIdx == 6) {
                        isRight = true;
                    }
                    // The condition reads (isStart && (isEnd || isRight)) || (isEnd && isLeft) and
                    // gives 5, a run one cell long in its row. The later branches give 6 for the
                    // start, 7 for the end, 1 for both edges, 2 for a left edge, 3 for a right
                    // edge and 4 for inside. For example, a start in column 6 with a later end is
                    // a right edge, so it gets 5.
                    if (isStart && (isEnd || isRight) || isEnd && isLeft) {
                        dayModel.selectedType = 5;
                    } else if (isStart) {
                        dayModel.selectedType = 6;
                    } else if (isEnd) {
                        dayModel.selectedType = 7;
                    } else if (isLeft && isRight) {
                        dayModel.selectedType = 1;
                    } else if (isLeft) {
                        dayModel.selectedType = 2;
                    } else if (isRight) {
                        dayModel.selectedType = 3;
                    } else {
                        dayModel.selectedType = 4;
                    }
                }

                dayModel.isShowTodayMark = timeMills == today;
                // Enabled is inclusive at both ends, and maxTime may already be lowered by the
                // one-year limit.
                dayModel.isSelectEnabled = timeMills >= minTime && timeMills <= maxTime;

                dayModelList.add(dayModel);
            } else {
                // Padding cells carry a null day and default flags.
                dayModelList.add(new TXCalendarDayModel(null));
            }
        }
        return dayModelList;
    }

    //将某一时刻的时分秒毫秒变为00:00
    private TXDate resetHMS(long mills) {
        // Uses the default time zone, like every Calendar in this presenter, so all normalized
        // times agree.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(mills);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return new TXDate(c.getTimeInMillis());
    }
}
