/*
 * Checks what the services started with the app record: crash reporting, start protection,
 * foreground statistics, network state and phone-state events. Each test begins logged out with a
 * fresh AppTestSupport. Some tests launch a screen, and others call the managers directly on the
 * test application. The start-protection tests and the crash manager share the common cache. Its
 * crash count key decides whether a start goes on at once or waits for the hot fix query, and
 * whether a crash is counted or restarts the app. Foreground events are read back from the
 * analytics SDK's recorded events.
 */
package com.baijiahulian.tianxiao.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.tianxiao.base.cache.TXCommonCache;
import com.baijiahulian.tianxiao.events.TXPhoneStatusChangeEvent;
import com.bjhl.hubble.sdk.HubbleStatisticsSDK;
import com.tencent.bugly.crashreport.CrashReport;
import com.vellelor.student.AppTestSupport;
import com.vellelor.student.R;
import com.vellelor.student.ui.TXWelcomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import unnamed.AccountManager;
import unnamed.SessionState;

/** What the services started with the app record: crash reporting, start protection, hot fix, statistics, network. */
@RunWith(RobolectricTestRunner.class)
public class StartServicesTest {
    /**
     * Cache key holding the number of crashes counted during early start.
     */
    private static final String CRASH_COUNT = "tx.core.start.protection";
    /**
     * Cache key that start protection sets once it has cleared the login data.
     */
    private static final String LOGIN_CACHE_CLEARED = "tx.core.login.cache.cleared";

    private final Application context = RuntimeEnvironment.getApplication();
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
    public void crashReportingStartsWithTheTestAppIdAndTheBuild() {
        // These values are expected from the test build's configuration. The version string is the
        // version name followed by the build number in parentheses, 1.0.0 and 6.
        assertEquals("YOUR_CRASH_APP_ID_TEST", CrashReport.getAppID());
        assertEquals("DEFAULT", CrashReport.getUserData(context, "versionMark"));
        assertEquals("6", CrashReport.getUserData(context, "buildNum"));
        assertEquals("1.0.0(6)", CrashReport.getUserData(context, "version"));
    }

