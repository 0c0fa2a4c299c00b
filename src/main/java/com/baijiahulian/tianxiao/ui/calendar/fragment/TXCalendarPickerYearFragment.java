/*
 * Sets up the year page of the calendar picker. newInstance stores the context and the date bounds
 * in the fragment's arguments. initPresenter builds a year presenter from the fragment and its
 * bounds, and every list row is drawn as a year cell.
 */
package com.baijiahulian.tianxiao.ui.calendar.fragment;

import android.os.Bundle;

import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.tianxiao.base.type.TXDate;
import com.baijiahulian.tianxiao.ui.calendar.cell.TXCalendarYearCell;
import com.baijiahulian.tianxiao.ui.calendar.model.TXCalendarYearModel;
import com.baijiahulian.tianxiao.ui.calendar.presenter.TXCalendarPickerYearPresenter;
import com.baijiahulian.tianxiao.utils.TXContextUtil;
import com.baijiahulian.vellelor.views.listview.base.cell.TXBaseListCellV2;

/**
 * desc: 年选择Fragment 实现类
 */
public class TXCalendarPickerYearFragment extends TXCalendarPickerAbstractFragment<TXCalendarYearModel> {

    /**
     * The presenter cuts both bounds to midnight and lists every year from minDate's year to
     * maxDate's year.
     */
    public static TXCalendarPickerYearFragment newInstance(TXContext context, TXDate minDate, TXDate maxDate) {
        TXCalendarPickerYearFragment fragment = new TXCalendarPickerYearFragment();
        Bundle data = new Bundle();
        TXContextUtil.wrapBundle(data, context);
        data.putSerializable("intent.min.date", minDate);
        data.putSerializable("intent.max.date", maxDate);
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public void initPresenter() {
        // The result is not kept, because the presenter's constructor hands itself to this
        // fragment through setPresenter.
        new TXCalendarPickerYearPresenter(this, mMinDate, mMaxDate);
    }

    @Override
    public TXBaseListCellV2<TXCalendarYearModel> onCreateCell(int type) {
        // The type argument is ignored, so every row is a year cell.
        return new TXCalendarYearCell(this);
    }

    @Override
    public int getType() {
        // 3 is the year type. It shows neither the week header nor the bottom date bar.
        return 3;
    }

}
