/*
 * Custom-range calendar picker of type 4, which shows the weekday header and the bottom start/end
 * date bar. It fills the list with month models drawn by day cells. Selection logic lives in a
 * custom presenter built from the resolved bounds.
 */
package com.baijiahulian.tianxiao.ui.calendar.viewmodel;

import android.content.Context;

import com.baijiahulian.tianxiao.base.type.TXDate;
import com.baijiahulian.tianxiao.ui.calendar.cell.TXCalendarDayCell;
import com.baijiahulian.tianxiao.ui.calendar.model.TXCalendarMonthModel;
import com.baijiahulian.tianxiao.ui.calendar.model.TXCalendarPickerModel;
import com.baijiahulian.tianxiao.ui.calendar.presenter.TXCalendarPickerCustomPresenter;
import com.baijiahulian.tianxiao.views.dropDownMenu.TXOnItemClickListener;
import com.baijiahulian.vellelor.views.listview.base.cell.TXBaseListCellV2;

public class TXCalendarPickerCustomViewModel extends TXCalendarPickerAbstractViewModel<TXCalendarMonthModel> {

    public TXCalendarPickerCustomViewModel(Context context, TXDate startDate, TXDate endDate, TXDate minDate, TXDate maxDate, TXOnItemClickListener<TXCalendarPickerModel> listener) {
        super(context, startDate, endDate, minDate, maxDate, listener);
    }

    @Override
    public void initPresenter() {
        // Runs from the base constructor; the instance is not kept here, so mPresenter is set only
        // if setPresenter is called.
        new TXCalendarPickerCustomPresenter(this, mMinDate, mMaxDate);
    }

    @Override
    public TXBaseListCellV2<TXCalendarMonthModel> onCreateCell(int i) {
        // Each row is a day cell given this object, so its taps go through onSelectDate to the
        // presenter.
        return new TXCalendarDayCell(this);
    }

    @Override
    public int getType() {
        // Type 4 turns on both the week header and the bottom date bar in the base init, and it is
        // also sent with each completed range.
        return 4;
    }
}
