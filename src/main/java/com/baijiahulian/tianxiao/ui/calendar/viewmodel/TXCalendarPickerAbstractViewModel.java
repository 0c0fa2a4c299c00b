/*
 * Builds a calendar picker screen and acts as the view half of a presenter contract. The
 * constructor settles both date bounds, then init inflates the layout, sets up header and footer
 * visibility by getType(), lets the subclass create its presenter and asks that presenter to load
 * dates. The presenter answers through showDates, showBottomDate and showSelectCompleted. Date
 * taps from cells come back through onSelectDate to the presenter. A finished range goes to the
 * item-click listener, tagged with the picker type.
 */
package com.baijiahulian.tianxiao.ui.calendar.viewmodel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.base.type.TXDate;
import com.baijiahulian.tianxiao.ui.calendar.TXCalenderPickerContract;
import com.baijiahulian.tianxiao.ui.calendar.listener.TXOnSelectDateListener;
import com.baijiahulian.tianxiao.ui.calendar.model.TXCalendarModel;
import com.baijiahulian.tianxiao.ui.calendar.model.TXCalendarPickerModel;
import com.baijiahulian.tianxiao.views.dropDownMenu.TXOnItemClickListener;
import com.baijiahulian.tianxiao.views.listview.TXListView;
import com.baijiahulian.vellelor.views.listview.base.listener.TXOnCreateCellListener;

import java.util.Calendar;
import java.util.List;

public abstract class TXCalendarPickerAbstractViewModel<T extends TXCalendarModel> implements TXCalenderPickerContract.View<T>, TXOnSelectDateListener, TXOnCreateCellListener<T> {

    /**
     * Used only in init to inflate the layout.
     */
    private Context mContext;

    private View mView;
    private TXListView<T> mListView;
    private TextView mTvStartTime, mTvEndTime;

    /**
     * Receives the finished range and may be null, in which case completed selections are dropped.
     */
    private TXOnItemClickListener<TXCalendarPickerModel> mListener;

    /**
     * Protected so subclasses can pass them to their presenter in initPresenter; the constructor
     * leaves both non-null before init runs.
     */
    protected TXDate mMinDate, mMaxDate;

    /**
     * Assigned only through setPresenter, not by initPresenter directly; it stays null until
     * something calls setPresenter.
     */
    private TXCalenderPickerContract.Presenter mPresenter;

    /**
     * init runs inside this constructor, so the subclass's getType and initPresenter are called
     * before any subclass field initializers run.
     */
    public TXCalendarPickerAbstractViewModel(Context context, TXDate startDate, TXDate endDate, TXDate minDate, TXDate maxDate, TXOnItemClickListener<TXCalendarPickerModel> listener) {
        this.mContext = context;
        this.mMinDate = minDate;
        this.mMaxDate = maxDate;

        // Missing bounds default to a three-year range, starting at midnight
        if (this.mMinDate == null && this.mMaxDate == null) {
            // Neither bound given: the maximum is today at 00:00 and the minimum is that moment
            // minus three years.
            Calendar calendar2017 = Calendar.getInstance();
            calendar2017.setFirstDayOfWeek(Calendar.MONDAY);
            calendar2017.set(Calendar.HOUR_OF_DAY, 0);
            calendar2017.set(Calendar.MINUTE, 0);
            calendar2017.set(Calendar.SECOND, 0);
            calendar2017.set(Calendar.MILLISECOND, 0);
            this.mMaxDate = new TXDate(calendar2017.getTimeInMillis());
            calendar2017.add(Calendar.YEAR, -3);
            this.mMinDate = new TXDate(calendar2017.getTimeInMillis());
        } else if (this.mMinDate == null) {
            // Only the maximum given: the caller's maximum is kept unchanged, and the minimum is
            // its day at 00:00 minus three years. For example, a maximum at 15:30 gives a minimum
            // at 00:00 on the same calendar day three years earlier.
            Calendar calendar2017 = Calendar.getInstance();
            calendar2017.setTimeInMillis(this.mMaxDate.getMilliseconds());
            calendar2017.setFirstDayOfWeek(Calendar.MONDAY);
            calendar2017.set(Calendar.HOUR_OF_DAY, 0);
            calendar2017.set(Calendar.MINUTE, 0);
            calendar2017.set(Calendar.SECOND, 0);
            calendar2017.set(Calendar.MILLISECOND, 0);
            calendar2017.add(Calendar.YEAR, -3);
            this.mMinDate = new TXDate(calendar2017.getTimeInMillis());
        } else if (this.mMaxDate == null) {
            // Only the minimum given: the mirror case, so the maximum is the minimum's day at
            // 00:00 plus three years.
            Calendar calendar2017 = Calendar.getInstance();
            calendar2017.setTimeInMillis(this.mMinDate.getMilliseconds());
            calendar2017.setFirstDayOfWeek(Calendar.MONDAY);
            calendar2017.set(Calendar.HOUR_OF_DAY, 0);
            calendar2017.set(Calendar.MINUTE, 0);
            calendar2017.set(Calendar.SECOND, 0);
            calendar2017.set(Calendar.MILLISECOND, 0);
            calendar2017.add(Calendar.YEAR, 3);
            this.mMaxDate = new TXDate(calendar2017.getTimeInMillis());
        }

        this.mListener = listener;
        init(startDate, endDate);
    }

