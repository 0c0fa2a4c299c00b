/*
 * Exercises the settings end to end. Each test logs in through the real login screen against the
 * school API server reached as app.school, then opens settings from the first button of the lesson
 * list's title bar. On a phone the settings are a TXSettingActivity on top; under the "large"
 * qualifier the same views sit inside a TXSettingDialog fragment of the lesson list. Helpers act
 * on views and then call app.settle() so that queued work and started screens are done before
 * app.top() is read. The account singleton is cleared before and after every test.
 */
package com.vellelor.student.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baijiahulian.tianxiao.ui.webview.TXWebViewFragment;
import com.baijiahulian.vellelor.ui.TXFragmentContainerActivity;
import com.vellelor.student.AppTestSupport;
import com.vellelor.student.Taps;
import com.vellelor.student.R;
import com.vellelor.student.ui.TXLoginActivity;
import com.vellelor.student.ui.TXMainActivity;
import com.vellelor.student.ui.accountpick.TXAccountPickActivity;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.SchoolApiServer;
import unnamed.AccountManager;

/**
 * The settings, opened from the lesson list after a login: account card and version, switching
 * account or campus, log out, the agreement and privacy pages; on a phone and on a tablet.
 */
@RunWith(RobolectricTestRunner.class)
public class TXSettingActivityTest {
    /**
     * Created anew for each test in setUp and closed in tearDown; the helpers reach the school
     * server through app.school and the current screen through app.top().
     */
    private AppTestSupport app;

    @Before
    public void setUp() throws Exception {
        app = new AppTestSupport();
        // The app's caches outlive a test under Robolectric: start logged out.
        AccountManager.Companion.getInstance().clearAccount();
    }

    @After
    public void tearDown() {
        AccountManager.Companion.getInstance().clearAccount();
        app.close();
    }

    @Test
    public void accountCardShowsTheAccountAndVersion() throws Exception {
        // A null campus skips both picker branches in login, so this number must lead straight to
        // the lesson list, or the cast at the end of login fails.
        TXSettingActivity setting = openSettings(login("13800000001", null));
        assertEquals("张小明", text(setting, R.id.tv_name));
        assertEquals("13800000001", text(setting, R.id.tv_mobile));
        assertEquals("阳光学校", text(setting, R.id.tv_org));
        assertEquals("中关村校区", text(setting, R.id.tv_campus));
        // The expected version is read from the package manager, not written out, so the check
        // holds for whatever versionName the build sets.
        assertEquals(version(setting), text(setting, R.id.tv_version));
    }

    @Test
    public void switchingCampusKeepsTheAccountAndReopensTheLessonList() throws Exception {
        // This number has two accounts, so login goes through the picker and settles on this
        // campus first.
        TXMainActivity main = login("13800000002", "中关村校区");
        TXSettingActivity setting = openSettings(main);
        setting.findViewById(R.id.cl_account).performClick();
        app.settle();
        // With more than one account, the card click opens TXAccountPickActivity; the cast fails
        // if the app only showed a toast instead.
        TXAccountPickActivity picker = (TXAccountPickActivity) app.top();
        assertEquals(2, picker.mListView.getAllData().size());
        pick(picker, "望京校区");

        // campusId is checked in memory, then restoreAccount reloads the stored account and it is
        // checked again, so the switch must have been saved as well as set on the live object.
        assertEquals(12L, AccountManager.Companion.getInstance().getAccount().campusId);
        assertTrue(AccountManager.Companion.getInstance().restoreAccount());
        assertEquals(12L, AccountManager.Companion.getInstance().getAccount().campusId);
        // The same settings object read before the pick shows the new campus, so it is updated in
        // place rather than recreated.
        assertEquals("望京校区", text(setting, R.id.tv_campus));
        // The lesson list is single-task: the open one gets the campus through a new intent.
        assertSame(main, app.top());
        assertEquals(12L, main.getCampusId());
        // The lesson list reloads for the new campus off the test thread, so the test polls until
        // exactly one lesson shows before reading its name.
        assertTrue(AppTestSupport.await(() -> main.mListView.getAllData().size() == 1));
        assertEquals("自我介绍", main.mListView.getAllData().get(0).name);
    }

