package com.baijiahulian.tianxiao.ui.calendar.cell;

import com.baijiahulian.tianxiao.ui.calendar.listener.TXOnSelectDateListener;
import com.baijiahulian.tianxiao.ui.calendar.model.TXCalendarDayModel;

import java.util.List;

/**
 * One month of the week picker. It draws like the day cell; a tap on any day of a row picks that
 * row's week as long as one of its days is selectable, and the week presenter trims the week to
 * the bounds.
 */
public class TXCalendarWeekCell extends TXCalendarDayCell {

    private static final int DAYS_OF_WEEK = 7;

    public TXCalendarWeekCell(TXOnSelectDateListener listener) {
        super(listener);
    }

    @Override
    protected boolean isDayClickable(List<TXCalendarDayModel> days, int index) {
        int rowStart = index / DAYS_OF_WEEK * DAYS_OF_WEEK;
        int rowEnd = Math.min(rowStart + DAYS_OF_WEEK, days.size());
        for (int i = rowStart; i < rowEnd; i++) {
            TXCalendarDayModel day = days.get(i);
            if (day != null && day.day != null && day.isSelectEnabled) {
                return true;
            }
        }
        return false;
    }
}
