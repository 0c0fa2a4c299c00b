/*
 * Opens the share sheet from the caller with one fixed message, taps a platform by its label and
 * keeps the platform and error model that the callback reports. setUp resets the static TXShare
 * instance by reflection before the app launches. SMS goes out through a chooser with the link
 * tagged by a source query, copy puts the plain link on the clipboard, and WeChat reports a
 * non-zero error code.
 */
package com.baijiahulian.tianxiao.ui.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.tianxiao.base.error.TXErrorModel;
import com.vellelor.student.AppTestSupport;
import com.vellelor.student.Taps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import unnamed.AccountManager;

/** The share sheet opened from a caller's screen: a tapped platform gets the message. */
@RunWith(RobolectricTestRunner.class)
public class TXShareDialogFragmentTest {
    /**
     * Robolectric's application; its shadow records the activities started.
     */
    private final Application context = RuntimeEnvironment.getApplication();
    private AppTestSupport app;
    private FragmentActivity caller;
    /**
     * The last values the share callback reported, overwritten by each share.
     */
    private TXSharePlatform sharedTo;
    private TXErrorModel result;

    @Before
    public void setUp() throws Exception {
        AccountManager.Companion.getInstance().clearAccount();
        // A new process: the share singleton made for an earlier test's application is gone.
        ReflectionHelpers.setStaticField(TXShare.class, "mInstance", null);
        app = new AppTestSupport();
        caller = (FragmentActivity) app.launch();
    }

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void smsGetsTheTaggedLinkAndCopyPutsTheLinkOnTheClipboard() throws Exception {
        share("短信");
        // The chooser wraps the send intent; its text is the content followed by titleUrl with a
        // source query appended.
        Intent chooser = Shadows.shadowOf(context).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("周末公开课，快来报名http://m.learning-portal.example/lesson/3?source=sj_sjdx_fx_act",
                send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(TXSharePlatform.SMS, sharedTo);
        assertEquals(0L, result.code);
        // Once a platform is chosen the sheet's fragment is gone.
        assertNull(caller.getSupportFragmentManager().findFragmentByTag(TXShareDialogFragment.TAG));

        share("复制链接");
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://m.learning-portal.example/lesson/3", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(TXSharePlatform.COPY, sharedTo);
        assertEquals("链接已复制", result.message);
    }

    @Test
    public void weChatCantBeReachedAndFails() throws Exception {
        share("微信");
        assertEquals(TXSharePlatform.WECHAT, sharedTo);
        // Only a non-zero code is required, not a given value.
        assertTrue(result.code != 0);
        assertEquals("分享失败：此版本不能分享到微信", result.message);
    }

    /** Opens the sheet for the message and taps the platform. */
    private void share(String platform) throws Exception {
        TXShareMessage message = new TXShareMessage();
        message.title = "周末公开课";
        message.content = "周末公开课，快来报名";
        message.titleUrl = "http://m.learning-portal.example/lesson/3";
        // The callback stores the platform and the error model in the test's fields.
        TXShareDialogFragment.show((TXContext) caller, caller.getSupportFragmentManager(), message, (p, error) -> {
            sharedTo = p;
            result = error;
        });
        app.settle();
        Taps.tapText(Taps.dialog(), platform);
        // Idling the main looper lets the callback run before the test reads sharedTo and result.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
