package com.vellelor.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.NotificationManager;

import com.baijiahulian.tianxiao.config.TXApiConfig;
import com.baijiahulian.tianxiao.manager.TXApiManager;
import com.baijiahulian.tianxiao.manager.TXContextManager;
import com.baijiahulian.tianxiao.manager.TXDeployManager;
import com.baijiahulian.tianxiao.manager.TXFileManager;
import com.baijiahulian.tianxiao.manager.TXNetworkManager;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ApiConfigs;
import unnamed.NetworkConfig;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /** What App.onCreate sets going once the start protection lets it. */
    @Test
    public void onCreateStartsTheServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("test", TXDeployManager.getChannel());
        assertSame(TXApiConfig.getInstance(), TXApiManager.getInstance().getConfig());
        assertSame(ApiConfigs.getDefault(), TXApiManager.getInstance().getConfigV2());
        assertSame(NetworkConfig.Companion.getInstance(), TXNetworkManager.getInstance().getNetworkV2().getConfig());
        // Set up for this start's application (not left over from an earlier test).
        assertFalse(app.getSystemService(NotificationManager.class).getNotificationChannels().isEmpty());

        // The log goes to a file in this start's Logs folder (taken before the phone's shared
        // storage is mounted, as it was when the app started).
        File logs = TXFileManager.getFileDir(app, "Logs");
        // The foreground/background receiver: the first screen brings the app to the foreground.
        TXContextManager.getInstance().applicationDidEnterBackground();
        try (AppTestSupport support = new AppTestSupport()) {
            support.launch();
            assertTrue(TXContextManager.getInstance().isAppForeground());
        }
        assertTrue(AppTestSupport.await(() -> logs.list().length > 0));
    }
}
