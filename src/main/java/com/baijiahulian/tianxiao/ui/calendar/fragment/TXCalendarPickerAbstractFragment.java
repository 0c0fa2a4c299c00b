/*
 * Abstract base for one calendar picker tab: a list fragment that reads a default range and
 * min/max bounds from its arguments, fills in any missing bound, then builds its presenter and
 * asks it to load dates. Subclasses create the presenter in initPresenter(), and the fragment
 * reaches it only through the reference handed to setPresenter. The presenter answers through
 * showDates, showBottomDate and showSelectCompleted. Date taps reach the presenter through
 * onSelectDate, and a finished range goes to the result listener tagged with getType(). In the
 * Fragment lifecycle onViewCreated binds the labels before onActivityCreated loads data, so
 * showBottomDate has its views by then.
 */
package com.baijiahulian.tianxiao.ui.calendar.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.base.type.TXDate;
import com.baijiahulian.vellelor.ui.TXBaseListFragmentV2;
import com.baijiahulian.tianxiao.ui.calendar.TXCalenderPickerContract;
import com.baijiahulian.tianxiao.ui.calendar.listener.TXCalendarPickerResultListener;
import com.baijiahulian.tianxiao.ui.calendar.listener.TXOnSelectDateListener;
import com.baijiahulian.tianxiao.ui.calendar.model.TXCalendarModel;

import java.util.Calendar;
import java.util.List;

