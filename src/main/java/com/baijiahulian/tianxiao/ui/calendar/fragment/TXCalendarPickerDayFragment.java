/*
 * Day tab (type 0) that shows month models with day cells and uses the day presenter for
 * selection. Its min and max bounds come from newInstance, and the parent may add a default range
 * through setArguments(from, to).
 */
package com.baijiahulian.tianxiao.ui.calendar.fragment;

import android.os.Bundle;

import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.tianxiao.base.type.TXDate;
import com.baijiahulian.tianxiao.ui.calendar.cell.TXCalendarDayCell;
import com.baijiahulian.tianxiao.ui.calendar.model.TXCalendarMonthModel;
import com.baijiahulian.tianxiao.ui.calendar.presenter.TXCalendarPickerDayPresenter;
import com.baijiahulian.tianxiao.utils.TXContextUtil;
import com.baijiahulian.vellelor.views.listview.base.cell.TXBaseListCellV2;

/**
 * desc: 日选择Fragment 实现类
 */
public class TXCalendarPickerDayFragment extends TXCalendarPickerAbstractFragment<TXCalendarMonthModel> {

    /**
     * Stores the context and bounds in the arguments; null bounds are filled in by the base class.
     */
    public static TXCalendarPickerDayFragment newInstance(TXContext context, TXDate minDate, TXDate maxDate) {
        TXCalendarPickerDayFragment fragment = new TXCalendarPickerDayFragment();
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
        new TXCalendarPickerDayPresenter(this, mMinDate, mMaxDate);
    }

    @Override
    public TXBaseListCellV2<TXCalendarMonthModel> onCreateCell(int type) {
        return new TXCalendarDayCell(this);
    }

    @Override
    public int getType() {
        // 0 shows the weekday header and hides the bottom range labels.
        return 0;
    }

}
