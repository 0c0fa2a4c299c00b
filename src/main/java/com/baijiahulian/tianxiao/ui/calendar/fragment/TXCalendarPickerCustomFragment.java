/*
 * Custom-range tab (type 4) that shows month models with day cells, like the day tab, but uses the
 * custom presenter, and its type turns on the bottom start/end labels. Its min and max bounds come
 * from newInstance; the parent adds a default range later through setArguments(from, to).
 */
package com.baijiahulian.tianxiao.ui.calendar.fragment;

import android.os.Bundle;

import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.tianxiao.base.type.TXDate;
import com.baijiahulian.tianxiao.ui.calendar.cell.TXCalendarDayCell;
import com.baijiahulian.tianxiao.ui.calendar.model.TXCalendarMonthModel;
import com.baijiahulian.tianxiao.ui.calendar.presenter.TXCalendarPickerCustomPresenter;
import com.baijiahulian.tianxiao.utils.TXContextUtil;
import com.baijiahulian.vellelor.views.listview.base.cell.TXBaseListCellV2;

/**
 * desc: 自定义选择Fragment 实现类
 */
public class TXCalendarPickerCustomFragment extends TXCalendarPickerAbstractFragment<TXCalendarMonthModel> {


    /**
     * Stores the context and bounds in the arguments; null bounds are filled in by the base class.
     */
    public static TXCalendarPickerCustomFragment newInstance(TXContext context, TXDate minDate, TXDate maxDate) {
        TXCalendarPickerCustomFragment fragment = new TXCalendarPickerCustomFragment();
        Bundle data = new Bundle();
        TXContextUtil.wrapBundle(data, context);
        data.putSerializable("intent.min.date", minDate);
        data.putSerializable("intent.max.date", maxDate);
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public void initPresenter() {
        // The presenter is not kept here; the base class only sees it through setPresenter.
        new TXCalendarPickerCustomPresenter(this, mMinDate, mMaxDate);
    }

    @Override
    public TXBaseListCellV2<TXCalendarMonthModel> onCreateCell(int type) {
        // Each cell gets this fragment, which implements TXOnSelectDateListener.
        return new TXCalendarDayCell(this);
    }

    @Override
    public int getType() {
        // 4 shows both the weekday header and the bottom range labels.
        return 4;
    }

}