    @Test
    public void switchingWithoutOtherAccountsOnlyTells() throws Exception {
        // Three clicks on the same card give three different toasts, one for each server answer:
        // accounts but none other, no accounts, and a rejected token.
        TXSettingActivity setting = openSettings(login("13800000001", null));
        setting.findViewById(R.id.cl_account).performClick();
        assertToast("没有其他机构或校区的账号");

        // The school removed the user's accounts.
        accountsOf("13800000001").clear();
        setting.findViewById(R.id.cl_account).performClick();
        assertToast("账号为空，请联系机构添加");

        // A token the school no longer knows: its message is shown.
        AccountManager.Companion.getInstance().getAccount().authToken = "expired";
        setting.findViewById(R.id.cl_account).performClick();
        assertToast("登录已失效，请重新登录");
        // After the rejection message the settings screen stays on top: no other screen is
        // started.
        app.settle();
        assertTrue(app.top() == setting);
    }

    @Test
    public void aSingleAccountOfAnotherCampusIsOffered() throws Exception {
        TXSettingActivity setting = openSettings(login("13800000002", "中关村校区"));
        // The school removed the account the user is logged in with.
        accountsOf("13800000002").remove(0);
        setting.findViewById(R.id.cl_account).performClick();
        app.settle();
        TXAccountPickActivity picker = (TXAccountPickActivity) app.top();
        // With the current account gone, the one remaining account of the other campus is listed
        // in the picker instead of being answered with a toast.
        assertEquals(1, picker.mListView.getAllData().size());
    }

