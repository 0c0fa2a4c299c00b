/*
 * One month of the grid. month holds its first day, and dayList holds the cells padded to whole
 * weeks. weekCount is the number of rows and lastDayOfMonth the number of days.
 */
package com.baijiahulian.tianxiao.ui.calendar.model;

import java.util.List;

public class TXCalendarMonthModel extends TXCalendarModel {

    public TXCalendarDayModel month;
    public List<TXCalendarDayModel> dayList;
    public int weekCount;
    public int lastDayOfMonth;

    public TXCalendarMonthModel(TXCalendarDayModel month) {
        this.month = month;
    }

    @Override
    public String toString() {
        return "TXCalendarMonthModel{" +
                "dateModel=" + month +
                ", dayList=" + dayList +
                ", weekCount=" + weekCount +
                ", lastDayOfMonth=" + lastDayOfMonth +
                '}';
    }
}
