/*
 * Converts a Calendar's day of week to a Sunday-based index from 0 to 6. It also turns such an
 * index into a localized weekday name read from resources through TXContextManager.
 */
package com.baijiahulian.tianxiao.utils;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.manager.TXContextManager;

import java.util.Calendar;

public class TXDateUtils {

    /**
     * This sets the passed calendar's first day of week to Sunday as a side effect. Because that
     * was just set, isFirstSunday is always true and the result is DAY_OF_WEEK minus 1: Sunday (1)
     * gives 0 and Saturday (7) gives 6.
     */
    public static int getWeek(Calendar calendar) {
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);
        boolean isFirstSunday = (calendar.getFirstDayOfWeek() == Calendar.SUNDAY);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        if (isFirstSunday) {
            dayOfWeek = dayOfWeek - 1;
        }

        return dayOfWeek;
    }

    /**
     * Both 0 and 7 mean Sunday, so this reads the output of getWeek here as well as the
     * Monday-first 1 to 7 scale from TXConvertUtils.getWeek.
     */
    public static String formatWeek(int week) {
        String dateText = "";
        switch (week) {
            case 0:
            case 7:
                dateText = TXContextManager.getInstance().getString(R.string.tx_sunday);
                break;
            case 1:
                dateText = TXContextManager.getInstance().getString(R.string.tx_monday);
                break;
            case 2:
                dateText = TXContextManager.getInstance().getString(R.string.tx_tuesday);
                break;
            case 3:
                dateText = TXContextManager.getInstance().getString(R.string.tx_wednesday);
                break;
            case 4:
                dateText = TXContextManager.getInstance().getString(R.string.tx_thursday);
                break;

            case 5:
                dateText = TXContextManager.getInstance().getString(R.string.tx_friday);
                break;

            case 6:
                dateText = TXContextManager.getInstance().getString(R.string.tx_saturday);
                break;
        }
        // Values outside 0 to 7 match no case and return the empty string.
        return dateText;
    }
}
