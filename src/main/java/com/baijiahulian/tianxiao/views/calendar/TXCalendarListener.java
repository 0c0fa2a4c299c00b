/*
 * Callback the calendar adapter calls with the tapped day when in DAY mode.
 */
package com.baijiahulian.tianxiao.views.calendar;

import java.util.Calendar;

public interface TXCalendarListener {
    public void onChooseDate(Calendar calendar);
}
