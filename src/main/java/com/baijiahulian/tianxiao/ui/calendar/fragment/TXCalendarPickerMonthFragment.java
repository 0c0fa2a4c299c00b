/*
 * Month picker page whose list items are TXCalendarYearModel values, each drawn by a
 * TXCalendarMonthCell. newInstance packs the context and the min and max dates into the arguments.
 * initPresenter gives a new TXCalendarPickerMonthPresenter this view together with the parent's
 * mMinDate and mMaxDate, and no field here keeps that presenter.
 */
package com.baijiahulian.tianxiao.ui.calendar.fragment;

import android.os.Bundle;

import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.tianxiao.base.type.TXDate;
import com.baijiahulian.tianxiao.ui.calendar.TXCalenderPickerContract;
import com.baijiahulian.tianxiao.ui.calendar.cell.TXCalendarMonthCell;
import com.baijiahulian.tianxiao.ui.calendar.listener.TXOnSelectDateListener;
import com.baijiahulian.tianxiao.ui.calendar.model.TXCalendarYearModel;
import com.baijiahulian.tianxiao.ui.calendar.presenter.TXCalendarPickerMonthPresenter;
import com.baijiahulian.tianxiao.utils.TXContextUtil;
import com.baijiahulian.vellelor.views.listview.base.cell.TXBaseListCellV2;
import com.baijiahulian.vellelor.views.listview.base.listener.TXOnCreateCellListener;

public class TXCalendarPickerMonthFragment extends TXCalendarPickerAbstractFragment<TXCalendarYearModel>
        implements TXCalenderPickerContract.View<TXCalendarYearModel>, TXOnSelectDateListener,
        TXOnCreateCellListener<TXCalendarYearModel> {

    /**
     * The dates are stored with putSerializable under the keys intent.min.date and
     * intent.max.date, beside whatever TXContextUtil.wrapBundle adds.
     */
    public static TXCalendarPickerMonthFragment newInstance(TXContext context, TXDate minDate, TXDate maxDate) {
        TXCalendarPickerMonthFragment fragment = new TXCalendarPickerMonthFragment();
        Bundle args = new Bundle();
        TXContextUtil.wrapBundle(args, context);
        args.putSerializable("intent.min.date", minDate);
        args.putSerializable("intent.max.date", maxDate);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initPresenter() {
        //初始化presenter
        new TXCalendarPickerMonthPresenter(this, mMinDate, mMaxDate);
    }

    @Override
    public TXBaseListCellV2<TXCalendarYearModel> onCreateCell(int viewType) {
        // Every view type gets the same cell, and the cell receives the fragment itself, which
        // also implements TXOnSelectDateListener.
        return new TXCalendarMonthCell(this);
    }

    @Override
    public int getType() {
        // 2 is also the type that TXCalendarPickerModel formats as year and month.
        return 2;
    }
}
