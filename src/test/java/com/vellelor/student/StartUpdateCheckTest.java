package com.vellelor.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.baijiahulian.tianxiao.ui.dialog.TXUpdateDialogV2;
import com.ellevex.skyeye.data.AnalyticsDatabase;
import com.vellelor.student.ui.TXMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import unnamed.AccountManager;
import unnamed.AnalyticsSender;
import unnamed.AuthorizationRepository;
import unnamed.EventRepository;

/** The start's own update check (App.onCreate) asks the analytics stand-in, which is there before the app. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartUpdateCheckTest {

    @Test
    public void aNewerVersionAnsweredAtTheStartIsOfferedOverTheListAfterLogin() throws Exception {
        try (AppTestSupport app = new AppTestSupport(analytics -> {
            // A new process: none of the analytics singletons of an earlier start under Robolectric
            // (their stored token is one of an earlier stand-in, which this one refuses).
            AnalyticsDatabase.companion.setINSTANCE(null);
            ReflectionHelpers.setStaticField(AuthorizationRepository.class, "INSTANCE", null);
            ReflectionHelpers.setStaticField(EventRepository.class, "INSTANCE", null);
            ReflectionHelpers.setStaticField(AnalyticsSender.class, "instance", null);
            analytics.setLatestVersion("1.3.0", "1.0.0", "启动时检查", "http://127.0.0.1:9/student.apk");
        })) {
            AccountManager.Companion.getInstance().clearAccount();
            app.login("13800000001");
            assertTrue(app.top() instanceof TXMainActivity);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof TXUpdateDialogV2 && dialog.isShowing());
            assertEquals("发现新版本 1.3.0\n启动时检查",
                    ((TextView) dialog.findViewById(R.id.umeng_update_content)).getText().toString());
        }
    }
}
