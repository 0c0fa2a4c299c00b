/*
 * A Robolectric test switches the server environment through the application cast to IApplication.
 * It registers an account life-cycle listener that records logout types, then calls setVersionType
 * three times. LOCAL with an empty host only shows a tip. DEV logs out once, starts
 * TXWelcomeActivity with CLEAR_TASK and kills the process. LOCAL with a host stores that host. The
 * finally block unregisters the listener and restores LOCAL with the host read at the start, since
 * the environment is global and later tests depend on it.
 */
package com.vellelor.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Process;

import com.baijiahulian.tianxiao.listener.IApplication;
import com.baijiahulian.tianxiao.manager.TXAccountManager;
import com.baijiahulian.tianxiao.manager.TXDeployManager;
import com.baijiahulian.tianxiao.manager.TXDeployManager.EnvironmentType;
import com.vellelor.student.ui.TXWelcomeActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** The test channel's environment switch, as a caller reaches it through IApplication. */
@RunWith(RobolectricTestRunner.class)
public class AppEnvironmentTest {

    @Test
    public void switchStoresTheEnvironmentLogsOutAndRestarts() throws Exception {
        try (AppTestSupport support = new AppTestSupport()) {
            Application application = RuntimeEnvironment.getApplication();
            // The same application object is used as IApplication to make the calls and as App to
            // read the environment back.
            IApplication caller = (IApplication) application;
            App app = (App) application;
            List<Integer> logouts = new ArrayList<>();
            TXAccountManager.TXAccountLifeCycleListener listener = new TXAccountManager.TXAccountLifeCycleListener() {
                @Override
                public void onLogin() {
                }

                @Override
                public void onLogout(int logoutType) {
                    logouts.add(logoutType);
                }

                @Override
                public void onPermissionChanged() {
                }
            };
            // As a start reads it: LOCAL, the school stand-in's host.
            assertEquals(EnvironmentType.TYPE_LOCAL, app.getEnvironmentType());
            // Saved here so the finally block can put the original host back.
            String host = TXDeployManager.getLocalHost();
            TXAccountManager.getInstance().registerLifeCycleListener(listener);
            try {
                // LOCAL needs a host: without one only a tip, nothing changes.
                caller.setVersionType(EnvironmentType.TYPE_LOCAL, "");
                // The toast may be posted rather than shown at once, so the test waits for it
                // before comparing.
                AppTestSupport.await(() -> ShadowToast.getTextOfLatestToast() != null);
                assertEquals(application.getString(R.string.tx_local_host_empty_tips), ShadowToast.getTextOfLatestToast());
                assertEquals(EnvironmentType.TYPE_LOCAL, app.getEnvironmentType());
                assertEquals(host, TXDeployManager.getLocalHost());
                assertTrue(logouts.isEmpty());
                // No activity was started, so no restart happened for the refused switch.
                assertNull(Shadows.shadowOf(application).getNextStartedActivity());

                caller.setVersionType(EnvironmentType.TYPE_DEV, "");
                // Exactly one logout, recorded by the listener registered above.
                assertEquals(1, logouts.size());
                Intent restart = Shadows.shadowOf(application).getNextStartedActivity();
                assertEquals(TXWelcomeActivity.class.getName(), restart.getComponent().getClassName());
                // The restart intent has to carry CLEAR_TASK, so the welcome screen starts on an
                // empty task.
                assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
                // The kill may come after setVersionType returns, so await polls until the shadow
                // reports this process's pid as killed.
                assertTrue(AppTestSupport.await(() -> ShadowProcess.wasKilled(Process.myPid())));
                // What the next start reads.
                assertEquals(EnvironmentType.TYPE_DEV, app.getEnvironmentType());

                caller.setVersionType(EnvironmentType.TYPE_LOCAL, "http://dev-box.local:8080");
                assertEquals(EnvironmentType.TYPE_LOCAL, app.getEnvironmentType());
                // A non-empty host is stored as given, with its scheme and port.
                assertEquals("http://dev-box.local:8080", TXDeployManager.getLocalHost());
            } finally {
                TXAccountManager.getInstance().unregisterLifeCycleListener(listener);
                caller.setVersionType(EnvironmentType.TYPE_LOCAL, host);
            }
        }
    }
}
