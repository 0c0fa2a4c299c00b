/*
 * Shows one year as a single label, styled by TXCalendarMonthCell.bindItem so that a year looks
 * like a month item. The click handler set in initCellViews reads the model from the most recent
 * setData, so a reused row reports the year it now shows.
 */
package com.baijiahulian.tianxiao.ui.calendar.cell;

import android.view.View;
import android.widget.TextView;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.ui.calendar.listener.TXOnSelectDateListener;
import com.baijiahulian.tianxiao.ui.calendar.model.TXCalendarDayModel;
import com.baijiahulian.tianxiao.ui.calendar.model.TXCalendarYearModel;
import com.baijiahulian.vellelor.views.listview.base.cell.TXBaseListCellV2;

/**
 * One year of the year picker. A tap on a selectable year passes its 1 January to the listener.
 */
public class TXCalendarYearCell implements TXBaseListCellV2<TXCalendarYearModel> {

    private final TXOnSelectDateListener mListener;

    private TextView mTvYear;
    private TXCalendarYearModel mModel;

    public TXCalendarYearCell(TXOnSelectDateListener listener) {
        mListener = listener;
    }

    @Override
    public int getCellLayoutId() {
        return R.layout.tx_cell_calendar_year;
    }

    @Override
    public void initCellViews(View itemView) {
        mTvYear = (TextView) itemView.findViewById(R.id.tx_calendar_item_tv);
        // The row's own click is taken by the list, so the tap is caught on the area inside it.
        itemView.findViewById(R.id.tx_calendar_item_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mModel == null) return;
                TXCalendarDayModel year = mModel.year;
                if (year == null || year.day == null || !year.isSelectEnabled) return;
                if (mListener != null) {
                    mListener.onSelectDate(year.day);
                }
            }
        });
    }

    @Override
    public void setData(TXCalendarYearModel model, boolean isFirstItem) {
        mModel = model;
        // The model is stored before this check, so for an empty model the label keeps its old
        // text while taps already see the new model and do nothing.
        if (model == null || model.year == null || model.year.day == null) return;
        mTvYear.setText(mTvYear.getContext().getString(R.string.tx_year_format, String.valueOf(model.year.day.getYear())));
        // The same look rules apply as for months: blue when chosen, grey for this year, pale when
        // out of bounds.
        TXCalendarMonthCell.bindItem(mTvYear, model.year);
    }
}
