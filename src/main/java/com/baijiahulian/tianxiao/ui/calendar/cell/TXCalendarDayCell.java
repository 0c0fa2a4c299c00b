/*
 * Draws a month as a fixed grid of 42 day views, built once in initCellViews and rebound on each
 * setData. setData hides rows beyond the model's weekCount and binds each slot to the model's day
 * list by index, leaving a slot blank where the list is short or the entry empty. Each slot's
 * click goes to onDayClick, which reads the model bound at tap time and asks isDayClickable before
 * passing the day to the listener; subclasses change only that check. initCellViews must run
 * before setData, because setData writes into the views it creates.
 */
package com.baijiahulian.tianxiao.ui.calendar.cell;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.ui.calendar.listener.TXOnSelectDateListener;
import com.baijiahulian.tianxiao.ui.calendar.model.TXCalendarDayModel;
import com.baijiahulian.tianxiao.ui.calendar.model.TXCalendarMonthModel;
import com.baijiahulian.vellelor.views.listview.base.cell.TXBaseListCellV2;

import java.util.List;

/**
 * One month of the day and custom pickers: the month title over a Monday-first grid of
 * weekCount rows. A tap on a selectable day goes to the listener.
 */
public class TXCalendarDayCell implements TXBaseListCellV2<TXCalendarMonthModel> {

    /**
     * Six rows of seven give 42 slots, and the model's dayList is matched to these slots one to
     * one by index.
     */
    private static final int WEEK_ROWS = 6;
    private static final int DAYS_OF_WEEK = 7;

    private final TXOnSelectDateListener mListener;

    private TextView mTvTitle;
    private final LinearLayout[] mWeekRows = new LinearLayout[WEEK_ROWS];
    /**
     * Slot i sits in row i / 7, column i % 7; for example, slot 15 is row 2, column 1.
     */
    private final View[] mDayViews = new View[WEEK_ROWS * DAYS_OF_WEEK];
    /**
     * The model is read again at click time, so a reused cell reports the day it now shows rather
     * than the day it showed when the listener was set.
     */
    private TXCalendarMonthModel mModel;

    public TXCalendarDayCell(TXOnSelectDateListener listener) {
        mListener = listener;
    }

    @Override
    public int getCellLayoutId() {
        return R.layout.tx_view_calender_cell;
    }

