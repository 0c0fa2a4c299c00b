/*
 * Callback the calendar adapter asks, for each visible day, whether to show an orange dot.
 */
package com.baijiahulian.tianxiao.views.calendar;

import java.util.Calendar;

public interface TXCalendarDotListener {
    public boolean isShowDot(Calendar calendar);
}
