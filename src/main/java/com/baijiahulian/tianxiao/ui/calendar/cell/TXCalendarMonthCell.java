/*
 * Draws one year as twelve month items in rows of four, built once in initCellViews and filled by
 * setData from the year model's month list by index. bindItem gives each item its look from the
 * selected, today and enabled flags; the year cell reuses it. A tap goes to onMonthClick, which
 * reads the model bound at tap time and passes the month's date only when it exists and can be
 * chosen.
 */
package com.baijiahulian.tianxiao.ui.calendar.cell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.ui.calendar.listener.TXOnSelectDateListener;
import com.baijiahulian.tianxiao.ui.calendar.model.TXCalendarDayModel;
import com.baijiahulian.tianxiao.ui.calendar.model.TXCalendarMonthModel;
import com.baijiahulian.tianxiao.ui.calendar.model.TXCalendarYearModel;
import com.baijiahulian.vellelor.views.listview.base.cell.TXBaseListCellV2;

import java.util.List;

/**
 * One year of the month picker: the year title over its twelve months, four to a row. A tap on
 * a selectable month passes the month's 1st to the listener.
 */
public class TXCalendarMonthCell implements TXBaseListCellV2<TXCalendarYearModel> {

    /**
     * Twelve months at COLUMNS per row make 12 / 4 = 3 rows.
     */
    private static final int MONTHS = 12;
    private static final int COLUMNS = 4;

    private final TXOnSelectDateListener mListener;

    private TextView mTvTitle;
    private final TextView[] mMonthViews = new TextView[MONTHS];
    private TXCalendarYearModel mModel;

    public TXCalendarMonthCell(TXOnSelectDateListener listener) {
        mListener = listener;
    }

    @Override
    public int getCellLayoutId() {
        return R.layout.tx_cell_calendar_month;
    }

    @Override
    public void initCellViews(View itemView) {
        mTvTitle = (TextView) itemView.findViewById(R.id.tx_calendar_cell_title);
        LinearLayout rows = (LinearLayout) itemView.findViewById(R.id.tx_calendar_cell_rows);
        LayoutInflater inflater = LayoutInflater.from(itemView.getContext());
        // The row starts as null, but i = 0 satisfies i % COLUMNS == 0, so a row exists before the
        // first item is added.
        LinearLayout row = null;
        for (int i = 0; i < MONTHS; i++) {
            // A new row opens at i = 0, 4 and 8.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(itemView.getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                rows.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            View item = inflater.inflate(R.layout.tx_cell_calendar_month_item, row, false);
            row.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            // Only the index is captured; the month is looked up in mModel at tap time, which
            // suits reused cells.
            final int index = i;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMonthClick(index);
                }
            });
            // Only the text view is kept for binding, while the click listener sits on the whole
            // item.
            mMonthViews[i] = (TextView) item.findViewById(R.id.tx_calendar_item_tv);
        }
    }

    @Override
    public void setData(TXCalendarYearModel model, boolean isFirstItem) {
        mModel = model;
        // A null model is stored, so taps are ignored from then on, but the items keep their old
        // text.
        if (model == null) return;
        Context context = mTvTitle.getContext();
        // The title is the year of model.year, formatted with tx_year_format.
        mTvTitle.setText(context.getString(R.string.tx_year_format, String.valueOf(model.year.day.getYear())));
        List<TXCalendarMonthModel> months = model.monthList;
        for (int i = 0; i < MONTHS; i++) {
            TextView tv = mMonthViews[i];
            // A missing list, a short list, or a month without a day leaves its slot empty with no
            // background.
            TXCalendarDayModel month = months != null && i < months.size() ? months.get(i).month : null;
            if (month == null || month.day == null) {
                tv.setText("");
                tv.setBackgroundResource(0);
                continue;
            }
            // The label is getMonth() + 1, so a getMonth of 0 shows as 1.
            tv.setText(context.getString(R.string.tx_month_format, String.valueOf(month.day.getMonth() + 1)));
            bindItem(tv, month);
        }
    }

    /**
     * Chosen: filled blue; the current one: grey; out of bounds: pale text.
     */
    static void bindItem(TextView tv, TXCalendarDayModel model) {
        // Selection takes priority: a chosen month is blue even when it is also today or out of
        // bounds.
        if (model.isSelected) {
            tv.setBackgroundResource(R.drawable.tx_shape_calendar_blue_round);
            tv.setTextColor(tv.getResources().getColor(R.color.TX_CO_WHITE));
        } else {
            tv.setBackgroundResource(model.isShowTodayMark ? R.drawable.tx_shape_calendar_grey_round : 0);
            tv.setTextColor(tv.getResources().getColor(model.isSelectEnabled ? R.color.TX_CO_BTHREE : R.color.TX_CO_BD));
        }
    }

    private void onMonthClick(int index) {
        // Guards against a tap before setData or on a slot the month list does not reach.
        if (mModel == null || mModel.monthList == null || index >= mModel.monthList.size()) return;
        TXCalendarDayModel month = mModel.monthList.get(index).month;
        // Months that are missing or out of bounds ignore the tap, so the listener only ever gets
        // dates that can be chosen.
        if (month == null || month.day == null || !month.isSelectEnabled) return;
        if (mListener != null) {
            mListener.onSelectDate(month.day);
        }
    }
}