    @Override
    public void initCellViews(View itemView) {
        mTvTitle = (TextView) itemView.findViewById(R.id.tx_view_calender_cell_title);
        mWeekRows[0] = (LinearLayout) itemView.findViewById(R.id.tx_view_calender_cell_week1);
        mWeekRows[1] = (LinearLayout) itemView.findViewById(R.id.tx_view_calender_cell_week2);
        mWeekRows[2] = (LinearLayout) itemView.findViewById(R.id.tx_view_calender_cell_week3);
        mWeekRows[3] = (LinearLayout) itemView.findViewById(R.id.tx_view_calender_cell_week4);
        mWeekRows[4] = (LinearLayout) itemView.findViewById(R.id.tx_view_calender_cell_week5);
        mWeekRows[5] = (LinearLayout) itemView.findViewById(R.id.tx_view_calender_cell_week6);

        LayoutInflater inflater = LayoutInflater.from(itemView.getContext());
        // Each slot gets width 0 and weight 1, so the seven days of a row share its width equally.
        for (int i = 0; i < mDayViews.length; i++) {
            LinearLayout row = mWeekRows[i / DAYS_OF_WEEK];
            View dayView = inflater.inflate(R.layout.tx_view_calender_day, row, false);
            row.addView(dayView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            // Only the slot index is captured; onDayClick looks the day up in mModel when the tap
            // comes.
            final int index = i;
            dayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDayClick(index);
                }
            });
            mDayViews[i] = dayView;
        }
    }

    @Override
    public void setData(TXCalendarMonthModel model, boolean isFirstItem) {
        mModel = model;
        // A null model is still stored, so onDayClick ignores later taps, but the views keep their
        // old content.
        if (model == null) return;
        mTvTitle.setText(model.month.day.formatYYYYM());
        for (int row = 0; row < WEEK_ROWS; row++) {
            // Rows from weekCount on are GONE; with weekCount 5, only row index 5 is hidden.
            mWeekRows[row].setVisibility(row < model.weekCount ? View.VISIBLE : View.GONE);
        }
        List<TXCalendarDayModel> days = model.dayList;
        for (int i = 0; i < mDayViews.length; i++) {
            // Slots past the list, or all slots when the list is null, bind null, which bindDay
            // draws blank.
            TXCalendarDayModel day = days != null && i < days.size() ? days.get(i) : null;
            bindDay(mDayViews[i], day);
        }
    }

    private void bindDay(View dayView, TXCalendarDayModel model) {
        ImageView bg = (ImageView) dayView.findViewById(R.id.tx_view_calender_day_bg);
        TextView tv = (TextView) dayView.findViewById(R.id.tx_view_calender_day_tv);
        // The dot view is always hidden by this cell.
        dayView.findViewById(R.id.tx_view_calender_dot).setVisibility(View.GONE);
        Resources res = dayView.getResources();

        if (model == null || model.day == null) {
            // Padding before the 1st and after the last day stays blank.
            dayView.setBackgroundResource(0);
            bg.setBackgroundResource(0);
            tv.setText("");
            tv.setVisibility(View.INVISIBLE);
            return;
        }
        tv.setVisibility(View.VISIBLE);
        tv.setText(String.valueOf(model.day.getDay()));

        // An unselected day takes type 0, which falls to the default branch: no band and no
        // circle, whatever selectedType holds.
        int type = model.isSelected ? model.selectedType : 0;
        // The band behind a range: 2 and 6 open it, 3 and 7 close it, 1 is a one-cell row, 4 the
        // middle. 5 is a lone chosen day and has the circle only.
        switch (type) {
            case 1:
                dayView.setBackgroundResource(R.drawable.tx_shape_calendar_range_single);
                break;
            case 2:
            case 6:
                dayView.setBackgroundResource(R.drawable.tx_shape_calendar_range_left);
                break;
            case 3:
            case 7:
                dayView.setBackgroundResource(R.drawable.tx_shape_calendar_range_right);
                break;
            case 4:
                dayView.setBackgroundResource(R.drawable.tx_shape_calendar_range_middle);
                break;
            default:
                dayView.setBackgroundResource(0);
                break;
        }
        // The ends of a range and a lone chosen day get the filled circle.
        boolean isEnd = type == 5 || type == 6 || type == 7;
        if (isEnd) {
            bg.setBackgroundResource(R.drawable.tx_shape_calender_blue_circle);
            tv.setTextColor(res.getColor(R.color.TX_CO_WHITE));
        } else {
            bg.setBackgroundResource(model.isShowTodayMark ? R.drawable.tx_shape_calender_grey_circle : 0);
            tv.setTextColor(res.getColor(model.isSelectEnabled ? R.color.TX_CO_BTHREE : R.color.TX_CO_BD));
        }
    }

    private void onDayClick(int index) {
        // Guards against a tap before setData or on a slot past the list, such as slot 40 when
        // dayList has 35 entries.
        if (mModel == null || mModel.dayList == null || index >= mModel.dayList.size()) return;
        TXCalendarDayModel model = mModel.dayList.get(index);
        if (model == null || model.day == null) return;
        // With a null listener the tap is dropped, even for a clickable day.
        if (mListener != null && isDayClickable(mModel.dayList, index)) {
            mListener.onSelectDate(model.day);
        }
    }

    /**
     * Whether a tap on the real day at index counts. Here the day itself must be selectable.
     */
    protected boolean isDayClickable(List<TXCalendarDayModel> days, int index) {
        return days.get(index).isSelectEnabled;
    }
}