    @Test
    public void logoutClearsTheAccountAndOpensTheLoginOnItsOwn() throws Exception {
        TXSettingActivity setting = openSettings(login("13800000001", null));
        // Logout asks first: the negative button keeps the account and leaves settings on top, and
        // only the positive one clears it.
        setting.findViewById(R.id.btn_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertNotNull(AccountManager.Companion.getInstance().getAccount());
        assertTrue(app.top() == setting);

        setting.findViewById(R.id.btn_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        app.settle();
        assertNull(AccountManager.Companion.getInstance().getAccount());
        // restoreAccount returning false shows the stored copy was removed too, not just the
        // in-memory account.
        assertFalse(AccountManager.Companion.getInstance().restoreAccount());
        assertTrue(setting.isFinishing());
        Activity login = app.top();
        assertTrue(login instanceof TXLoginActivity);
        // Together these flags make the login screen start in a new task after clearing the old
        // one, so Back cannot return to the lesson list or settings.
        int clear = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masking with clear ignores any other flags the app adds and checks only that both of
        // these are set.
        assertEquals(clear, login.getIntent().getFlags() & clear);
    }

    @Test
    public void agreementAndPrivacyOpenTheirPages() throws Exception {
        TXSettingActivity setting = openSettings(login("13800000001", null));
        // Each link opens a TXFragmentContainerActivity holding a TXWebViewFragment; only the end
        // of its address is compared, so the host part is free.
        setting.findViewById(R.id.ll_user_agreement).performClick();
        app.settle();
        assertTrue(webPage().endsWith("/helpcenter/detail/201"));
        // Back closes the page so that settings is on top again before the second link is clicked.
        app.top().onBackPressed();
        app.settle();
        setting.findViewById(R.id.ll_privacy).performClick();
        app.settle();
        assertTrue(webPage().endsWith("/helpcenter/detail/176"));
    }

    // --- the same jobs from the settings dialog of a tablet ---

    @Test
    @Config(qualifiers = "large")
    public void tabletDialogSwitchesCampusAndLogsOut() throws Exception {
        // Under the large qualifier, settings and the account picker are dialog fragments of the
        // lesson list, so their views are found through each fragment's getView().
        TXMainActivity main = login("13800000002", "中关村校区");
        DialogFragment settings = openSettingsDialog(main);
        View card = settings.getView();
        assertEquals("李华", ((TextView) card.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(version(main), ((TextView) card.findViewById(R.id.tv_version)).getText().toString());

        card.findViewById(R.id.cl_account).performClick();
        app.settle();
        // The picker is found by tag on the lesson list's fragment manager rather than as a new
        // activity.
        DialogFragment picker = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("TXAccountPickDialog");
        tapRow(picker.getView(), "望京校区");
        picker.getView().findViewById(R.id.btn_confirm).performClick();
        app.settle();
        // card belongs to the settings dialog that stayed open, so its campus text is updated in
        // place.
        assertEquals("望京校区", ((TextView) card.findViewById(R.id.tv_campus)).getText().toString());
        assertEquals(12L, AccountManager.Companion.getInstance().getAccount().campusId);
        assertSame(main, app.top());
        assertTrue(AppTestSupport.await(() -> main.mListView.getAllData().size() == 1));

        card.findViewById(R.id.ll_privacy).performClick();
        app.settle();
        assertTrue(webPage().endsWith("/helpcenter/detail/176"));
        app.top().onBackPressed();
        app.settle();

        card.findViewById(R.id.btn_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        app.settle();
        assertNull(AccountManager.Companion.getInstance().getAccount());
        assertTrue(app.top() instanceof TXLoginActivity);
    }

    // --- steps ---

    /** Logs in through the app; with several accounts, picks the one of this campus. */
    private TXMainActivity login(String mobile, String campus) throws Exception {
        // The launched screen is used as the login screen: its mobile, code and login views are
        // read from it.
        Activity login = app.launch();
        ((TextView) login.findViewById(R.id.et_mobile)).setText(mobile);
        login.findViewById(R.id.btn_send_code).performClick();
        // The code is sent off the test thread; the test polls until the server has recorded one
        // for this number and then types that same code.
        assertTrue(AppTestSupport.await(() -> app.school.lastCodeSentTo(mobile) != null));
        ((TextView) login.findViewById(R.id.et_code)).setText(app.school.lastCodeSentTo(mobile));
        login.findViewById(R.id.btn_login).performClick();
        app.settle();
        // Which picker appears depends on screen size: a phone gets TXAccountPickActivity on top,
        // while a tablet gets a TXAccountPickDialog fragment on the login screen.
        if (campus != null && app.top() instanceof TXAccountPickActivity) {
            pick((TXAccountPickActivity) app.top(), campus);
        } else if (campus != null) {
            DialogFragment picker = (DialogFragment) ((FragmentActivity) login).getSupportFragmentManager().findFragmentByTag("TXAccountPickDialog");
            tapRow(picker.getView(), campus);
            picker.getView().findViewById(R.id.btn_confirm).performClick();
            app.settle();
        }
        // Every path must end on the lesson list; otherwise the cast throws ClassCastException.
        return (TXMainActivity) app.top();
    }

    private TXSettingActivity openSettings(TXMainActivity main) throws Exception {
        rightButton(main).performClick();
        app.settle();
        // The cast holds only where settings open as an activity; the tablet test uses
        // openSettingsDialog instead.
        return (TXSettingActivity) app.top();
    }

    private DialogFragment openSettingsDialog(TXMainActivity main) throws Exception {
        rightButton(main).performClick();
        app.settle();
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("TXSettingDialog");
        assertNotNull(dialog);
        return dialog;
    }

    private static View rightButton(Activity activity) {
        // Settings open from the first child of the title bar's button row, so another button
        // placed before it would change what both open helpers click.
        return ((ViewGroup) activity.findViewById(R.id.tx_layout_title_ll_buttons)).getChildAt(0);
    }

    /** Taps the picker's row of this campus and confirms; the caller gets the result. */
    private void pick(TXAccountPickActivity picker, String campus) throws Exception {
        tapRow(picker.getWindow().getDecorView(), campus);
        picker.findViewById(R.id.btn_confirm).performClick();
        // Confirm must finish the picker at once; settle then lets the result be delivered so the
        // caller sees its effects.
        assertTrue(picker.isFinishing());
        app.settle();
    }

    private static void tapRow(View root, String campus) {
        // Only rows currently attached to the RecyclerView are searched, so a campus whose row is
        // not laid out counts as missing and raises the AssertionError.
        RecyclerView list = Taps.find(root, RecyclerView.class);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The row text is matched by its ending, so callers pass only the trailing campus part
            // of tv_org_campus.
            if (((TextView) row.findViewById(R.id.tv_org_campus)).getText().toString().endsWith(campus)) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row for " + campus);
    }

    /** The address the open web page loads, from the fragment the container shows. */
    private String webPage() {
        TXFragmentContainerActivity container = (TXFragmentContainerActivity) app.top();
        // fragment_container is referenced through com.baijiahulian.vellelor.base.R, not the app's
        // R.
        Fragment page = container.getSupportFragmentManager().findFragmentById(com.baijiahulian.vellelor.base.R.id.fragment_container);
        assertTrue(page instanceof TXWebViewFragment);
        return page.getArguments().getString(TXWebViewFragment.INTENT_IN_STR_URL);
    }

    @SuppressWarnings("unchecked")
    private List<Object> accountsOf(String mobile) throws Exception {
        // accountsByMobile is private, so reflection reads it. The list returned is the server's
        // own, and edits to it apply to later requests; an unknown number gives null.
        Field field = SchoolApiServer.class.getDeclaredField("accountsByMobile");
        field.setAccessible(true);
        return ((Map<String, List<Object>>) field.get(app.school)).get(mobile);
    }

    private static void assertToast(String text) throws InterruptedException {
        // String.valueOf turns a missing toast into "null" so startsWith cannot throw; the message
        // argument names the expected text when the wait fails.
        assertTrue(text, AppTestSupport.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(text)));
    }

    private static String version(Activity activity) throws Exception {
        return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
