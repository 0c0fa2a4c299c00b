/*
 * One grid cell. day is its date, or null for padding, and selectedType holds the highlight shape
 * code. The flags record selection, the today mark and whether the date may be picked.
 */
package com.baijiahulian.tianxiao.ui.calendar.model;

import com.baijiahulian.tianxiao.base.type.TXDate;

public class TXCalendarDayModel extends TXCalendarModel {

    public int selectedType;
    public boolean isSelected;
    public boolean isShowTodayMark;
    public boolean isSelectEnabled;
    public TXDate day;

    public TXCalendarDayModel(TXDate date) {
        this.day = date;
    }

    @Override
    public String toString() {
        return "TXCalendarDayModel{" +
                "day=" + day +
                ", isSelected=" + isSelected +
                ", isShowTodayMark=" + isShowTodayMark +
                '}';
    }
}
