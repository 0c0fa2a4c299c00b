package com.vellelor.student.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baijiahulian.tianxiao.base.type.TXDate;
import com.baijiayun.live.stub.RoomActivity;
import com.vellelor.student.AppTestSupport;
import com.vellelor.student.R;
import com.vellelor.student.model.TXAccountModel;
import com.vellelor.student.model.TXLessonModel;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.SchoolApiServer;
import unnamed.AccountManager;
import unnamed.LessonCell;

/**
 * The lesson list (我的直播课) as the student uses it, against the school API stand-in: mobile
 * 13800000001 has one account (campus 11) with 25 lessons this week (2 pages), one next week.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class TXMainActivityTest {
    private AppTestSupport app;

    @Before
    public void setUp() throws Exception {
        app = new AppTestSupport();
        // The cache outlives a test in the same sandbox: start logged out, as a fresh install.
        AccountManager.Companion.getInstance().clearAccount();
    }

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void listShowsTheWeeksLessonsAsRows() throws Exception {
        TXMainActivity main = login();
        // Only the first page is loaded: 20 of this week's 25 lessons.
        assertEquals(20, main.mListView.getAllData().size());
        // thisWeek serves as the Monday, and 6 more days give the Sunday; the tab shows both dates
        // joined by "-".
        Calendar monday = SchoolApiServer.thisWeek();
        Calendar sunday = (Calendar) monday.clone();
        sunday.add(Calendar.DAY_OF_MONTH, 6);
        assertEquals(new TXDate(monday.getTimeInMillis()).formatYYYY_M_D() + "-"
                + new TXDate(sunday.getTimeInMillis()).formatYYYY_M_D(), tabText(main));

        View first = row(main, 0);
        // The first row is the Monday 09:00 lesson, so the hour is set on the same calendar to
        // build its expected date.
        monday.set(Calendar.HOUR_OF_DAY, 9);
        assertEquals(new TXDate(monday.getTimeInMillis()).formatYYMDWeek() + " 09:00-10:30", text(first, R.id.tv_time));
        assertEquals("五年级数学A班", text(first, R.id.tv_class_name));
        assertEquals("第1节 分数的意义", text(first, R.id.tv_lesson_name));
        assertEquals("王老师", text(first, R.id.tv_teacher_name));
        assertEquals("28/30", text(first, R.id.tv_attend_count));
        // The first row shows "回放" and the second "直播", which matches the cell rule tested below:
        // playback goes before live.
        assertEquals("回放", text(first, R.id.tv_status));
        assertEquals("直播", text(row(main, 1), R.id.tv_status));
    }

    @Test
    public void loadMoreAppendsTheNextPageUntilNoneIsLeft() throws Exception {
        TXMainActivity main = login();
        scrollToEnd(main);
        List<TXLessonModel> lessons = main.mListView.getAllData();
        // One scroll to the end loads page 2: 20 + 5 = 25 rows.
        assertEquals(25, lessons.size());
        assertEquals(22, lessons.get(24).number);
        // A second scroll to the end adds nothing, and the footer shows the load-complete string.
        scrollToEnd(main);
        assertEquals(25, main.mListView.getAllData().size());
        assertEquals(main.getString(R.string.tx_lv_load_more_complete), lastRowText(main));
    }

    @Test
    public void pullToRefreshReloadsFromPageOne() throws Exception {
        TXMainActivity main = login();
        scrollToEnd(main);
        assertEquals(25, main.mListView.getAllData().size());

        // a pull starts at the top of the list
        recycler(main.mListView).scrollToPosition(0);
        // The refresh drops the appended page and loads page one only: 20 rows.
        pull(main);
        assertEquals(20, main.mListView.getAllData().size());
        // The next page after a refresh is page 2 again.
        scrollToEnd(main);
        assertEquals(25, main.mListView.getAllData().size());
    }

    @Test
    public void pickingAnotherWeekOnThePhoneReloadsTheList() throws Exception {
        TXMainActivity main = login();
        PopupWindow popup = openPicker(main);
        assertTrue(popup.isShowing());

        Calendar nextWeek = SchoolApiServer.thisWeek();
        // Monday + 9 days is next week's Wednesday; tapping it on the week page (page 1) selects
        // that whole week.
        nextWeek.add(Calendar.DAY_OF_MONTH, 9);
        tapDay(page(popup.getContentView(), 1), nextWeek);

        // The popup closes once a range is picked.
        assertFalse(popup.isShowing());
        Calendar monday = SchoolApiServer.thisWeek();
        // Monday + 7 days is next Monday, the start of the expected range in the tab.
        monday.add(Calendar.DAY_OF_MONTH, 7);
        Calendar sunday = (Calendar) monday.clone();
        sunday.add(Calendar.DAY_OF_MONTH, 6);
        assertEquals(new TXDate(monday.getTimeInMillis()).formatYYYY_M_D() + "-"
                + new TXDate(sunday.getTimeInMillis()).formatYYYY_M_D(), tabText(main));
        List<TXLessonModel> lessons = main.mListView.getAllData();
        assertEquals(1, lessons.size());
        assertEquals("约分", lessons.get(0).name);
    }

    @Test
    public void aDayWithoutLessonsShowsTheEmptyView() throws Exception {
        TXMainActivity main = login();
        View content = openPicker(main).getContentView();
        // The indicator's first child holds the tabs; tab 0 switches the pager to the day page.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) content.findViewById(R.id.tx_viewpager_indicator)).getChildAt(0);
        tabs.getChildAt(0).performClick();
        app.settle();

        // next week's Thursday: after today, so in the month the day page shows or the one after
        Calendar thursday = SchoolApiServer.thisWeek();
        thursday.add(Calendar.DAY_OF_MONTH, 10);
        tapDay(page(content, 0), thursday);

        // A single picked day shows in the tab as one date, not a range.
        assertEquals(new TXDate(thursday.getTimeInMillis()).formatYYYY_M_D(), tabText(main));
        assertEquals(0, main.mListView.getAllData().size());
        // With no data, the RecyclerView's only child is the empty view, reached as row 0.
        assertEquals(main.getString(R.string.tx_content_none), text(row(main, 0), R.id.tx_ids_list_empty_msg));
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void bigTabletPicksTheRangeInTheSidePanel() throws Exception {
        TXMainActivity main = login();
        // On a large landscape screen, the drop-down menu is hidden and the picker pages sit in a
        // side panel, so days are tapped without a popup.
        assertEquals(View.GONE, main.findViewById(R.id.drop_menu).getVisibility());
        View panel = main.findViewById(R.id.fl_filter_container);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(20, main.mListView.getAllData().size());

        Calendar nextWeek = SchoolApiServer.thisWeek();
        nextWeek.add(Calendar.DAY_OF_MONTH, 9);
        tapDay(page(panel, 1), nextWeek);

        List<TXLessonModel> lessons = main.mListView.getAllData();
        assertEquals(1, lessons.size());
        assertEquals("约分", lessons.get(0).name);
    }

    @Test
    public void serverErrorShowsTheLoadMoreAndRefreshErrors() throws Exception {
        TXMainActivity main = login();
        app.school.stop();

        // Resets the toast count, so the counts below start from zero.
        ShadowToast.reset();
        scrollToEnd(main);
        // A failed load-more keeps the 20 rows, shows the fail string in the footer and shows one
        // toast.
        assertEquals(20, main.mListView.getAllData().size());
        assertEquals(main.getString(R.string.tx_load_error_fail), lastRowText(main));
        assertEquals(1, ShadowToast.shownToastCount());

        // A failed refresh keeps the rows already shown and adds a second toast.
        pull(main);
        assertEquals(20, main.mListView.getAllData().size());
        assertEquals(2, ShadowToast.shownToastCount());

        // Opened again with nothing to show, the list shows the error view instead.
        main.finish();
        // A new launch has no rows, so row 0 is the error view instead of a toast-only failure.
        TXMainActivity again = (TXMainActivity) app.launch();
        assertEquals(0, again.mListView.getAllData().size());
        assertNotNull(row(again, 0).findViewById(R.id.tx_ids_list_error_msg));
    }

    @Test
    public void openingALessonEntersItsPlaybackOrLiveRoom() throws Exception {
        TXMainActivity main = login();
        row(main, 0).performClick();
        app.settle();
        Activity room = app.top();
        assertTrue(room instanceof RoomActivity);
        // Row 0 has a playback room; its token varies, so only the room line and the token label
        // are checked.
        assertTrue(roomText(room), roomText(room).startsWith("回放房间：7001\n回放令牌："));
        // Finished, so the next top screen is the live room opened from row 1.
        room.finish();

        row(main, 1).performClick();
        app.settle();
        room = app.top();
        assertEquals("直播间：7002\n用户：张小明（101）\n角色：Student", roomText(room));
    }

    @Test
    public void aLessonWithoutUsableRoomShowsATip() throws Exception {
        TXMainActivity main = login();
        TXLessonModel lesson = new TXLessonModel();
        // A new model with no room set opens nothing and shows the too-early tip.
        main.openLesson(lesson, null);
        assertEquals("开课前2小时可进入直播间", latestTip());

        // A live room id with an empty sign gives the missing-signature tip.
        lesson.liveRoom.roomId = 7002;
        lesson.liveRoom.sign = "";
        main.openLesson(lesson, null);
        assertEquals("直播间出错了，缺少签名", latestTip());

        // A playback room goes first, even with a live room beside it.
        lesson.playback.roomId = 7001;
        // Playback is checked first, so its empty token produces the playback tip even though a
        // live room id is set.
        lesson.playback.token = "";
        main.openLesson(lesson, null);
        assertEquals("回放出错了，缺少回放令牌", latestTip());
        // After settling, main must still be on top, so none of the three calls started a room.
        app.settle();
        assertTrue(app.top() == main);
    }

    @Test
    public void lessonCellMarksPlaybackBeforeLiveAndClearsTheMarkWithoutRoom() {
        Context context = RuntimeEnvironment.getApplication();
        LessonCell cell = new LessonCell();
        // The cell is used outside a list: its layout is inflated with no parent, then bound to
        // the inflated view.
        cell.initCellViews(LayoutInflater.from(context).inflate(cell.getCellLayoutId(), null));
        TextView status = cell.contentView.findViewById(R.id.tv_status);
        TXLessonModel lesson = new TXLessonModel();
        lesson.liveRoom.roomId = 1;
        lesson.playback.roomId = 2;
        // With both rooms set, playback wins and is shown in grey.
        cell.setData(lesson, false);
        assertEquals("回放", status.getText().toString());
        assertEquals(ContextCompat.getColor(context, R.color.TX_CO_GRAY_999999), status.getCurrentTextColor());
        lesson.playback.roomId = 0;
        // With only the live room left, the status shows "直播" in yellow.
        cell.setData(lesson, false);
        assertEquals("直播", status.getText().toString());
        assertEquals(ContextCompat.getColor(context, R.color.TX_CO_YELLOW_NEW), status.getCurrentTextColor());
        lesson.liveRoom.roomId = 0;
        // With no room at all, the status text is cleared to empty.
        cell.setData(lesson, false);
        assertEquals("", status.getText().toString());
    }

    @Test
    public void openingTheListRefreshesTheCachedAccount() throws Exception {
        TXMainActivity main = login();
        TXAccountModel account = AccountManager.Companion.getInstance().getAccount();
        // The token is kept to check that the refresh leaves it unchanged.
        String token = account.authToken;
        account.name = "旧名字";
        account.campusName = "旧校区";
        // Stale name and campus are written through setAccount, so the next start begins from
        // them.
        AccountManager.Companion.getInstance().setAccount(account);
        main.finish();

        // Started again, the welcome screen restores the cached account and opens the list.
        assertTrue(app.launch() instanceof TXMainActivity);
        // restoreAccount must still succeed, and the account it yields has the server's current
        // name and campus.
        assertTrue(AccountManager.Companion.getInstance().restoreAccount());
        TXAccountModel refreshed = AccountManager.Companion.getInstance().getAccount();
        assertEquals("张小明", refreshed.name);
        assertEquals("中关村校区", refreshed.campusName);
        assertEquals(token, refreshed.authToken);
    }

    // ---- helpers ----

    private TXMainActivity login() throws Exception {
        return (TXMainActivity) app.login("13800000001");
    }

    /** Taps the range tab over the list; the picker drops down. */
    private PopupWindow openPicker(TXMainActivity main) throws Exception {
        ViewGroup menu = main.findViewById(R.id.drop_menu);
        ((ViewGroup) menu.getChildAt(0)).getChildAt(0).performClick();
        app.settle();
        // The picker shows as a popup window, read through the application shadow's latest popup.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The first view under root (root included) that passes the test, depth first. */
    private static View first(View root, Predicate<View> test) {
        // Pre-order: root is tested before any of its children.
        if (test.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = first(((ViewGroup) root).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static RecyclerView recycler(View root) {
        return (RecyclerView) first(root, v -> v instanceof RecyclerView);
    }

    private static View row(TXMainActivity main, int index) {
        // The index counts laid-out child views, so it is a position on screen, not an index into
        // the data.
        return recycler(main.mListView).getChildAt(index);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The text at the bottom of the list's last row (the footer's, once the data ends). */
    private static String lastRowText(TXMainActivity main) {
        RecyclerView list = recycler(main.mListView);
        List<String> texts = new ArrayList<>();
        // first is used here only as a walk: the predicate collects visible TextView texts and
        // returns false, so every view is visited. The last text collected is returned; with none,
        // texts.get(-1) throws.
        first(list.getChildAt(list.getChildCount() - 1), v -> {
            if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
                texts.add(((TextView) v).getText().toString());
            }
            return false;
        });
        return texts.get(texts.size() - 1);
    }

    private static String tabText(TXMainActivity main) {
        ViewGroup menu = main.findViewById(R.id.drop_menu);
        ViewGroup tab = (ViewGroup) ((ViewGroup) menu.getChildAt(0)).getChildAt(0);
        // The tab's first child is its label.
        return ((TextView) tab.getChildAt(0)).getText().toString();
    }

    private static String roomText(Activity room) {
        // The room screen's text is the first child of its content view.
        return ((TextView) ((ViewGroup) room.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
    }

    private static String latestTip() {
        // Runs pending main-looper work, so a toast posted by openLesson shows before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Scrolls the list to its last row and lets the page it asks for arrive. */
    private void scrollToEnd(TXMainActivity main) throws Exception {
        RecyclerView list = recycler(main.mListView);
        // Scrolls to the last adapter item, footer included; reaching it makes the list request
        // the next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        app.settle();
    }

    /** Ends a pull on the list: the refresh layout calls the listener it was given. */
    private void pull(TXMainActivity main) throws Exception {
        SwipeRefreshLayout layout = (SwipeRefreshLayout) recycler(main.mListView).getParent();
        // SwipeRefreshLayout keeps its listener in the private field mListener, so reflection
        // reaches it instead of simulating a drag.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The layout is set refreshing first, matching the state a real pull leaves before it
        // calls the listener.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        app.settle();
    }

    /** The picker page at a position (day 0, week 1, ...): pages lie side by side in order. */
    private static View page(View root, int position) {
        ViewPager pager = (ViewPager) first(root, v -> v instanceof ViewPager);
        List<View> pages = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            pages.add(pager.getChildAt(i));
        }
        // Child order in a ViewPager need not follow page order, so the pages are sorted by left
        // edge.
        pages.sort((a, b) -> Integer.compare(a.getLeft(), b.getLeft()));
        return pages.get(position);
    }

    /** Taps a day in the month grids of a picker page and lets the new range's lessons arrive. */
    private void tapDay(View page, Calendar day) throws Exception {
        // The month title is formatted the same way as each month cell's title, then compared text
        // for text.
        String month = new TXDate(day.getTimeInMillis()).formatYYYYM();
        RecyclerView months = recycler(page);
        View dayView = null;
        // Stops at the first month cell showing the day; cells without a matching title, or
        // without a title view, are skipped.
        for (int i = 0; i < months.getChildCount() && dayView == null; i++) {
            View cell = months.getChildAt(i);
            TextView title = cell.findViewById(R.id.tx_view_calender_cell_title);
            if (title == null || !month.contentEquals(title.getText())) {
                continue;
            }
            // Calendar gives the day of month without a leading zero, as the cells display it.
            String number = String.valueOf(day.get(Calendar.DAY_OF_MONTH));
            View text = first(cell, v -> v.getId() == R.id.tx_view_calender_day_tv && number.contentEquals(((TextView) v).getText()));
            // The day's TextView sits inside the cell that takes the click, so its parent is
            // clicked.
            dayView = text == null ? null : (View) text.getParent();
        }
        assertNotNull("day " + day.getTime() + " on screen", dayView);
        dayView.performClick();
        app.settle();
        // the picker reports the range 200 ms after redrawing
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // 300 ms passes the 200 ms delay with margin, and settling again lets the new range's
        // lessons arrive.
        app.settle();
    }
}
