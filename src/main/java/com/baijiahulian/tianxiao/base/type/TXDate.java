package com.baijiahulian.tianxiao.base.type;

import com.baijiahulian.tianxiao.utils.TXDateUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * An immutable point in time (milliseconds since the epoch), read in the device's time zone.
 * Months are 0-based like Calendar.MONTH (January is 0); getDay is the day of the month. Weeks
 * start on Monday.
 */
public class TXDate implements Serializable {

    private static final long serialVersionUID = 1L;

    private final long mMilliseconds;

    public TXDate(long milliseconds) {
        mMilliseconds = milliseconds;
    }

    public TXDate(Date date) {
        this(date.getTime());
    }

    public long getMilliseconds() {
        return mMilliseconds;
    }

    public Date getDate() {
        return new Date(mMilliseconds);
    }

    public int getYear() {
        return calendar().get(Calendar.YEAR);
    }

    /**
     * 0 for January to 11 for December.
     */
    public int getMonth() {
        return calendar().get(Calendar.MONTH);
    }

    /**
     * Day of the month, from 1.
     */
    public int getDay() {
        return calendar().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Hour of the day, 0-23.
     */
    public int getHour() {
        return calendar().get(Calendar.HOUR_OF_DAY);
    }

    public int getMinute() {
        return calendar().get(Calendar.MINUTE);
    }

    /**
     * Midnight of the Monday that starts this date's week, in milliseconds.
     */
    public long getFirstDayOfWeek() {
        Calendar calendar = calendar();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Days since Monday: Monday 0 ... Sunday 6.
        int daysFromMonday = (calendar.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY + 7) % 7;
        calendar.add(Calendar.DAY_OF_MONTH, -daysFromMonday);
        return calendar.getTimeInMillis();
    }

    /** e.g. "2024" */
    public String formatYYYY() {
        return format("yyyy");
    }

    /** e.g. "2024.5" */
    public String formatYYYY_M() {
        return format("yyyy.M");
    }

    /** e.g. "2024.5.6" */
    public String formatYYYY_M_D() {
        return format("yyyy.M.d");
    }

    /** e.g. "05.06" */
    public String formatMM_DD() {
        return format("MM.dd");
    }

    /** e.g. "2024年5月" */
    public String formatYYYYM() {
        return format("yyyy年M月");
    }

    /** e.g. "2024年5月6日" */
    public String formatYYYYMD() {
        return format("yyyy年M月d日");
    }

    /** e.g. "2024年5月6日 09:30" */
    public String formatYYYYMDHHMM() {
        return format("yyyy年M月d日 HH:mm");
    }

    /**
     * Two-digit year, month, day and the weekday name, e.g. "24年5月6日 周一".
     */
    public String formatYYMDWeek() {
        return format("yy年M月d日") + " " + TXDateUtils.formatWeek(TXDateUtils.getWeek(calendar()));
    }

    /**
     * Time of day from this date to end, e.g. "09:00-10:30". A null end gives the start only.
     */
    public String formatTimeRange(TXDate end) {
        String start = format("HH:mm");
        return end == null ? start : start + "-" + end.format("HH:mm");
    }

    /**
     * Relative to now: "今天 09:30" or "昨天 09:30" for the last two days, "5月6日" earlier in the
     * same year, else "2023年5月6日".
     */
    public String formatTimeline() {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long todayStart = today.getTimeInMillis();
        today.add(Calendar.DAY_OF_MONTH, -1);
        long yesterdayStart = today.getTimeInMillis();
        today.add(Calendar.DAY_OF_MONTH, 2);
        long tomorrowStart = today.getTimeInMillis();

        if (mMilliseconds >= todayStart && mMilliseconds < tomorrowStart) {
            return format("今天 HH:mm");
        } else if (mMilliseconds >= yesterdayStart && mMilliseconds < todayStart) {
            return format("昨天 HH:mm");
        } else if (getYear() == Calendar.getInstance().get(Calendar.YEAR)) {
            return format("M月d日");
        }
        return format("yyyy年M月d日");
    }

    @Override
    public String toString() {
        return format("yyyy-MM-dd HH:mm:ss.SSS");
    }

    private Calendar calendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mMilliseconds);
        return calendar;
    }

    private String format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(mMilliseconds));
    }
}