public abstract class TXCalendarPickerAbstractFragment<T extends TXCalendarModel> extends TXBaseListFragmentV2<T>
        implements TXCalenderPickerContract.View<T>, TXOnSelectDateListener {

    /**
     * Set only through setPresenter; initData calls it straight after initPresenter(), so the
     * presenter built there must have registered itself by then.
     */
    private TXCalenderPickerContract.Presenter mPresenter;

    protected TXDate mMinDate;//不能早于minDate,和月份，为某天的时间戳
    protected TXDate mMaxDate;//不能晚于maxDate,和月份，为某天的时间戳

    private TextView mTvStartTime;
    private TextView mTvEndTime;

    private TXCalendarPickerResultListener listener;

    public TXCalendarPickerAbstractFragment() {
    }

    /**
     * Reuses the existing arguments bundle instead of replacing it, so the context and min/max
     * dates put there by newInstance stay next to the added start/end dates.
     */
    public void setArguments(TXDate defaultDateFrom, TXDate defaultDateTo) {
        Bundle bundle = getArguments();
        if (bundle == null) bundle = new Bundle();

        bundle.putSerializable("intent.start.date", defaultDateFrom);
        bundle.putSerializable("intent.end.date", defaultDateTo);
        setArguments(bundle);
    }

    /**
     * Tab code passed to the listener and used for layout: 0 day, 1 week and 4 custom show the
     * weekday header, and only 4 shows the bottom start/end labels.
     */
    public abstract int getType();

    public abstract void initPresenter();

    public void setListener(TXCalendarPickerResultListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.tx_fragment_base_calendar;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The whole range is set in one call in showDates, so list paging is switched off and
        // onLoadMore/onRefresh do nothing.
        mListView.setPullToRefreshEnabled(false);
        mListView.setLoadMoreEnabled(false);
        TXDate startDate = null;
        TXDate endDate = null;

        Bundle data = getArguments();
        if (data != null) {
            startDate = (TXDate) data.getSerializable("intent.start.date");
            endDate = (TXDate) data.getSerializable("intent.end.date");
            mMinDate = (TXDate) data.getSerializable("intent.min.date");
            mMaxDate = (TXDate) data.getSerializable("intent.max.date");
        }

        // Missing bounds are derived from each other and truncated to midnight. If both are null,
        // max is today 00:00 and min is the same day three years earlier. If only max is given,
        // min is max's day minus three years. If only min is given, max is min's day plus three
        // years. Bounds that are passed in are used unchanged.
        if (mMinDate == null && mMaxDate == null) {
            Calendar calendarMax = Calendar.getInstance();
            calendarMax.setFirstDayOfWeek(Calendar.MONDAY);
            calendarMax.set(Calendar.HOUR_OF_DAY, 0);
            calendarMax.set(Calendar.MINUTE, 0);
            calendarMax.set(Calendar.SECOND, 0);
            calendarMax.set(Calendar.MILLISECOND, 0);
            mMaxDate = new TXDate(calendarMax.getTimeInMillis());

            calendarMax.add(Calendar.YEAR, -3);
            mMinDate = new TXDate(calendarMax.getTimeInMillis());
        } else if (mMinDate == null) {
            Calendar minCalendar = Calendar.getInstance();
            minCalendar.setTimeInMillis(mMaxDate.getMilliseconds());
            minCalendar.setFirstDayOfWeek(Calendar.MONDAY);
            minCalendar.set(Calendar.HOUR_OF_DAY, 0);
            minCalendar.set(Calendar.MINUTE, 0);
            minCalendar.set(Calendar.SECOND, 0);
            minCalendar.set(Calendar.MILLISECOND, 0);
            minCalendar.add(Calendar.YEAR, -3);
            mMinDate = new TXDate(minCalendar.getTimeInMillis());
        } else if (mMaxDate == null) {
            Calendar maxCalendar = Calendar.getInstance();
            maxCalendar.setTimeInMillis(mMinDate.getMilliseconds());
            maxCalendar.setFirstDayOfWeek(Calendar.MONDAY);
            maxCalendar.set(Calendar.HOUR_OF_DAY, 0);
            maxCalendar.set(Calendar.MINUTE, 0);
            maxCalendar.set(Calendar.SECOND, 0);
            maxCalendar.set(Calendar.MILLISECOND, 0);
            maxCalendar.add(Calendar.YEAR, 3);
            mMaxDate = new TXDate(maxCalendar.getTimeInMillis());
        }
        // Bounds must be settled first because the subclass passes mMinDate/mMaxDate to the
        // presenter constructor.
        initPresenter();
        initData(startDate, endDate);
    }

    /**
     * Also called by the tab host to reset a tab; null dates load the calendar with nothing
     * preselected.
     */
    public void initData(TXDate startDate, TXDate endDate) {
        mPresenter.init();
        mPresenter.loadDates(startDate, endDate);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTvStartTime = (TextView) view.findViewById(R.id.tv_start_date);
        mTvEndTime = (TextView) view.findViewById(R.id.tv_end_date);
        View weeksLayout = view.findViewById(R.id.layout_weeks);
        View line = view.findViewById(R.id.line);
        View dateLayout = view.findViewById(R.id.ll_bottom_date);
        // 日(0)、周(1)、自定义(4) 显示星期栏
        if (getType() == 0 ||
                getType() == 1 ||
                getType() == 4) {
            weeksLayout.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        } else {
            weeksLayout.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
        // Only the custom tab (type 4) shows the picked start and end under the calendar.
        if (getType() == 4) {
            dateLayout.setVisibility(View.VISIBLE);
        } else {
            dateLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setPresenter(TXCalenderPickerContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void showDates(List<T> models, T current) {
        // Replaces the whole list, then scrolls so the model for the current date is in view.
        mListView.setAllData(models);
        mListView.scrollToData(current);
    }

    @Override
    public void showSelectCompleted(TXDate startDate, TXDate endDate) {
        // A result is dropped if the fragment is detached or either end of the range is missing,
        // so the listener only ever gets a full range.
        if (getActivity() == null || startDate == null || endDate == null) return;
        if (listener != null)
            listener.onResult(getType(), startDate, endDate);
    }

    /**
     * Each label is hidden on null, so a half-picked range shows just the start.
     */
    @Override
    public void showBottomDate(TXDate startTime, TXDate endTime) {
        if (startTime != null) {
            mTvStartTime.setText(startTime.formatYYYY_M_D());
            mTvStartTime.setVisibility(View.VISIBLE);
        } else {
            mTvStartTime.setVisibility(View.GONE);
        }
        if (endTime != null) {
            mTvEndTime.setText(endTime.formatYYYY_M_D());
            mTvEndTime.setVisibility(View.VISIBLE);
        } else {
            mTvEndTime.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSelectDate(TXDate date) {
        mPresenter.selectDate(date);
    }

    @Override
    public void onLoadMore(T data) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The guard covers a fragment destroyed before onActivityCreated created a presenter.
        if (mPresenter != null) mPresenter.destroy();
    }
}
