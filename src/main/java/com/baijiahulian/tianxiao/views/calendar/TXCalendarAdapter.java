/*
 * A ListView adapter in which each row is one month, drawn as a title and a six-week grid of 42
 * day cells. setDate supplies the month Calendars and the selected date, and getView places each
 * day in its Monday-first column, marks today, and draws dots as TXCalendarDotListener decides. It
 * also highlights the selected day or that day's Monday-to-Sunday week, depending on the
 * ChooseMode. Each day cell carries its date as a tag; a tap reports either that date to
 * TXCalendarListener (DAY) or the week's start and end to TXWeekCalendarListener (WEEK).
 */
package com.baijiahulian.tianxiao.views.calendar;

import com.baijiahulian.vellelor.views.calendar.TXWeekCalendarListener;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.tianxiao.base.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class TXCalendarAdapter extends BaseAdapter {
    private Context mContext;
    private TXCalendarListener mCalendarListener;
    private TXWeekCalendarListener mWeekCalendarListener;
    private TXCalendarDotListener mCalendarDotListener;
    /**
     * Dereferenced in both choose modes while binding, so it must be set through setDate before
     * any row is drawn.
     */
    private Calendar mSelectedDate;
    private ChooseMode mChooseMode = ChooseMode.DAY;
    /**
     * Each entry stands for one month; getView reads its year and month and copies its time of day
     * into every day cell's date.
     */
    private ArrayList<Calendar> dates = new ArrayList<Calendar>();

    public TXCalendarAdapter(Context context) {
        super();
        mContext = context;
    }

    public void setCalendarListener(TXCalendarListener listener) {
        mCalendarListener = listener;
    }

    public void setWeekCalendarListener(TXWeekCalendarListener listener) {
        mWeekCalendarListener = listener;
    }

    public void setCalendarDotListener(TXCalendarDotListener listener) {
        mCalendarDotListener = listener;
    }

    /**
     * A null list is ignored along with the selected date; otherwise the list is stored as given
     * and the caller must call notifyDataSetChanged to redraw.
     */
    public void setDate(ArrayList<Calendar> dates, Calendar selectedDates) {
        if (dates != null) {
            this.dates = dates;
            this.mSelectedDate = selectedDates;
        }
    }

    public void setChooseMode(ChooseMode mChooseMode) {
        this.mChooseMode = mChooseMode;
    }

    @Override
    public int getCount() {
        return dates.size();
    }

    @Override
    public Calendar getItem(int position) {
        return dates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // The 42 day cells are inflated only when a row is first created and are reused
        // afterwards, keyed 1 to 42 by (week - 1) * 7 + day, so week 3 day 2 is key 16.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.tx_view_calender_cell, null);
            holder.title = (TextView) convertView.findViewById(R.id.tx_view_calender_cell_title);

            holder.week1 = (LinearLayout) convertView.findViewById(R.id.tx_view_calender_cell_week1);
            holder.week2 = (LinearLayout) convertView.findViewById(R.id.tx_view_calender_cell_week2);
            holder.week3 = (LinearLayout) convertView.findViewById(R.id.tx_view_calender_cell_week3);
            holder.week4 = (LinearLayout) convertView.findViewById(R.id.tx_view_calender_cell_week4);
            holder.week5 = (LinearLayout) convertView.findViewById(R.id.tx_view_calender_cell_week5);
            holder.week6 = (LinearLayout) convertView.findViewById(R.id.tx_view_calender_cell_week6);
            holder.dayCell = new HashMap<Integer, View>();
            for (int week = 1; week <= 6; week++) {
                for (int day = 1; day <= 7; day++) {
                    View dayCell = LayoutInflater.from(mContext).inflate(R.layout.tx_view_calender_day, null);
                    holder.dayCell.put((week - 1) * 7 + day, dayCell);
                    // Zero width with weight 1 makes the seven cells in a week row share its width
                    // equally.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                    if (week == 1) {
                        holder.week1.addView(dayCell, layoutParams);
                    } else if (week == 2) {
                        holder.week2.addView(dayCell, layoutParams);
                    } else if (week == 3) {
                        holder.week3.addView(dayCell, layoutParams);
                    } else if (week == 4) {
                        holder.week4.addView(dayCell, layoutParams);
                    } else if (week == 5) {
                        holder.week5.addView(dayCell, layoutParams);
                    } else if (week == 6) {
                        holder.week6.addView(dayCell, layoutParams);
                    }
                }
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Calendar.MONTH counts from 0, hence the +1 in the title.
        holder.title.setText(getItem(position).get(Calendar.YEAR)
                + "年" + (getItem(position).get(Calendar.MONTH) + 1)
                + "月 ");
        int totalDays = getItem(position).getActualMaximum(Calendar.DAY_OF_MONTH);
        Calendar calendar = Calendar.getInstance();
        // Works on a copy set to the 1st, because getWeek changes the Calendar it is given and the
        // month item must stay untouched.
        calendar.setTime(getItem(position).getTime());
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        int mWeekStartDay = getWeek(calendar);
        // With the 1st in column 3 and 31 days, cells 1 and 2 are blank, cells 3 to 33 hold days 1
        // to 31, and cells 34 to 42 are blank.
        for (int i = 1; i <= 42; i++) {
            View dayCell = holder.dayCell.get(i);
            ImageView bgiv = (ImageView) dayCell.findViewById(R.id.tx_view_calender_day_bg);
            TextView tv = (TextView) dayCell.findViewById(R.id.tx_view_calender_day_tv);
            View dot = dayCell.findViewById(R.id.tx_view_calender_dot);
            // Background, text colour and dot are reset on every cell first, because recycled rows
            // still carry the previous month's styling.
            bgiv.setBackgroundResource(R.drawable.tx_shape_calender_white_circle);
            tv.setTextColor(mContext.getResources().getColor(R.color.TX_CO_BSIX));
            dot.setVisibility(View.GONE);
            // Blank cells get an empty-string tag, which the click handler rejects because it is
            // not a Calendar.
            if (i < mWeekStartDay) {
                tv.setVisibility(View.INVISIBLE);
                dot.setVisibility(View.INVISIBLE);
                tv.setText("");
                dayCell.setTag(R.id.tx_view_calender_cell_day, "");
            } else if (i >= mWeekStartDay + totalDays) {
                tv.setVisibility(View.INVISIBLE);
                dot.setVisibility(View.INVISIBLE);
                tv.setText("");
                dayCell.setTag(R.id.tx_view_calender_cell_day, "");
            } else {
                tv.setVisibility(View.VISIBLE);
                tv.setTextColor(tv.getResources().getColor(R.color.TX_CO_BSIX));
                final Calendar cellDate = Calendar.getInstance();
                cellDate.setTimeInMillis(getItem(position).getTimeInMillis());
                // Day number is the cell index minus the start column plus 1: cell 10 with the 1st
                // in column 3 is day 8.
                cellDate.set(Calendar.DAY_OF_MONTH, (i - mWeekStartDay + 1));
                if (mCalendarDotListener != null && mCalendarDotListener.isShowDot(cellDate)) {
                    dot.setVisibility(View.VISIBLE);
                    dot.setBackgroundResource(R.drawable.tx_shape_orange_dot);
                }
                //今天圆心背景
                Calendar todayDate = Calendar.getInstance();
                // Today is compared by year, month and day only, so the time of day does not
                // matter; a selected day is drawn afterwards and replaces the grey circle.
                if ((todayDate.get(Calendar.YEAR) == cellDate.get(Calendar.YEAR)
                        && todayDate.get(Calendar.MONTH) == cellDate.get(Calendar.MONTH)
                        && todayDate.get(Calendar.DAY_OF_MONTH) == cellDate.get(Calendar.DAY_OF_MONTH))) {
                    bgiv.setBackgroundResource(R.drawable.tx_shape_calender_grey_circle);
                }
                //选择的日期圆心
                if (mChooseMode == ChooseMode.DAY) {
                    if (mSelectedDate.get(Calendar.YEAR) == cellDate.get(Calendar.YEAR)
                            && mSelectedDate.get(Calendar.MONTH) == cellDate.get(Calendar.MONTH)
                            && mSelectedDate.get(Calendar.DAY_OF_MONTH) == cellDate.get(Calendar.DAY_OF_MONTH)) {
                        bgiv.setBackgroundResource(R.drawable.tx_shape_calender_blue_circle);
                        dot.setBackgroundResource(R.drawable.tx_shape_white_dot);
                        tv.setTextColor(tv.getResources().getColor(R.color.TX_CO_WHITE));
                    }
                } else if (mChooseMode == ChooseMode.WEEK) {
                    // Moves a copy of the selected date back to the Monday of its week, with
                    // Monday as the first day, then checks seven consecutive days; add carries
                    // across month ends, so a week that spans two months is highlighted in both.
                    Calendar mDate = Calendar.getInstance();
                    mDate.setFirstDayOfWeek(Calendar.MONDAY);
                    mDate.setTime(mSelectedDate.getTime());
                    mDate.set(Calendar.DAY_OF_WEEK, mDate.getFirstDayOfWeek());
                    for (int x = 1; x <= 7; x++) {
                        if (mDate.get(Calendar.YEAR) == cellDate.get(Calendar.YEAR)
                                && mDate.get(Calendar.MONTH) == cellDate.get(Calendar.MONTH)
                                && mDate.get(Calendar.DAY_OF_MONTH) == cellDate.get(Calendar.DAY_OF_MONTH)) {
                            bgiv.setBackgroundResource(R.drawable.tx_shape_calender_blue_circle);
                            dot.setBackgroundResource(R.drawable.tx_shape_white_dot);
                            tv.setTextColor(tv.getResources().getColor(R.color.TX_CO_WHITE));
                            break;
                        }
                        mDate.add(Calendar.DAY_OF_MONTH, 1);
                    }
                }
                dayCell.setTag(R.id.tx_view_calender_cell_day, cellDate);
                tv.setText(String.valueOf((i - mWeekStartDay + 1)));
            }
            // The listener is attached to every cell, blank ones included, and rejects them
            // through the tag check.
            dayCell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object tag = v.getTag(R.id.tx_view_calender_cell_day);
                    if (tag == null || !(tag instanceof Calendar)) {
                        return;
                    }
                    Calendar date = (Calendar) tag;
                    if (date != null) {
                        if (mChooseMode == ChooseMode.DAY) {
                            if (mCalendarListener != null) {
                                mCalendarListener.onChooseDate(date);
                            }
                        } else if (mChooseMode == ChooseMode.WEEK) {
                            if (mWeekCalendarListener != null) {
                                // The week runs from the Monday of the tapped date, keeping its
                                // time of day, to one second before the next Monday; with midnight
                                // month items this is Monday 00:00:00 to Sunday 23:59:59.
                                Calendar mStartDate = Calendar.getInstance();
                                mStartDate.setFirstDayOfWeek(Calendar.MONDAY);
                                mStartDate.setTime(date.getTime());
                                mStartDate.set(Calendar.DAY_OF_WEEK, mStartDate.getFirstDayOfWeek());

                                Calendar mEndDate = (Calendar) mStartDate.clone();
                                mEndDate.add(Calendar.DAY_OF_MONTH, 7);
                                mEndDate.add(Calendar.SECOND, -1);
                                mWeekCalendarListener.onChooseDate(mStartDate, mEndDate);
                            }
                        }
                    }
                }
            });
        }

        // Counts the fully empty trailing week rows: the 1st in column 3 with 31 days gives 9 / 7
        // = 1, hiding row 6; a 28-day month starting in column 1 gives 2, hiding rows 5 and 6; the
        // 1st in column 7 with 31 days gives 0.
        int weeks = (42 - mWeekStartDay + 1 - totalDays) / 7;
        if (weeks == 1) {
            holder.week5.setVisibility(View.VISIBLE);
            holder.week6.setVisibility(View.GONE);
        } else if (weeks == 2) {
            holder.week5.setVisibility(View.GONE);
            holder.week6.setVisibility(View.GONE);
        } else {
            holder.week5.setVisibility(View.VISIBLE);
            holder.week6.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    public static class ViewHolder {
        public TextView title;
        public LinearLayout week1;
        public LinearLayout week2;
        public LinearLayout week3;
        public LinearLayout week4;
        public LinearLayout week5;
        public LinearLayout week6;
        /**
         * Maps keys 1 to 42 to the day cell views created for this row.
         */
        private HashMap<Integer, View> dayCell;
    }

    /**
     * After the line above the Calendar counts from Sunday, so DAY_OF_WEEK 1 (Sunday) to 7
     * (Saturday) is shifted down by one with 0 wrapped to 7, giving Monday 1 through Sunday 7; the
     * argument's first-day-of-week is changed as a side effect.
     */
    public int getWeek(Calendar calendar) {
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);
        boolean sundayFirst = (calendar.getFirstDayOfWeek() == Calendar.SUNDAY);
        int value = calendar.get(Calendar.DAY_OF_WEEK);
        if (sundayFirst) {
            value--;
            if (value == 0) {
                value = 7;
            }
        }
        return value;
    }


    /**
     * DAY highlights and reports a single date; WEEK highlights and reports the Monday-to-Sunday
     * week holding the date.
     */
    public enum ChooseMode {
        DAY,
        WEEK
    }
}
