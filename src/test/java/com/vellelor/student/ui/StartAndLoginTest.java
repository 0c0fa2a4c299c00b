package com.vellelor.student.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baijiahulian.tianxiao.base.cache.TXCommonCache;
import com.vellelor.student.AppTestSupport;
import com.vellelor.student.R;
import com.vellelor.student.model.TXAccountModel;
import com.vellelor.student.model.TXLessonModel;
import com.vellelor.student.ui.accountpick.TXAccountPickActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import unnamed.AccountManager;

/** Start from the launcher and log in, against the school API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {
    private AppTestSupport app;

    @Before
    public void setUp() throws Exception {
        // The app's singletons outlive a test under Robolectric: each test starts logged out.
        AccountManager.Companion.getInstance().clearAccount();
        app = new AppTestSupport();
    }

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void startWithoutAccountOpensLogin() throws Exception {
        // With no account, the launch must end on the login screen.
        assertTrue(app.launch() instanceof TXLoginActivity);
    }

    @Test
    public void refusingPhoneStateClosesTheWelcomeScreen() throws Exception {
        // The permission is denied before the welcome screen asks, so the request is recorded
        // instead of being answered.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        // Not through AppTestSupport: it would start the system's permission screen as an app screen.
        Activity welcome = Robolectric.buildActivity(TXWelcomeActivity.class).setup().get();
        // The welcome screen must have asked for READ_PHONE_STATE as its first permission.
        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(welcome).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked.requestedPermissions[0]);
        // Consumes any screen already started, so the null check below sees only starts made after
        // the refusal.
        Shadows.shadowOf(welcome).getNextStartedActivity();
        // The refusal is delivered by hand with the recorded request code, as the system would
        // deliver it.
        welcome.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(AppTestSupport.await(welcome::isFinishing));
        // The refusal must finish the welcome screen without opening another one.
        assertNull(Shadows.shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void loginWithOneAccountOpensItsLessonsAndTheNextStartKeepsIt() throws Exception {
        TXMainActivity main = (TXMainActivity) logIn("13800000001");
        // "英语口语班" belongs to the other campus and must not appear in campus 11's list.
        assertLessonsOfCampus(main, 11, "英语口语班");
        TXAccountModel account = AccountManager.Companion.getInstance().getAccount();
        // The token must not appear inside the cached account string; the test checks only that it
        // is absent.
        assertFalse(TXCommonCache.getInstance().getString("cache.account", "").contains(account.authToken));

        // Start again as a new process would: nothing in memory, the account comes from the cache.
        main.finish();
        // The in-memory account is dropped through reflection, so the next launch has to read it
        // back from the cache.
        ReflectionHelpers.setField(AccountManager.Companion.getInstance(), "account", null);
        assertLessonsOfCampus((TXMainActivity) app.launch(), 11, "英语口语班");
    }

    @Test
    public void loginWithTwoAccountsPicksOne() throws Exception {
        Activity login = app.launch();
        TXAccountPickActivity picker = (TXAccountPickActivity) logIn(login, "13800000002");
        tapRow(picker.getWindow().getDecorView(), "望京校区");
        // Confirming after a row is chosen finishes the picker and leaves campus 12's list on top.
        tap(picker, R.id.btn_confirm);
        assertTrue(picker.isFinishing());
        assertLessonsOfCampus((TXMainActivity) app.top(), 12, "五年级数学A班");
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void loginWithTwoAccountsOnTabletPicksInDialog() throws Exception {
        FragmentActivity login = (FragmentActivity) logIn("13800000002");
        // With the xlarge qualifier, the picker is a DialogFragment on the login screen instead of
        // a separate activity.
        DialogFragment dialog = (DialogFragment) login.getSupportFragmentManager().findFragmentByTag("TXAccountPickDialog");
        assertNotNull(dialog);
        View root = dialog.getView();
        // Confirming before any row is chosen must show a tip and keep the dialog added.
        root.findViewById(R.id.btn_confirm).performClick();
        app.settle();
        assertTip("请先选择要登录的账号");
        assertTrue(dialog.isAdded());
        tapRow(root, "望京校区");
        root.findViewById(R.id.btn_confirm).performClick();
        app.settle();
        assertLessonsOfCampus((TXMainActivity) app.top(), 12, "五年级数学A班");
    }

    @Test
    public void badInputShowsTheTipAndStays() throws Exception {
        Activity login = app.launch();
        // With the mobile field empty, sending a code is refused; logging in is refused next, with
        // both fields empty.
        tap(login, R.id.btn_send_code);
        assertTip("请输入正确的手机号");
        tap(login, R.id.btn_login);
        assertTip("请输入手机号和验证码");

        type(login, R.id.et_mobile, "13800000001");
        tap(login, R.id.btn_send_code);
        // Once a code is sent, the send button stays disabled.
        assertFalse(login.findViewById(R.id.btn_send_code).isEnabled());
        // Picks a code that cannot match: "111111" if the sent code is "000000", and "000000"
        // otherwise.
        type(login, R.id.et_code, "000000".equals(app.school.lastCodeSentTo("13800000001")) ? "111111" : "000000");
        tap(login, R.id.btn_login);
        assertTip("验证码错误");
        // A wrong code keeps the same login screen on top.
        assertSame(login, app.top());

        // The code can be asked for again after a minute.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));

        // A mobile with no account at any campus.
        assertSame(login, logIn(login, "13800000009"));
        // logIn's tap requires the send button to be enabled again, which the 61-second wait
        // allows. An unknown mobile keeps the login screen, shows the account-empty string
        // exactly, and logs nobody in.
        assertEquals(login.getString(R.string.tx_login_account_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(AccountManager.Companion.getInstance().isLoggedIn());
    }

    /** The server's message leads the tip (test builds add the code after it). */
    private static void assertTip(String message) {
        String tip = ShadowToast.getTextOfLatestToast();
        // The actual tip is passed as the assertion message, so a failure shows what was
        // displayed.
        assertTrue(tip, tip.startsWith(message));
    }

    private Activity logIn(String mobile) throws Exception {
        Activity login = app.launch();
        assertTrue(login instanceof TXLoginActivity);
        return logIn(login, mobile);
    }

    private Activity logIn(Activity login, String mobile) throws Exception {
        type(login, R.id.et_mobile, mobile);
        tap(login, R.id.btn_send_code);
        type(login, R.id.et_code, app.school.lastCodeSentTo(mobile));
        tap(login, R.id.btn_login);
        // May be the lesson list, the account picker, or the login screen itself, depending on the
        // accounts.
        return app.top();
    }

    private void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private void tap(Activity screen, int id) throws Exception {
        // performClick fires the listener even on a disabled view, so this check is what makes
        // tapping a disabled button fail the test.
        assertTrue(screen.findViewById(id).isEnabled());
        screen.findViewById(id).performClick();
        app.settle();
    }

    /** Clicks the list row that shows the text. */
    private static void tapRow(View root, String text) {
        View row = find(root, text);
        assertNotNull("no row shows " + text, row);
        // Climbs from the matching text to the direct child of the RecyclerView, which is the row
        // that takes the click.
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    private static View find(View view, String text) {
        // The match uses contains, not equals; the search is depth first, and the first matching
        // TextView wins.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list is the campus's: it has lessons, none of a class of the other campus. */
    private static void assertLessonsOfCampus(TXMainActivity main, long campusId, String otherCampusClass) throws Exception {
        // The activity's campus and the account manager's campus must agree.
        assertEquals(campusId, main.mCampusId);
        assertEquals(campusId, AccountManager.Companion.getInstance().getCampusId());
        // Lessons arrive asynchronously, so the list is awaited before it is scanned for the other
        // campus's class.
        assertTrue(AppTestSupport.await(() -> !main.mListView.getAllData().isEmpty()));
        for (TXLessonModel lesson : main.mListView.getAllData()) {
            assertFalse(otherCampusClass.equals(lesson.className));
        }
    }
}
