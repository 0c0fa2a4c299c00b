/*
 * Robolectric tests drive the web view fragment through its JavaScript bridge. setUp clears the
 * account, launches a caller screen, opens the fragment on a page URL and takes its WebView from
 * the top activity's fragment container. pageSends acts as the page: it invokes "receive" on the
 * object registered as "__jockeyNative" and then runs the main looper. pageGot runs the looper
 * again and parses the JSON payload out of the last script the app evaluated. The bridge tests
 * pair a pageSends with dialog taps and a pageGot or a tip check, and the last test calls the
 * WebViewClient's URL routing directly.
 */
package com.baijiahulian.tianxiao.ui.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.base.TXContext;
import com.vellelor.student.AppTestSupport;
import com.vellelor.student.Taps;

import java.lang.reflect.Method;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AccountManager;

/** A web page opened from a caller's screen talks to the app through the JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class TXWebViewFragmentTest {
    private AppTestSupport app;
    private WebView page;

    @Before
    public void setUp() throws Exception {
        // Starts every test with no account in the AccountManager singleton, whose state would
        // otherwise carry over between tests run in one JVM.
        AccountManager.Companion.getInstance().clearAccount();
        app = new AppTestSupport();
        FragmentActivity caller = (FragmentActivity) app.launch();
        TXWebViewFragment.launch((TXContext) caller, "http://m.learning-portal.example/activity/7");
        // settle() runs before top() so that the activity started by launch is the one read, not
        // the caller.
        app.settle();
        FragmentActivity container = (FragmentActivity) app.top();
        // The container id comes from the vellelor base R while webview_wv comes from the tianxiao
        // base R imported above; mixing them up finds nothing.
        page = container.getSupportFragmentManager()
                .findFragmentById(com.baijiahulian.vellelor.base.R.id.fragment_container).getView().findViewById(R.id.webview_wv);
    }

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void confirmAndTimePickerAnswerThePage() throws Exception {
        pageSends("{\"name\":\"confirm\",\"token\":\"7\",\"data\":{\"message\":\"报名这个活动吗？\"}}");
        // Tapping 确定 on the confirm dialog is what produces the callback answering token 7 with
        // data.code 1.
        Taps.tapText(Taps.dialog(), "确定");
        JSONObject answer = pageGot();
        assertEquals("confirm", answer.getString("name"));
        assertEquals("7", answer.getString("token"));
        assertEquals(1, answer.getJSONObject("data").getInt("code"));

        // One clock, as on a device: Android's date picker reads Robolectric's (still at 1970
        // until set), the app bounds it with the JVM's.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        pageSends("{\"name\":\"timePicker\",\"token\":\"8\",\"data\":{\"format\":\"YYYY-MM-DD\"}}");
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 2 is March, which is why the expected value
        // reads "-03-15"; with the picker showing year Y, the date set is March 15 of Y+1.
        int year = picker.getDatePicker().getYear() + 1;
        picker.getDatePicker().updateDate(year, 2, 15);
        picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
        answer = pageGot();
        assertEquals("8", answer.getString("token"));
        // The value carries a 00:00:00 time part even though the request asked for the YYYY-MM-DD
        // format.
        assertEquals(year + "-03-15 00:00:00", answer.getJSONObject("data").getString("value"));
    }

    @Test
    public void shareWithoutShareInfoTells() throws Exception {
        // The share request has no data object at all, and the only reaction checked is the tip.
        pageSends("{\"name\":\"share\",\"token\":\"9\"}");
        Taps.assertTip("分享信息为空");
    }

    @Test
    public void aLinkOffThePagesHostOpensInTheBrowser() {
        WebViewClient client = Shadows.shadowOf(page).getWebViewClient();
        // false leaves the same-host URL to the WebView; true means the app took the other-host
        // URL itself, here by starting an ACTION_VIEW intent.
        assertFalse(client.shouldOverrideUrlLoading(page, "http://m.learning-portal.example/activity/8"));
        assertTrue(client.shouldOverrideUrlLoading(page, "http://other-site.example/offer"));
        Intent browser = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://other-site.example/offer", browser.getDataString());
    }

    /** The page calls Jockey.send("action", payload): the bridge's native side gets it. */
    private void pageSends(String payload) throws Exception {
        // The shadow hands back the object the app registered with addJavascriptInterface under
        // this name.
        Object nativeSide = Shadows.shadowOf(page).getJavascriptInterface("__jockeyNative");
        // The method is found by name and three String parameters through reflection because the
        // bridge object's class isn't named here; setAccessible allows the call even if that class
        // isn't public.
        Method receive = nativeSide.getClass().getMethod("receive", String.class, String.class, String.class);
        receive.setAccessible(true);
        // The payload's own token, not the second argument, is what the app echoes in its answer.
        receive.invoke(nativeSide, "action", "1", payload);
        // Idling runs the work the bridge posted to the main looper, so a dialog or tip exists by
        // the time the test looks for it.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** The payload of the last "callback" event the app triggered in the page. */
    private JSONObject pageGot() throws Exception {
        // Idles first so that a callback posted after a dialog button click has been evaluated
        // before the script is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        String script = Shadows.shadowOf(page).getLastEvaluatedJavascript();
        String prefix = "window.Jockey&&window.Jockey.trigger(\"callback\",";
        // The script is the failure message, so a mismatch shows what was actually evaluated.
        assertTrue(script, script.startsWith(prefix));
        // Keeps what lies between the prefix and the last ");", e.g. prefix +
        // {"name":"confirm",...} + ");" yields that object.
        return new JSONObject(script.substring(prefix.length(), script.lastIndexOf(");")));
    }
}
