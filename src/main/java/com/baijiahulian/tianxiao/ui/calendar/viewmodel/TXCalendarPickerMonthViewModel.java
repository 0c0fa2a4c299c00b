/*
 * Month-level calendar picker of type 2, so the base hides both the weekday header and the bottom
 * date bar. The list holds year models, each drawn by a month cell. A month presenter built from
 * the resolved bounds handles loading and selection.
 */
package com.baijiahulian.tianxiao.ui.calendar.viewmodel;

import android.content.Context;

import com.baijiahulian.tianxiao.base.type.TXDate;
import com.baijiahulian.tianxiao.ui.calendar.cell.TXCalendarMonthCell;
import com.baijiahulian.tianxiao.ui.calendar.model.TXCalendarPickerModel;
import com.baijiahulian.tianxiao.ui.calendar.model.TXCalendarYearModel;
import com.baijiahulian.tianxiao.ui.calendar.presenter.TXCalendarPickerMonthPresenter;
import com.baijiahulian.tianxiao.views.dropDownMenu.TXOnItemClickListener;
import com.baijiahulian.vellelor.views.listview.base.cell.TXBaseListCellV2;

public class TXCalendarPickerMonthViewModel extends TXCalendarPickerAbstractViewModel<TXCalendarYearModel> {

    public TXCalendarPickerMonthViewModel(Context context, TXDate startDate, TXDate endDate, TXDate minDate, TXDate maxDate, TXOnItemClickListener<TXCalendarPickerModel> listener) {
        super(context, startDate, endDate, minDate, maxDate, listener);
    }

    @Override
    public void initPresenter() {
        // Runs during the base constructor; the new presenter is not stored here, so mPresenter is
        // set only through setPresenter.
        new TXCalendarPickerMonthPresenter(this, mMinDate, mMaxDate);
    }

    @Override
    public TXBaseListCellV2<TXCalendarYearModel> onCreateCell(int i) {
        // Every row is a month cell given this object, so taps return through onSelectDate.
        return new TXCalendarMonthCell(this);
    }

    @Override
    public int getType() {
        // Type 2 falls outside the 0, 1 and 4 group, so no week header is shown.
        return 2;
    }
}
