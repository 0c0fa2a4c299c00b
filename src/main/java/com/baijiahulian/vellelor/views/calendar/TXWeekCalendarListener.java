/*
 * Callback that receives a chosen date together with a second Calendar for the first day of that
 * week.
 */
package com.baijiahulian.vellelor.views.calendar;

import java.util.Calendar;

public interface TXWeekCalendarListener {

    void onChooseDate(Calendar date, Calendar firstDayOfWeek);
}
