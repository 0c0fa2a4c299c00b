/*
 * Year page of the calendar picker: it plugs a year presenter and year cells into the shared
 * abstract picker view model. The view model passes the date bounds to the presenter and supplies
 * one TXCalendarYearCell per row.
 */
package com.baijiahulian.tianxiao.ui.calendar.viewmodel;

import android.content.Context;

import com.baijiahulian.tianxiao.base.type.TXDate;
import com.baijiahulian.tianxiao.ui.calendar.cell.TXCalendarYearCell;
import com.baijiahulian.tianxiao.ui.calendar.model.TXCalendarPickerModel;
import com.baijiahulian.tianxiao.ui.calendar.model.TXCalendarYearModel;
import com.baijiahulian.tianxiao.ui.calendar.presenter.TXCalendarPickerYearPresenter;
import com.baijiahulian.tianxiao.views.dropDownMenu.TXOnItemClickListener;
import com.baijiahulian.vellelor.views.listview.base.cell.TXBaseListCellV2;

public class TXCalendarPickerYearViewModel extends TXCalendarPickerAbstractViewModel<TXCalendarYearModel> {
    public TXCalendarPickerYearViewModel(Context context, TXDate startDate, TXDate endDate, TXDate minDate, TXDate maxDate, TXOnItemClickListener<TXCalendarPickerModel> itemClickListener) {
        super(context, startDate, endDate, minDate, maxDate, itemClickListener);
    }

    @Override
    public void initPresenter() {
        // The presenter is not stored here; it receives this view model and the min/max bounds
        // when constructed.
        new TXCalendarPickerYearPresenter(this, mMinDate, mMaxDate);
    }

    @Override
    public TXBaseListCellV2<TXCalendarYearModel> onCreateCell(int viewType) {
        return new TXCalendarYearCell(this);
    }

    @Override
    public int getType() {
        return 3;
    }
}
