package com.baijiahulian.tianxiao.ui.calendar.presenter;

import android.os.AsyncTask;
import android.os.Handler;

import com.baijiahulian.tianxiao.base.type.TXDate;
import com.baijiahulian.tianxiao.ui.calendar.TXCalenderPickerContract;
import com.baijiahulian.tianxiao.ui.calendar.model.TXCalendarDayModel;
import com.baijiahulian.tianxiao.ui.calendar.model.TXCalendarYearModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Year picker. Builds one model per year from mMinDate's year to mMaxDate's year; each wraps
 * 1 January of its year and has no month list.
 */
public class TXCalendarPickerYearPresenter implements TXCalenderPickerContract.Presenter {

    private TXCalenderPickerContract.View<TXCalendarYearModel> mView;
    private TXCalendarYearModel mShowTopDate;
    /**
     * 最小可选中时间
     */
    private TXDate mMinDate;
    /**
     * 最大可选中时间
     */
    private TXDate mMaxDate;

    public TXCalendarPickerYearPresenter(TXCalenderPickerContract.View<TXCalendarYearModel> view, TXDate minDate, TXDate maxDate) {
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
        // Only startDate is used, as the selected year; endDate is ignored. A null startDate puts
        // today's year at the top.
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
                mView.showDates(dates, null);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(selectedStartDate.getMilliseconds());
                // One year on, less 1 ms: the last millisecond of the year when the start is
                // 1 January at midnight, as the year cells pass it.
                calendar.add(Calendar.YEAR, 1);
                final TXDate selectedEndDate = new TXDate(calendar.getTimeInMillis() - 1);
                // As the other pickers: the completion comes 200 ms after the redrawn list.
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
     * Side effect: sets mShowTopDate to the selected year, or to this year when nothing is
     * selected.
     */
    private List<TXCalendarYearModel> getYearList(TXDate selectedDate) {
        int todayYear = new TXDate(System.currentTimeMillis()).getYear();
        int selectedYear = selectedDate != null ? selectedDate.getYear() : -1;

        long minEnableMillis = mMinDate.getMilliseconds();
        long maxEnableMillis = mMaxDate.getMilliseconds();

        int startYear = mMinDate.getYear();
        int totalYear = mMaxDate.getYear() - startYear + 1;

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mMinDate.getMilliseconds());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        List<TXCalendarYearModel> result = new ArrayList<>(totalYear);
        for (int i = 0; i < totalYear; i++) {
            int currentYear = startYear + i;
            calendar.set(Calendar.YEAR, currentYear);
            calendar.set(Calendar.MONTH, 0);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            long dateMills = calendar.getTimeInMillis();

            TXCalendarDayModel dayModel = new TXCalendarDayModel(new TXDate(dateMills));
            dayModel.isSelected = currentYear == selectedYear;
            dayModel.isShowTodayMark = currentYear == todayYear;
            // Same rule as the month picker: the year's first day must lie within the bounds.
            dayModel.isSelectEnabled = dateMills >= minEnableMillis && dateMills <= maxEnableMillis;
            TXCalendarYearModel yearModel = new TXCalendarYearModel(dayModel);

            if (selectedYear == -1) {
                if (currentYear == todayYear) {
                    mShowTopDate = yearModel;
                }
            } else if (currentYear == selectedYear) {
                mShowTopDate = yearModel;
            }
            result.add(yearModel);
        }
        return result;
    }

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
