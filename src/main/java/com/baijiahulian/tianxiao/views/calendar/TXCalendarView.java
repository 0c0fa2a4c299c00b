/*
 * A RelativeLayout wrapping a ListView of months backed by TXCalendarAdapter; the listener and
 * mode setters simply forward to the adapter. show builds one Calendar for each month from
 * minDate's month through maxDate's month in a TXAsyncTask. The task also finds the row holding
 * the selected date. When it finishes, it hands the list and selected date to the adapter,
 * refreshes it and scrolls to that row.
 */
package com.baijiahulian.tianxiao.views.calendar;

import com.baijiahulian.vellelor.views.calendar.TXWeekCalendarListener;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.base.util.TXAsyncTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class TXCalendarView extends RelativeLayout {
    private TXCalendarAdapter mAdapter;
    private ListView mListview;
    private Context mContext;
    private Date mMinDate;
    private Date mMaxDate;
    private Date mSelectedDates;

    /**
     * Filled by show and passed to the adapter, which keeps this same list instance.
     */
    private ArrayList<Calendar> dates = new ArrayList<Calendar>();

    public TXCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;

        View view = LayoutInflater.from(mContext).inflate(R.layout.tx_view_calender, null);
        addView(view);
        mListview = (ListView) view.findViewById(R.id.tx_calender_list);
        mAdapter = new TXCalendarAdapter(mContext);
        mListview.setAdapter(mAdapter);
    }

    public void setCalendarListener(TXCalendarListener listener) {
        if (mAdapter != null) {
            mAdapter.setCalendarListener(listener);
        }
    }

    public void setWeekCalendarListener(TXWeekCalendarListener listener) {
        if (mAdapter != null) {
            mAdapter.setWeekCalendarListener(listener);
        }
    }

    public void setChooseMode(TXCalendarAdapter.ChooseMode chooseMode) {
        if (mAdapter != null) {
            mAdapter.setChooseMode(chooseMode);
        }
    }

    public void setCalendarDotListener(TXCalendarDotListener listener) {
        if (mAdapter != null) {
            mAdapter.setCalendarDotListener(listener);
        }
    }

    public void show(final Date minDate, final Date maxDate,final Date selectedDates) {
        this.mMinDate = minDate;
        this.mMaxDate = maxDate;
        this.mSelectedDates = selectedDates;
        // The selected date is copied into a Calendar on the calling thread before the task
        // starts; it is used both to find the starting row and for highlighting in the adapter.
        final Calendar mSelectedDate=Calendar.getInstance();
        mSelectedDate.setTime(mSelectedDates);
        new TXAsyncTask<Void, Void, Integer>() {

            @Override
            protected Integer doInBackground(Void... params) {
                int defaultPos = 0;
                if (minDate == null || maxDate == null) {
                    throw new IllegalArgumentException("minDate and maxDate must be non-null.  ");
                }
                if (minDate.after(maxDate)) {
                    throw new IllegalArgumentException("minDate must be before maxDate.  ");
                }
                dates.clear();
                // Both ends are moved to the 1st of their month at midnight, so the loop steps
                // whole months and includes maxDate's month: a range from the 15th of one month to
                // the 2nd of the month two later yields three entries.
                Calendar min = Calendar.getInstance();
                min.setTime(mMinDate);
                min.set(Calendar.DAY_OF_MONTH, 1);
                min.set(Calendar.HOUR_OF_DAY, 0);
                min.set(Calendar.MINUTE, 0);
                min.set(Calendar.SECOND, 0);
                min.set(Calendar.MILLISECOND, 0);

                Calendar max = Calendar.getInstance();
                max.setTime(mMaxDate);
                max.set(Calendar.DAY_OF_MONTH, 1);
                max.set(Calendar.HOUR_OF_DAY, 0);
                max.set(Calendar.MINUTE, 0);
                max.set(Calendar.SECOND, 0);
                max.set(Calendar.MILLISECOND, 0);
                int i = 0;
                for (; !min.after(max); ) {
                    // Only one month can match the selected year and month; if the selected date
                    // lies outside the range, the position stays 0.
                    if (mSelectedDate.get(Calendar.YEAR) == min.get(Calendar.YEAR) && mSelectedDate.get(Calendar.MONTH) == min.get(Calendar.MONTH)) {
                        defaultPos = i;
                    }
                    i++;
                    // Each entry gets its own Calendar because min keeps being advanced by the
                    // loop.
                    Calendar tempCal = Calendar.getInstance();
                    tempCal.setTime(min.getTime());
                    dates.add(tempCal);
                    min.add(Calendar.MONTH, 1);
                }
                return defaultPos;
            }

            @Override
            protected void onPostExecute(Integer pos) {
                // Runs after doInBackground returns, and only then does the adapter receive the
                // month list and selected date.
                mAdapter.setDate(dates,mSelectedDate);
                mAdapter.notifyDataSetChanged();
                // The ListView is scrolled only for a positive position; for row 0 its current
                // scroll is left as it is.
                if (pos > 0) {
                    mListview.setSelection(pos);
                }
            }
        }.execute();
    }

    /**
     * Redraws all month rows with the current data, for example after the dot listener's answers
     * change.
     */
    public void notifyDataSetChanged(){
        if(mAdapter!=null){
            mAdapter.notifyDataSetChanged();
        }
    }
}
