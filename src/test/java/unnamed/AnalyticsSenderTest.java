/*
 * Tests the analytics sender and the update manager against the analytics server reached as
 * app.analytics. Events logged through TXAnalyticsService build up in the sender's events LiveData
 * and go to the server only once 20 are held, each send using a token the server issued. The
 * sender's private events and authorizations fields are read by reflection to see its store. The
 * update tests set the server's latest and minimum versions, run TXUpdateManagerV2 again and check
 * the dialog, the download, the install intent and the notification. setUp leaves the sender
 * holding a token that needs replacing.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.arch.lifecycle.LiveData;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.tianxiao.manager.TXUpdateManagerV2;
import com.baijiahulian.tianxiao.service.TXAnalyticsService;
import com.baijiahulian.tianxiao.ui.dialog.TXUpdateDialogV2;
import com.ellevex.skyeye.data.AnalyticsDatabase;
import com.ellevex.skyeye.model.AuthResponse;
import com.ellevex.skyeye.model.Authorization;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;
import com.vellelor.student.AppTestSupport;
import com.vellelor.student.R;
import com.vellelor.student.ui.TXMainActivity;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Analytics events and the app-update check, against the analytics stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsSenderTest {
    private AppTestSupport app;

    @Before
    public void setUp() throws Exception {
        // The app's singletons outlive a test under Robolectric: each test starts logged out, and
        // the sender's stored token (maybe one of an earlier stand-in) has run out: issued 58
        // minutes ago for an hour, inside the 3 minutes the sender keeps in hand.
        AccountManager.Companion.getInstance().clearAccount();
        app = new AppTestSupport();
        storeToken(System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(58));
    }

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void eventsGoToTheServerInBatchesOf20AndLeaveTheStore() throws Exception {
        logIn();
        // The count is read after login, so tokens issued during login are excluded and the batch
        // must add exactly one.
        int tokens = app.analytics.issuedTokenCount();
        TXAnalyticsService analytics = TXAnalyticsService.Companion.getInstance();
        // i runs from 1 to 19, giving nineteen events, one short of a batch, so nothing may be
        // sent yet.
        for (int i = 1; i < 20; i++) {
            analytics.logEvent("lesson_open", Collections.singletonMap("n", String.valueOf(i)));
        }
        assertTrue(AppTestSupport.await(() -> stored(19)));
        // Settling before checking the server means a send that was already queued would have
        // shown up.
        app.settle();
        assertTrue(app.analytics.receivedEvents().isEmpty());

        analytics.logEvent("lesson_open", Collections.singletonMap("n", "20"));
        // The twentieth event sends all 20 and empties the store; the test polls because both
        // happen off the test thread.
        assertTrue(AppTestSupport.await(() -> app.analytics.receivedEvents().size() == 20 && stored(0)));
        // The stored token had 60 - 58 = 2 minutes left, under the 3-minute margin, so the sender
        // fetched exactly one new token before sending.
        assertEquals(tokens + 1, app.analytics.issuedTokenCount());
        Set<String> numbers = new HashSet<>();
        for (JsonObject event : app.analytics.receivedEvents()) {
            assertEquals("lesson_open", event.get("eventKey").getAsString());
            // eventAttribute is the attribute map as JSON text, so the 20 distinct n values give
            // 20 distinct strings, such as {"n":"20"} for the last.
            numbers.add(event.get("eventAttribute").getAsString());
            // Each event carries the logged-in account's authToken under userProfile and "1.0.0"
            // as the terminal version.
            assertEquals(AccountManager.Companion.getInstance().getAccount().authToken,
                    event.getAsJsonObject("userProfile").get("authToken").getAsString());
            assertEquals("1.0.0", event.getAsJsonObject("eventTerminal").get("version").getAsString());
        }
        assertEquals(20, numbers.size());
        assertTrue(numbers.contains("{\"n\":\"20\"}"));
    }

    @Test
    public void aRejectedTokenIsReplacedAndTheEventsGoWithTheNextChange() throws Exception {
        // A token the server does not know (it restarted), still in date for the sender.
        storeToken(System.currentTimeMillis());
        int tokens = app.analytics.issuedTokenCount();
        TXAnalyticsService analytics = TXAnalyticsService.Companion.getInstance();
        for (int i = 0; i < 20; i++) {
            analytics.logEvent("rejected");
        }
        // The rejection makes the sender fetch one new token, but the 20 events are not sent then:
        // the server has none and all 20 stay stored.
        assertTrue(AppTestSupport.await(() -> app.analytics.issuedTokenCount() == tokens + 1));
        app.settle();
        assertTrue(app.analytics.receivedEvents().isEmpty());
        assertTrue(stored(20));

        // The next 20 events bring the store to 40, past the batch size again, and this time all
        // 40 go with the new token.
        for (int i = 0; i < 20; i++) {
            analytics.logEvent("later");
        }
        // The wait accepts 40 or more, then settles and asserts exactly 40, so a duplicate send
        // arriving late still fails the test.
        assertTrue(AppTestSupport.await(() -> app.analytics.receivedEvents().size() >= 40 && stored(0)));
        app.settle();
        // Each event goes once: no second batch starts while one waits for its token.
        assertEquals(40, app.analytics.receivedEvents().size());
        // The second batch needed no further token.
        assertEquals(tokens + 1, app.analytics.issuedTokenCount());
        // The first event received is one of the first batch, so the older events were sent first.
        assertEquals("rejected", app.analytics.receivedEvents().get(0).get("eventKey").getAsString());
    }

    @Test
    public void aNewerVersionOffersTheUpdateWhichDownloadsAndInstalls() throws Exception {
        // The body is arbitrary bytes; the test only compares the saved file with them.
        byte[] apk = "PK\3\4 the new version".getBytes("UTF-8");
        // Port 0 lets the system pick a free port, which is read back from getAddress() for the
        // download address.
        HttpServer files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        files.createContext("/student.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk);
            }
        });
        files.start();
        try {
            TXMainActivity main = logIn();
            // Latest 1.2.0 with minimum 1.0.0 leaves the app's 1.0.0 behind the latest but not
            // below the minimum, so the update is offered but not forced and the cancel button
            // stays visible.
            app.analytics.setLatestVersion("1.2.0", "1.0.0", "修复问题",
                    "http://127.0.0.1:" + files.getAddress().getPort() + "/student.apk");
            // The check at start went nowhere (the stand-in's address was set after it): check again.
            TXUpdateManagerV2.getInstance().init();
            assertTrue(AppTestSupport.await(() -> updateDialogOn(main) != null));
            Dialog dialog = updateDialogOn(main);
            assertEquals("发现新版本 1.2.0\n修复问题",
                    ((TextView) dialog.findViewById(R.id.umeng_update_content)).getText().toString());
            assertEquals(View.VISIBLE, dialog.findViewById(R.id.umeng_update_id_cancel).getVisibility());

            // OK closes the dialog and starts the download; the install intent appears only after
            // the download ends, hence the polling.
            dialog.findViewById(R.id.umeng_update_id_ok).performClick();
            assertFalse(dialog.isShowing());
            assertTrue(AppTestSupport.await(() -> shadowOf(main).peekNextStartedActivity() != null));
            Intent install = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The package is handed over through the app's FileProvider authority with read
            // permission granted, not as a plain file path.
            assertEquals("com.vellelor.student.fileprovider", install.getData().getAuthority());
            assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            // Saved in the app's own files, where no other app can replace it before the install.
            File saved = new File(main.getFilesDir(), "vellelor/vellelor.apk");
            // The address and the file on disk both end in vellelor/vellelor.apk, and the bytes
            // saved must equal those the server sent.
            assertEquals("/files/vellelor/vellelor.apk", install.getData().getPath());
            assertTrue(Arrays.equals(apk, Files.readAllBytes(saved.toPath())));
            Notification done = shadowOf(main.getSystemService(NotificationManager.class)).getNotification(123);
            assertEquals("下载完成", shadowOf(done).getContentTitle().toString());
            assertNotNull(done.contentIntent);
        } finally {
            // stop(0) stops at once; being in finally, it runs even when an assertion fails, so
            // the port is not left bound.
            files.stop(0);
        }
    }

    @Test
    public void belowTheMinimumTheUpdateIsForcedAndTheSameOrAnOlderVersionOffersNothing() throws Exception {
        // The answer arrives before the lesson list opens: the list is told when it registers.
        app.analytics.setLatestVersion("1.2.0", "1.1.0", "必须更新", "http://127.0.0.1:9/student.apk");
        assertEquals(Boolean.TRUE, checkVersion()[1]);
        TXMainActivity main = logIn();
        assertNotNull(updateDialogOn(main));
        // When forced, the cancel button is GONE, so the dialog offers only the update.
        assertEquals(View.GONE, updateDialogOn(main).findViewById(R.id.umeng_update_id_cancel).getVisibility());
        // Dismissing it ensures the checks below see no dialog left over from this step.
        updateDialogOn(main).dismiss();

        // An equal version (1.0.0) and an older one (0.9.9) each give need false and no dialog;
        // the minimum of 0.9.0 is below both, so nothing is forced.
        for (String version : new String[] {"1.0.0", "0.9.9"}) {
            app.analytics.setLatestVersion(version, "0.9.0", "", "");
            assertEquals(version, Boolean.FALSE, checkVersion()[0]);
            assertNull(version, updateDialogOn(main));
        }
    }

    /** Checks the version as the app does and returns what its update listeners are told: {need, force}. */
    private static Boolean[] checkVersion() throws Exception {
        // Boxed Booleans start as null, so told[0] != null shows that the listener has been
        // called.
        Boolean[] told = new Boolean[2];
        TXUpdateManagerV2.IAppUpdateListener listener = (text, url, need, force) -> {
            told[0] = need;
            told[1] = force;
        };
        // init starts the request before the listener registers; this works because a listener
        // that registers after the answer is still told.
        TXUpdateManagerV2.getInstance().init();
        TXUpdateManagerV2.getInstance().registerUpdateListener(listener);
        assertTrue(AppTestSupport.await(() -> told[0] != null));
        // Unregistering keeps later checks from writing into this array.
        TXUpdateManagerV2.getInstance().unregisterUpdateListener(listener);
        return told;
    }

    private TXMainActivity logIn() throws Exception {
        return (TXMainActivity) app.login("13800000001");
    }

    /** The update dialog showing over this screen, or null. */
    private static Dialog updateDialogOn(Activity screen) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof TXUpdateDialogV2 && dialog.isShowing()
                    && ((ContextWrapper) dialog.getContext()).getBaseContext() == screen) {
                return dialog;
            }
        }
        return null;
    }

    /** True when the sender sees this many events in its store. */
    private static boolean stored(int count) {
        // events is a private LiveData on the sender singleton; its value may be null before the
        // first load, which counts as not matching.
        LiveData<List<?>> events = ReflectionHelpers.getField(AnalyticsSender.Companion.getInstance(), "events");
        return events.getValue() != null && events.getValue().size() == count;
    }

    /** Stores a one-hour token of the app's client, issued at this time, and waits until the sender sees it. */
    private static void storeToken(long issuedAt) throws Exception {
        AuthorizationDao dao = AnalyticsDatabase.companion.getDatabase(RuntimeEnvironment.getApplication()).authorizationDao();
        // The token "unknown-token" was never issued by the server; it lasts 3600 seconds from
        // issuedAt, which is also stored as its refresh time.
        Thread insert = new Thread(() -> dao.insertAuthorization(new Authorization(SkyEye.INSTANCE.getClientId(),
                new AuthResponse("unknown-token", "bearer", 3600L, "all", "jti"), issuedAt)));
        // The insert runs on its own thread, and join waits until the row is written.
        insert.start();
        insert.join();
        // The wait requires exactly one row with this refresh time, so the sender is seen holding
        // this token and not an earlier one.
        LiveData<List<Authorization>> seen = ReflectionHelpers.getField(AnalyticsSender.Companion.getInstance(), "authorizations");
        assertTrue(AppTestSupport.await(() -> seen.getValue() != null && seen.getValue().size() == 1
                && seen.getValue().get(0).getRefreshTime() == issuedAt));
    }
}
