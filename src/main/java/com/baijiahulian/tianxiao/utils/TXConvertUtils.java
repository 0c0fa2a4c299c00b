/*
 * Formats durations given in minutes as hour strings or localized hour-and-minute text, and maps
 * Calendar day-of-week constants to a Monday-first scale from 1 to 7.
 */
package com.baijiahulian.tianxiao.utils;

import android.content.Context;

import com.baijiahulian.tianxiao.base.R;

import java.math.BigDecimal;
import java.util.Calendar;

public class TXConvertUtils {

    /**
     * Whole hours print without decimals, so 120 gives "2". Other values are rounded half-up to
     * two places and one trailing zero is dropped: 90 gives "1.50" then "1.5", and 100 gives
     * "1.67".
     */
    public static String formatLessonHours(int minutes) {
        if (minutes % 60 == 0) {
            return String.valueOf(minutes / 60);
        } else {
            String min = new BigDecimal(minutes).divide(new BigDecimal(60), 2, BigDecimal.ROUND_HALF_UP).toPlainString();
            if (min.contains(".") && min.endsWith("0")) {
                return min.substring(0, min.length() - 1);
            }
            return min;
        }
    }

    public static String formatMinutesToHoursAndMinutes(Context context, int minutes) {
        String text = "0";

        // For example, 125 minutes gives hour 2 and minute 5 and picks the hour-and-minute text.
        // 120 gives only hours, and 45 gives only minutes.
        int hour = minutes / 60;
        int minute = minutes % 60;

        // Zero and all negative inputs print as 0 minutes.
        if (minutes <= 0) {
            text = context.getString(R.string.tx_minute, 0);
        } else if (hour > 0 && minute > 0) {
            text = context.getString(R.string.tx_hour_and_minute, hour, minute);
        } else if (hour > 0 && minute <= 0) {
            text = context.getString(R.string.tx_hour, hour);
        } else if (hour <= 0 && minute > 0) {
            text = context.getString(R.string.tx_minute, minute);
        }
        return text;
    }

    /**
     * Monday to Saturday map to 1 to 6. Calendar.SUNDAY and any other value, valid or not, fall to
     * the default and become 7.
     */
    public static int getWeek(int first) {
        int what = first;

        switch (first) {
            case Calendar.MONDAY:
                what = 1;
                break;
            case Calendar.TUESDAY:
                what = 2;
                break;
            case Calendar.WEDNESDAY:
                what = 3;
                break;
            case Calendar.THURSDAY:
                what = 4;
                break;
            case Calendar.FRIDAY:
                what = 5;
                break;
            case Calendar.SATURDAY:
                what = 6;
                break;
            default:
                what = 7;
                break;
        }

        return what;
    }
}