    abstract public int getType();

    private void init(TXDate startDate, TXDate endDate) {
        mView = LayoutInflater.from(mContext).inflate(R.layout.tx_fragment_base_calendar, null, false);
        mListView = mView.findViewById(R.id.listView);
        mTvStartTime = mView.findViewById(R.id.tv_start_date);
        mTvEndTime = mView.findViewById(R.id.tv_end_date);
        mListView.setOnCreateCellListener(this);
        // The list holds a fixed set passed in by showDates, so pull-to-refresh and load-more are
        // turned off.
        mListView.setPullToRefreshEnabled(false);
        mListView.setLoadMoreEnabled(false);
        View weeks = mView.findViewById(R.id.layout_weeks);
        View line = mView.findViewById(R.id.line);
        View llBottomDate = mView.findViewById(R.id.ll_bottom_date);

        // Types 0, 1 and 4 show the weekday header and its divider line; any other type hides
        // both.
        if (getType() == 0 || getType() == 1 || getType() == 4) {
            weeks.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        } else {
            weeks.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
        // The bottom start/end date bar is shown only for type 4.
        if (getType() == 4) {
            llBottomDate.setVisibility(View.VISIBLE);
        } else {
            llBottomDate.setVisibility(View.GONE);
        }
        // The order matters: initData calls mPresenter directly, so initPresenter must lead to
        // setPresenter before this line, or the next call fails on null.
        initPresenter();
        initData(startDate, endDate);
    }

    abstract public void initPresenter();

    public void initData(TXDate startDate, TXDate endDate) {
        // The presenter is initialized before it loads dates; start and end pass through as given,
        // including null.
        mPresenter.init();
        mPresenter.loadDates(startDate, endDate);
    }

    public View getView() {
        return mView;
    }

    /**
     * The null check covers a view model whose presenter was never set.
     */
    public void destroy() {
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    @Override
    public void setPresenter(TXCalenderPickerContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void showDates(List<T> list, T scrollTo) {
        // Replaces the whole list and then scrolls to the given item.
        mListView.setAllData(list);
        mListView.scrollToData(scrollTo);
    }

    @Override
    public void showSelectCompleted(TXDate startDate, TXDate endDate) {
        // The listener fires only when both ends of the range are present, so a half-made
        // selection never reaches it.
        if (mListener != null && startDate != null && endDate != null) {
            mListener.onDoItemClick(new TXCalendarPickerModel(getType(), startDate, endDate));
        }
    }

    @Override
    public void showBottomDate(TXDate startDate, TXDate endDate) {
        // Each label is handled on its own: a null date hides just that label.
        if (startDate != null) {
            mTvStartTime.setText(startDate.formatYYYY_M_D());
            mTvStartTime.setVisibility(View.VISIBLE);
        } else {
            mTvStartTime.setVisibility(View.GONE);
        }
        if (endDate != null) {
            mTvEndTime.setText(endDate.formatYYYY_M_D());
            mTvEndTime.setVisibility(View.VISIBLE);
        } else {
            mTvEndTime.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSelectDate(TXDate date) {
        // Cells built in onCreateCell receive this object; their taps arrive here and go to the
        // presenter's selectDate.
        mPresenter.selectDate(date);
    }
}
