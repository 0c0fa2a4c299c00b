/*
 * Week page of the calendar picker: it plugs a week presenter and week cells into the shared
 * abstract picker view model. The view model passes the date bounds to the presenter and supplies
 * one TXCalendarWeekCell per row.
 */
package com.baijiahulian.tianxiao.ui.calendar.viewmodel;

import android.content.Context;

import com.baijiahulian.tianxiao.base.type.TXDate;
import com.baijiahulian.tianxiao.ui.calendar.cell.TXCalendarWeekCell;
import com.baijiahulian.tianxiao.ui.calendar.model.TXCalendarMonthModel;
import com.baijiahulian.tianxiao.ui.calendar.model.TXCalendarPickerModel;
import com.baijiahulian.tianxiao.ui.calendar.presenter.TXCalendarPickerWeekPresenter;
import com.baijiahulian.tianxiao.views.dropDownMenu.TXOnItemClickListener;
import com.baijiahulian.vellelor.views.listview.base.cell.TXBaseListCellV2;

public class TXCalendarPickerWeekViewModel extends TXCalendarPickerAbstractViewModel<TXCalendarMonthModel> {

    public TXCalendarPickerWeekViewModel(Context context, TXDate startDate, TXDate endDate, TXDate minDate, TXDate maxDate, TXOnItemClickListener<TXCalendarPickerModel> itemClickListener) {
        super(context, startDate, endDate, minDate, maxDate, itemClickListener);
    }

    @Override
    public void initPresenter() {
        // The presenter is not stored here; it receives this view model and the min/max bounds
        // when constructed.
        new TXCalendarPickerWeekPresenter(this, mMinDate, mMaxDate);
    }

    @Override
    public TXBaseListCellV2<TXCalendarMonthModel> onCreateCell(int viewType) {
        return new TXCalendarWeekCell(this);
    }

    @Override
    public int getType() {
        return 1;
    }
}
