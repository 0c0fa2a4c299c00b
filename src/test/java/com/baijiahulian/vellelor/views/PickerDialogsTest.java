/*
 * Robolectric tests of the picker dialogs shown from a launched FragmentActivity. Each test builds
 * a dialog and shows it through a fragment manager, with a listener that records into a local
 * array or list. It idles the main looper so the dialog's views exist, then turns wheels or taps
 * texts and checks what the listener received and whether the dialog stayed. Wheels are found by
 * id in the dialog, and pick also calls the listener held in the wheel's field, as a user's turn
 * would. The time-range picker, the date-time picker, the single and multi list pickers and the
 * pull-up menu are covered in turn.
 */
package com.baijiahulian.vellelor.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;

import com.baijiahulian.common.pickerview.lib.WheelView;
import com.baijiahulian.common.pickerview.listener.OnItemSelectedListener;
import com.baijiahulian.tianxiao.base.type.TXDate;
import com.baijiahulian.tianxiao.model.TXCustomFieldsModel.Option;
import com.baijiahulian.tianxiao.views.dialog.TXBaseMultiPickerDialog;
import com.baijiahulian.tianxiao.views.dialog.TXBaseSinglePickerDialog;
import com.baijiahulian.tianxiao.views.timepicker.TXDateTimePickerDialog;
import com.baijiahulian.vellelor.base.R;
import com.baijiahulian.vellelor.views.pullupmenu.TXPullUpMenu;
import com.baijiahulian.vellelor.views.pullupmenu.TXPullUpMenuView;
import com.baijiahulian.vellelor.views.simplepicker.TXMultiPickerDialog;
import com.baijiahulian.vellelor.views.simplepicker.TXSinglePickerDialog;
import com.baijiahulian.vellelor.views.timepicker.TXTimeRangePickerDialog;
import com.vellelor.student.AppTestSupport;
import com.vellelor.student.Taps;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import unnamed.AccountManager;

/** The wheel and list pickers shown over a caller's screen hand back what was confirmed. */
@RunWith(RobolectricTestRunner.class)
public class PickerDialogsTest {
    private AppTestSupport app;
    private FragmentActivity caller;

