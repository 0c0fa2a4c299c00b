/*
 * Drives a WeChat show-message request through the name the manifest declares for it and checks
 * where it ends. The test builds an explicit intent to the package-relative wxapi class and
 * confirms the package manager resolves it to an exported activity. It then starts the intent over
 * a screen that is already launched. Finally it checks that the newest recorded screen is a
 * destroyed WXEntryActivity, that the first screen is back on top and that the toast shows the
 * extInfo text.
 */
package com.vellelor.student.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.baijiahulian.tianxiao.dev.wxapi.WXEntryActivity;
import com.vellelor.student.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.wechat.utils.WechatHandlerActivity;

@RunWith(RobolectricTestRunner.class)
public class WXEntryTest {

    /** WeChat opens {package}.wxapi.WXEntryActivity to show a message: its extInfo is shown. */
    @Test
    public void showMessageRequestReachesTheEntryScreen() throws Exception {
        try (AppTestSupport app = new AppTestSupport()) {
            Activity below = app.launch();
            Application context = RuntimeEnvironment.getApplication();
            // The class name is built from getPackageName() rather than from WXEntryActivity's own
            // package, so the lookup goes through whatever component the manifest declares under
            // that name.
            Intent intent = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity")
                    .putExtra(WechatHandlerActivity.EXTRA_REQUEST, WechatHandlerActivity.REQUEST_SHOW_MESSAGE)
                    .putExtra(WechatHandlerActivity.EXTRA_EXT_INFO, "lesson=42");
            assertTrue(context.getPackageManager().resolveActivity(intent, 0).activityInfo.exported);

            // The alias starts its target, which shows the message and closes.
            assertSame(below, app.start(intent));
            // The newest entry in app.screens is the screen this intent created; it is read after
            // start returns, by which time it has already finished.
            Activity entry = app.screens.get(app.screens.size() - 1).get();
            assertTrue(entry instanceof WXEntryActivity);
            assertTrue(entry.isDestroyed());
            assertEquals("lesson=42", ShadowToast.getTextOfLatestToast());
        }
    }
}
