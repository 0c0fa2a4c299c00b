/** Stand-in for the maker's common library (not served): the five date/time wheels of a picker. */
package com.baijiahulian.common.pickerview.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.baijiahulian.common.pickerview.TimePickerView;
import com.baijiahulian.common.pickerview.adapter.WheelAdapter;
import com.baijiahulian.common.pickerview.lib.WheelView;
import com.baijiahulian.common.pickerview.listener.OnItemSelectedListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Year, month, day, hour and minute wheels inside the given view. The view's WheelViews are used
 * in layout order (the first five); when it holds fewer, the missing wheels are added to it in a
 * row. The day wheel follows the chosen year and month (28 to 31 days).
 */
public class WheelTime {

    /** Parses {@link #getTime()}. */
    public static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);

    private static final int DEFAULT_START_YEAR = 1900;
    private static final int DEFAULT_END_YEAR = 2100;

    private final WheelView wvYear;
    private final WheelView wvMonth;
    private final WheelView wvDay;
    private final WheelView wvHours;
    private final WheelView wvMins;

    private int startYear = DEFAULT_START_YEAR;
    private int endYear = DEFAULT_END_YEAR;

    public WheelTime(View view, TimePickerView.Type type) {
        List<WheelView> wheels = new ArrayList<>();
        collectWheels(view, wheels);
        if (wheels.size() < 5) {
            if (!(view instanceof ViewGroup)) {
                throw new IllegalArgumentException("WheelTime needs a ViewGroup or five WheelViews");
            }
            addWheels((ViewGroup) view, wheels);
        }
        wvYear = wheels.get(0);
        wvMonth = wheels.get(1);
        wvDay = wheels.get(2);
        wvHours = wheels.get(3);
        wvMins = wheels.get(4);

        wvYear.setAdapter(new NumberAdapter(startYear, endYear, "%d"));
        wvMonth.setAdapter(new NumberAdapter(1, 12, "%02d"));
        wvDay.setAdapter(new NumberAdapter(1, 31, "%02d"));
        wvHours.setAdapter(new NumberAdapter(0, 23, "%02d"));
        wvMins.setAdapter(new NumberAdapter(0, 59, "%02d"));

        OnItemSelectedListener dayUpdater = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                updateDays();
            }
        };
        wvYear.setOnItemSelectedListener(dayUpdater);
        wvMonth.setOnItemSelectedListener(dayUpdater);

        boolean date = type != TimePickerView.Type.HOUR_MINUTE;
        boolean time = type != TimePickerView.Type.YEAR_MONTH_DAY;
        wvYear.setVisibility(date ? View.VISIBLE : View.GONE);
        wvMonth.setVisibility(date ? View.VISIBLE : View.GONE);
        wvDay.setVisibility(date ? View.VISIBLE : View.GONE);
        wvHours.setVisibility(time ? View.VISIBLE : View.GONE);
        wvMins.setVisibility(time ? View.VISIBLE : View.GONE);
    }

    private static void collectWheels(View view, List<WheelView> out) {
        if (view instanceof WheelView) {
            out.add((WheelView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectWheels(group.getChildAt(i), out);
            }
        }
    }

    private static void addWheels(ViewGroup parent, List<WheelView> wheels) {
        Context context = parent.getContext();
        LinearLayout row;
        if (parent instanceof LinearLayout && parent.getChildCount() == 0) {
            row = (LinearLayout) parent;
        } else {
            row = new LinearLayout(context);
            parent.addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        row.setOrientation(LinearLayout.HORIZONTAL);
        while (wheels.size() < 5) {
            WheelView wheel = new WheelView(context);
            row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            wheels.add(wheel);
        }
    }

    /**
     * @param month 0-11, as in Calendar
     */
    public void setPicker(int year, int month, int day, int h, int m) {
        setYear(year);
        wvMonth.setCurrentItem(month);
        updateDays();
        wvDay.setCurrentItem(day - 1);
        wvHours.setCurrentItem(h);
        wvMins.setCurrentItem(m);
    }

    public void setStartYear(int startYear) {
        int year = getYear();
        this.startYear = startYear;
        setYear(year);
        updateDays();
    }

    public void setEndYear(int endYear) {
        int year = getYear();
        this.endYear = endYear;
        setYear(year);
        updateDays();
    }

    public void setCyclic(boolean cyclic) {
        wvYear.setCyclic(cyclic);
        wvMonth.setCyclic(cyclic);
        wvDay.setCyclic(cyclic);
        wvHours.setCyclic(cyclic);
        wvMins.setCyclic(cyclic);
    }

    /**
     * The selected moment as "yyyy-MM-dd HH:mm", readable with {@link #dateFormat}.
     */
    public String getTime() {
        return String.format(Locale.US, "%04d-%02d-%02d %02d:%02d",
                getYear(), getMonth(), getDay(), wvHours.getCurrentItem(), wvMins.getCurrentItem());
    }

    /** Rebuilds the year wheel for the range and selects the year, limited to the range. */
    private void setYear(int year) {
        wvYear.setAdapter(new NumberAdapter(startYear, endYear, "%d"));
        if (year > endYear) year = endYear;
        if (year < startYear) year = startYear;
        wvYear.setCurrentItem(year - startYear);
    }

    private int getYear() {
        return startYear + wvYear.getCurrentItem();
    }

    /** 1-12 */
    private int getMonth() {
        return 1 + wvMonth.getCurrentItem();
    }

    private int getDay() {
        return 1 + wvDay.getCurrentItem();
    }

    /** Gives the day wheel as many days as the selected month has, keeping the day if it can. */
    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(getYear(), getMonth() - 1, 1);
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (wvDay.getAdapter() == null || wvDay.getAdapter().getItemsCount() != maxDay) {
            int day = Math.min(getDay(), maxDay);
            wvDay.setAdapter(new NumberAdapter(1, maxDay, "%02d"));
            wvDay.setCurrentItem(day - 1);
        }
    }

    /** Whole numbers from min to max, shown with the given format. */
    private static class NumberAdapter implements WheelAdapter {
        private final int mMin;
        private final int mMax;
        private final String mFormat;

        NumberAdapter(int min, int max, String format) {
            mMin = min;
            mMax = max;
            mFormat = format;
        }

        @Override
        public int getItemsCount() {
            return Math.max(0, mMax - mMin + 1);
        }

        @Override
        public Object getItem(int index) {
            return String.format(Locale.US, mFormat, mMin + index);
        }

        @Override
        public int indexOf(Object o) {
            try {
                int value = Integer.parseInt(String.valueOf(o));
                return value < mMin || value > mMax ? -1 : value - mMin;
            } catch (NumberFormatException e) {
                return -1;
            }
        }
    }
}