    @Before
    public void setUp() throws Exception {
        AccountManager.Companion.getInstance().clearAccount();
        app = new AppTestSupport();
        caller = (FragmentActivity) app.launch();
    }

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void timeRangeIsConfirmedOnlyWhenTheEndIsAfterTheStart() throws Exception {
        int[] confirmed = new int[2];
        // Times are minutes since midnight: start 8*60 = 480 (8:00) and end 9*60+30 = 570 (9:30).
        TXTimeRangePickerDialog picker = TXTimeRangePickerDialog.getNewInstance("上课时间", 8 * 60, 9 * 60 + 30);
        // This picker is shown through the framework fragment manager, unlike the others, which
        // use the support one.
        picker.showDialog(caller.getFragmentManager(), "range", (start, end) -> {
            confirmed[0] = start;
            confirmed[1] = end;
        });
        idle();
        Dialog dialog = picker.getDialog();

        // Hour item 10 makes the start 10:xx, after the 9:30 end, so the confirm tap below must be
        // refused.
        wheel(dialog, R.id.tx_dialog_time_range_picker_wv_start_hour).setCurrentItem(10);
        Taps.tapText(dialog.getWindow().getDecorView(), "确定");
        Taps.assertTip("结束时间必须晚于开始时间");
        assertTrue(dialog.isShowing());
        // The end slot is still 0, so the listener was never called.
        assertEquals(0, confirmed[1]);

        wheel(dialog, R.id.tx_dialog_time_range_picker_wv_start_hour).setCurrentItem(8);
        // Minute item 3 yields 15 minutes, as the assertion below expects, so the start becomes
        // 8*60+15 = 495.
        wheel(dialog, R.id.tx_dialog_time_range_picker_wv_start_minute).setCurrentItem(3);
        Taps.tapText(dialog.getWindow().getDecorView(), "确定");
        idle();
        assertEquals(8 * 60 + 15, confirmed[0]);
        // The end wheels were never turned, so the initial 570 comes back.
        assertEquals(9 * 60 + 30, confirmed[1]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aDateOutsideTheBoundsSnapsBackWhileTheCallerHearsTheOthers() throws Exception {
        Calendar calendar = Calendar.getInstance();
        // The bounds are days 10 and 20 of one month at 09:00:00; zeroing the milliseconds lets
        // the Dates from the callbacks compare equal.
        calendar.set(2026, Calendar.JUNE, 10, 9, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        TXDate min = new TXDate(calendar.getTimeInMillis());
        calendar.set(Calendar.DAY_OF_MONTH, 20);
        TXDate max = new TXDate(calendar.getTimeInMillis());
        List<Date> heard = new ArrayList<>();
        List<Date> confirmed = new ArrayList<>();
        TXDateTimePickerDialog picker = TXDateTimePickerDialog.newInstance("上课日期", min, max, null,
                TXDateTimePickerDialog.DateTimePickerType.TYPE_ALL);
        // The first listener hears each wheel selection as a Date; the method reference receives
        // the date that is confirmed.
        picker.showDialog(caller.getSupportFragmentManager(), "date", (dialog, date) -> heard.add(date), confirmed::add);
        idle();
        WheelView day = wheel(picker.getDialog(), com.baijiahulian.tianxiao.base.R.id.wv_day);

        // Day items start at day 1, so item 14 is day 15 and item 24 is day 25, which lies past
        // the day-20 bound.
        pick(day, 15 - 1);
        pick(day, 25 - 1);
        calendar.set(Calendar.DAY_OF_MONTH, 15);
        // Only day 15 was heard, so the out-of-bounds day 25 never reached the caller.
        assertEquals(Collections.singletonList(calendar.getTime()), heard);
        picker.getDialog().findViewById(com.baijiahulian.tianxiao.base.R.id.tv_right).performClick();
        // Confirming returns day 15, so the wheel went back from 25 rather than staying there.
        assertEquals(Collections.singletonList(calendar.getTime()), confirmed);
    }

    @Test
    public void listPickersHandBackTheChosenOptions() throws Exception {
        // A mutable copy, since the multi picker below gets a sub-list copy of it as its starting
        // selection.
        List<Option> grades = new ArrayList<>(Arrays.asList(option(1, "一年级"), option(2, "二年级"), option(3, "三年级")));
        List<Object> chosen = new ArrayList<>();

        // Starts with the first grade selected; the listener dismisses the dialog itself, which
        // the null lookup below checks.
        TXSinglePickerDialog.getNewInstance("年级", grades, grades.get(0))
                .setOnItemClickListener(new TXBaseSinglePickerDialog.OnItemClickListener() {
                    @Override
                    public <T> void onItemClick(TXBaseSinglePickerDialog dialog, View view, T model) {
                        chosen.add(model);
                        dialog.dismiss();
                    }
                }).show(caller.getSupportFragmentManager(), "single");
        idle();
        Taps.tapText(Taps.dialog(), "二年级");
        idle();
        assertEquals(Collections.singletonList(grades.get(1)), chosen);
        // After the idle the fragment is gone from the manager, so the dismiss inside the listener
        // took effect.
        assertNull(caller.getSupportFragmentManager().findFragmentByTag("single"));

        chosen.clear();
        // Only the first grade starts checked; tapping 三年级 adds it and 完成 reports the whole
        // selection.
        TXMultiPickerDialog.getNewInstance("年级", grades, new ArrayList<>(grades.subList(0, 1)))
                .setOnCompleteListener(new TXBaseMultiPickerDialog.OnCompleteListener() {
                    @Override
                    public <T> void onCompleteClick(TXBaseMultiPickerDialog dialog, List<T> selected) {
                        chosen.addAll(selected);
                    }
                }).show(caller.getSupportFragmentManager(), "multi");
        idle();
        Taps.tapText(Taps.dialog(), "三年级");
        Taps.tapText(Taps.dialog(), "完成");
        // The selection comes back in list order: the first grade, then the third.
        assertEquals(Arrays.asList(grades.get(0), grades.get(2)), chosen);
    }

    @Test
    public void aPullUpMenuTakesTheColorsOfItsConfig() {
        // The colours are passed as resource ids, and the checks read resolved ARGB ints, so the
        // menu must resolve the ids before applying them.
        TXPullUpMenuView menu = TXPullUpMenu.show(caller, new View(caller), new TXPullUpMenu.TXPullUpMenuConfig(
                "插入链接", "取消", "完成", "", R.color.tx_text_blue, R.color.tx_text_blue_disable, R.color.tx_btn_blue));
        idle();
        // getView is only read after the idle, once the menu's view has been created.
        View root = menu.getView();
        assertEquals(0xFF2F80ED, ((Button) root.findViewById(R.id.fragment_pull_up_menu_leftBtn_bt)).getCurrentTextColor());
        assertEquals(0xFFA6C8F5, ((Button) root.findViewById(R.id.fragment_pull_up_menu_rightBtn_iv)).getCurrentTextColor());
        assertEquals(0xFF2F80ED, ((ColorDrawable) root.findViewById(R.id.fragment_pull_up_menu_topView_ll).getBackground()).getColor());
    }

    private static Option option(int id, String value) {
        Option option = new Option();
        option.id = id;
        option.value = value;
        return option;
    }

    private static WheelView wheel(Dialog dialog, int id) {
        return (WheelView) dialog.findViewById(id);
    }

    /** A user's turn of the wheel: it comes to rest on the item and tells its listener. */
    private static void pick(WheelView wheel, int index) {
        wheel.setCurrentItem(index);
        ((OnItemSelectedListener) ReflectionHelpers.getField(wheel, "mOnItemSelectedListener")).onItemSelected(index);
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, such as the fragment transactions from show
        // and dismiss.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
