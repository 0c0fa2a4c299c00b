/*
 * One year of the picker. year holds a day model for the year and monthList holds its months; the
 * month picker fragment lists these models.
 */
package com.baijiahulian.tianxiao.ui.calendar.model;

import java.util.List;

public class TXCalendarYearModel extends TXCalendarModel {

    public TXCalendarDayModel year;
    public List<TXCalendarMonthModel> monthList;

    public TXCalendarYearModel(TXCalendarDayModel year) {
        this.year = year;
    }

    @Override
    public String toString() {
        return "TXCalendarYearModel{" +
                "monthList=" + monthList +
                ", year=" + year +
                '}';
    }
}
