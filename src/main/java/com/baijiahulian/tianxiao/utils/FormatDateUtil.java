package com.baijiahulian.tianxiao.utils;

import com.baijiahulian.tianxiao.base.type.TXDate;

import java.util.Calendar;

public class FormatDateUtil {

    /**
     * The first instant of the day, month counted from 1 as the date picker gives it.
     */
    public static TXDate formatStartDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        return new TXDate(calendar.getTimeInMillis());
    }
}
