/*
 * Week page of the calendar picker: it lists TXCalendarMonthModel rows, draws them with
 * TXCalendarWeekCell, and hands the work of forming the week to TXCalendarPickerWeekPresenter,
 * which is built with the min and max bounds.
 */
package com.baijiahulian.tianxiao.ui.calendar.fragment;

import android.os.Bundle;

import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.tianxiao.base.type.TXDate;
import com.baijiahulian.tianxiao.ui.calendar.cell.TXCalendarWeekCell;
import com.baijiahulian.tianxiao.ui.calendar.model.TXCalendarMonthModel;
import com.baijiahulian.tianxiao.ui.calendar.presenter.TXCalendarPickerWeekPresenter;
import com.baijiahulian.tianxiao.utils.TXContextUtil;
import com.baijiahulian.vellelor.views.listview.base.cell.TXBaseListCellV2;

/**
 * desc: 周选择Fragment 实现类
 */
public class TXCalendarPickerWeekFragment extends TXCalendarPickerAbstractFragment<TXCalendarMonthModel> {

    public static TXCalendarPickerWeekFragment newInstance(TXContext context, TXDate minDate, TXDate maxDate) {
        TXCalendarPickerWeekFragment fragment = new TXCalendarPickerWeekFragment();
        Bundle data = new Bundle();
        TXContextUtil.wrapBundle(data, context);
        // The bounds go into the arguments under these keys, next to the wrapped TXContext;
        // putSerializable also accepts null for either bound.
        data.putSerializable("intent.min.date", minDate);
        data.putSerializable("intent.max.date", maxDate);
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public void initPresenter() {
        // The presenter gets this page as its view, along with the bounds that limit which weeks
        // can be picked.
        new TXCalendarPickerWeekPresenter(this, mMinDate, mMaxDate);
    }

    @Override
    public TXBaseListCellV2<TXCalendarMonthModel> onCreateCell(int type) {
        // Every cell reports taps to this fragment as its TXOnSelectDateListener, whatever the
        // type.
        return new TXCalendarWeekCell(this);
    }

    @Override
    public int getType() {
        // 1 is the week type. It shows the week header but not the bottom date bar.
        return 1;
    }

}