    @Test
    public void earlyCrashesAreCountedAGoodStartClearsThemALateCrashRestarts() throws Exception {
        TXCommonCache cache = TXCommonCache.getInstance();
        // A one-element array so that the lambda can set it; true means the start was allowed to
        // go on.
        boolean[] goesOn = new boolean[1];
        TXStartProtectionManager.TXProtectListener listener = () -> goesOn[0] = true;

        // Two early crashes before: this start goes on at once, crashes at once, is counted and
        // ends (no restart while below the limit).
        cache.putInt(CRASH_COUNT, 2);
        // A count of 2 is below the limit, so init is expected to call the listener before it
        // returns.
        TXStartProtectionManager.getInstance().init(context, listener);
        assertTrue(goesOn[0]);
        // Calling the handler directly acts out an uncaught crash. Because the start still counts
        // as early, the count goes from 2 to 3 and the process is killed without any activity
        // being started.
        TXCrashManager.getInstance().uncaughtException(Thread.currentThread(), new IllegalStateException("early"));
        assertEquals(3, cache.getInt(CRASH_COUNT, 0));
        // Polled with await, because the kill is not expected to be seen by the time
        // uncaughtException returns.
        assertTrue(AppTestSupport.await(() -> ShadowProcess.wasKilled(Process.myPid())));
        assertNull(shadowOf(context).getNextStartedActivity());

        // A new version starts from no count.
        cache.putString("tx.core.app.version", "0.9.0");
        goesOn[0] = false;
        // The stored version 0.9.0 differs from the running 1.0.0, so init is expected to reset
        // the count to 0 and let the start go on.
        TXStartProtectionManager.getInstance().init(context, listener);
        assertTrue(goesOn[0]);
        assertEquals(0, cache.getInt(CRASH_COUNT, 0));

        // A start that lasts clears the count; a crash after that restarts the app, uncounted.
        cache.putInt(CRASH_COUNT, 1);
        TXStartProtectionManager.getInstance().init(context, listener);
        // The count is cleared only once the start has lasted, so the test polls until the key is
        // gone instead of checking at once.
        assertTrue(AppTestSupport.await(() -> !cache.contains(CRASH_COUNT)));
        TXCrashManager.getInstance().uncaughtException(Thread.currentThread(), new IllegalStateException("late"));
        // A late crash is not counted: the key stays absent, and a restart of the welcome screen
        // with a cleared task is started instead.
        assertFalse(cache.contains(CRASH_COUNT));
        Intent restart = shadowOf(context).getNextStartedActivity();
        assertEquals(TXWelcomeActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void atTheLimitTheStartWaitsForTheHotFixQuery() throws Exception {
        TXCommonCache cache = TXCommonCache.getInstance();
        // A count of 3 is the limit. init withholds the listener, and the login-cleared flag stays
        // unset until the hot fix query has answered.
        cache.putInt(CRASH_COUNT, 3);
        // Removed first so that a flag left by an earlier test can't satisfy the later check.
        cache.remove(LOGIN_CACHE_CLEARED);
        boolean[] goesOn = new boolean[1];
        TXStartProtectionManager.getInstance().init(context, () -> goesOn[0] = true);
        assertFalse(goesOn[0]);
        assertFalse(cache.getBoolean(LOGIN_CACHE_CLEARED, false));

        // No patch: the login is cleared, the count too, and the app ends to start afresh.
        assertTrue(AppTestSupport.await(() -> ShadowProcess.wasKilled(Process.myPid())));
        // Once the kill has been seen, the flag is expected to be set and the count removed, while
        // the listener has still not been called.
        assertTrue(cache.getBoolean(LOGIN_CACHE_CLEARED, false));
        assertFalse(cache.contains(CRASH_COUNT));
        assertFalse(goesOn[0]);
    }

    @Test
    public void eachReturnToTheForegroundIsRecorded() throws Exception {
        // Counted relative to the events already recorded, because those recordings are not reset
        // between tests here.
        int before = foregroundEvents();
        app.launch();
        assertEquals(before + 1, foregroundEvents());
        // Every live screen is paused and stopped so that the app goes to the background;
        // destroyed screens are skipped because they can't be driven any further.
        for (ActivityController<? extends Activity> screen : app.screens) {
            if (!screen.get().isDestroyed()) {
                screen.pause().stop();
            }
        }
        // Going to the background records no foreground event.
        assertEquals(before + 1, foregroundEvents());
        // Resuming the last screen brings the app back, and that is expected to be counted as a
        // second foreground event.
        app.screens.get(app.screens.size() - 1).start().resume();
        assertEquals(before + 2, foregroundEvents());
    }

    @Test
    public void theConnectionTypeReachesTheNetworkLayerAndAnalytics() throws Exception {
        // Start the network manager on this start's application, as the process's first start does.
        ReflectionHelpers.setField(TXNetworkChangeManager.getInstance(), "mContext", null);
        // Fetched after the field reset, so the manager is set up on this test's application.
        TXNetworkChangeManager manager = TXNetworkChangeManager.getInstance();
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        try {
            Activity login = app.launch();
            ((TextView) login.findViewById(R.id.et_mobile)).setText("13800000001");

            // A disconnected Wi-Fi network is made active. The connectivity broadcast makes the
            // manager read it as DISCONNECTED and makes the terminal's connect type none.
            shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
            context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            app.settle();
            assertEquals(TXNetworkChangeManager.NetworkStatus.DISCONNECTED, manager.getNetStatus());
            assertEquals("none", SessionState.Companion.getTerminal().getConnectType());
            // Sending a code while offline is refused before any request: the school server
            // records nothing and a toast reports the missing network.
            login.findViewById(R.id.btn_send_code).performClick();
            app.settle();
            assertNull(app.school.lastCodeSentTo("13800000001"));
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("网络未连接"));

            // Back on a 4G network, told by the screen-unlock receiver of the manifest.
            shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
            // Here an unlock broadcast, not a connectivity one, triggers the refresh, so that path
            // alone must read LTE as CONNECTED_4G.
            context.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
            app.settle();
            assertEquals(TXNetworkChangeManager.NetworkStatus.CONNECTED_4G, manager.getNetStatus());
            assertEquals("4g", SessionState.Companion.getTerminal().getConnectType());
            login.findViewById(R.id.btn_send_code).performClick();
            app.settle();
            assertNotNull(app.school.lastCodeSentTo("13800000001"));
        } finally {
            // Later tests share the manager: leave it connected.
            shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            // Re-reads the restored Wi-Fi state; the await with an always-true condition gives
            // pending work a round to catch up.
            manager.refreshNetworkStatus();
            AppTestSupport.await(() -> true);
        }
    }

    @Test
    public void aPhoneStateBroadcastIsPostedOnTheBus() throws Exception {
        PhoneStateSubscriber subscriber = new PhoneStateSubscriber();
        // The bus delivers to the subscriber's onEvent. Unregistering in finally keeps a failing
        // test from leaving the subscriber attached for later tests.
        EventUtils.registerEvent(subscriber);
        try {
            context.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
            // Delivery is not expected to be immediate, so the test polls for the stored event.
            assertTrue(AppTestSupport.await(() -> subscriber.heard != null));
        } finally {
            EventUtils.unRegisterEvent(subscriber);
        }
    }

    /**
     * Counts the foreground events among everything the analytics SDK has recorded in this process
     * so far.
     */
    private static int foregroundEvents() {
        int count = 0;
        for (HubbleStatisticsSDK.Event event : HubbleStatisticsSDK.getRecordedEvents()) {
            if ("vellelor_app_foreground".equals(event.eventId)) {
                count++;
            }
        }
        return count;
    }

    public static final class PhoneStateSubscriber {
        /**
         * volatile because the bus may set this field on a thread other than the one that polls
         * it.
         */
        volatile TXPhoneStatusChangeEvent heard;

        public void onEvent(TXPhoneStatusChangeEvent event) {
            heard = event;
        }
    }
}
