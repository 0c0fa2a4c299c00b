package com.vellelor.student.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.wechat.utils.WechatHandlerActivity;

@RunWith(RobolectricTestRunner.class)
public class WXEntryTest {

    /** WeChat opens {package}.wxapi.WXEntryActivity to show a message: its extInfo is shown. */
    @Test
    @SuppressWarnings("unchecked")
    public void showMessageRequestReachesTheEntryScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent().setClassName(app, app.getPackageName() + ".wxapi.WXEntryActivity")
                .putExtra(WechatHandlerActivity.EXTRA_REQUEST, WechatHandlerActivity.REQUEST_SHOW_MESSAGE)
                .putExtra(WechatHandlerActivity.EXTRA_EXT_INFO, "lesson=42");
        ActivityInfo info = app.getPackageManager().resolveActivity(intent, 0).activityInfo;
        assertTrue(info.exported);
        Class<? extends Activity> target = (Class<? extends Activity>) Class.forName(
                info.targetActivity != null ? info.targetActivity : info.name);

        Activity entry = Robolectric.buildActivity(target, intent).setup().get();

        assertEquals("lesson=42", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
    }
}
