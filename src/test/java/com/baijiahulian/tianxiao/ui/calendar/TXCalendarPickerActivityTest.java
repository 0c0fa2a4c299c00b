/*
 * Launches the calendar picker for a result from the caller, bounded to March 2024, and works its
 * custom-range tab: a new start, an end past the maximum that is refused, then a valid end that
 * closes the picker. Dates come from day(), midnight in the default time zone, and the tab's view
 * is found by customTab among the child fragments of the picker's first fragment. Taps go to day
 * labels through Taps.tapText, and the main looper is advanced by hand wherever the picker waits
 * before acting.
 */
package com.baijiahulian.tianxiao.ui.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.tianxiao.base.type.TXDate;
import com.baijiahulian.tianxiao.ui.calendar.fragment.TXCalendarPickerCustomFragment;
import com.vellelor.student.AppTestSupport;
import com.vellelor.student.Taps;

import java.time.Duration;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import unnamed.AccountManager;

/** The calendar picker screen started for a result from a caller's screen, on its custom range tab. */
@RunWith(RobolectricTestRunner.class)
public class TXCalendarPickerActivityTest {
    private AppTestSupport app;

    @Before
    public void setUp() throws Exception {
        AccountManager.Companion.getInstance().clearAccount();
        app = new AppTestSupport();
    }

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void customRangeComesBackAndADayAfterTheMaximumIsIgnored() throws Exception {
        // The caller is launched in the test rather than in setUp.
        Activity caller = app.launch();
        // March 2024, days 1 to 20 can be picked; the 5th to the 6th is picked now.
        TXCalendarPickerActivity.launchForResult(caller, (TXContext) caller, 4,
                day(5), day(6), day(1), day(20), 3);
        app.settle();
        TXCalendarPickerActivity picker = (TXCalendarPickerActivity) app.top();
        View tab = customTab(picker);
        assertTrue(AppTestSupport.await(() -> "2024.3.5".equals(text(tab, R.id.tv_start_date))));

        // With a range already shown, tapping 8 starts a new one at the 8th.
        Taps.tapText(tab, "8");
        assertTrue(AppTestSupport.await(() -> "2024.3.8".equals(text(tab, R.id.tv_start_date))));
        // The 25th is after the maximum: not taken as the end.
        Taps.tapText(tab, "25");
        // 500 ms is more than the picker's 200 ms delay, so an accepted 25th would already have
        // finished it.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(tab.findViewById(R.id.tv_end_date).isShown());
        assertFalse(picker.isFinishing());

        Taps.tapText(tab, "12");
        // The picker answers 200 ms after it has drawn the range.
        assertTrue(AppTestSupport.await(() -> {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return picker.isFinishing();
        }));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(picker).getResultCode());
        Intent result = Shadows.shadowOf(picker).getResultIntent();
        assertEquals(4, result.getIntExtra("intent.type", -1));
        assertEquals(day(8).getMilliseconds(), ((TXDate) result.getSerializableExtra("intent.start.date")).getMilliseconds());
        // The end is the last moment of the 12th.
        assertEquals(day(13).getMilliseconds() - 1, ((TXDate) result.getSerializableExtra("intent.end.date")).getMilliseconds());
    }

    private static TXDate day(int dayOfMarch) {
        Calendar c = Calendar.getInstance();
        // clear() zeroes every field, so only the date set next counts and the time is midnight.
        c.clear();
        c.set(2024, Calendar.MARCH, dayOfMarch);
        return new TXDate(c.getTimeInMillis());
    }

    private static View customTab(TXCalendarPickerActivity picker) {
        // The picker's first fragment is taken as the host of the tabs; with no custom tab among
        // its children the test fails with an AssertionError.
        Fragment tabs = picker.getSupportFragmentManager().getFragments().get(0);
        for (Fragment tab : tabs.getChildFragmentManager().getFragments()) {
            if (tab instanceof TXCalendarPickerCustomFragment) {
                return tab.getView();
            }
        }
        throw new AssertionError("no custom tab");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
