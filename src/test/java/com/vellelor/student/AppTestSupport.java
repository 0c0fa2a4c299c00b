package com.vellelor.student;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;

import com.baijiahulian.tianxiao.base.cache.TXCommonCache;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import standin.AnalyticsServer;
import standin.NamedHostsServer;
import standin.SchoolApiServer;
import unnamed.SkyEye;

/**
 * Runs the app the way a person does under Robolectric: the stand-in servers on loopback, the
 * app's own settings pointing at them (test channel, environment LOCAL, local host; the analytics
 * base address), the permissions the welcome screen asks for allowed, and every screen a step
 * opens started in turn. Used by the start command (AppViewer) and the tests.
 */
public final class AppTestSupport implements AutoCloseable {
    public final SchoolApiServer school;
    public final AnalyticsServer analytics;
    public final NamedHostsServer namedHosts;
    public final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    private final Set<Activity> answered = new HashSet<>();

    public AppTestSupport() throws Exception {
        school = new SchoolApiServer(SchoolApiServer.thisWeek());
        String host = school.start();
        analytics = new AnalyticsServer();
        System.setProperty(SkyEye.BASE_URL_PROPERTY, analytics.start());
        // The code's named hosts (TXApiConstants, plain http) reach their stand-in as the JVM's
        // HTTP proxy, which OkHttp takes from the default ProxySelector; loopback stays direct.
        namedHosts = new NamedHostsServer();
        System.setProperty("http.proxyPort", String.valueOf(namedHosts.start()));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.nonProxyHosts", "localhost|127.*|[::1]");
        TXCommonCache.getInstance().putIntSync("tx.cache.api.environment.type", 0);
        TXCommonCache.getInstance().putStringSync("tx.cache.api.local.host", host);
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    /** Starts the launcher activity of the manifest. */
    public Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // A single-task screen that is open gets the intent, and the screens above it close.
        if (RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode
                == ActivityInfo.LAUNCH_SINGLE_TASK) {
            for (int s = screens.size() - 1; s >= 0; s--) {
                Activity open = screens.get(s).get();
                if (open.getClass() == cls && !open.isFinishing() && !open.isDestroyed()) {
                    for (int above = s + 1; above < screens.size(); above++) {
                        screens.get(above).get().finish();
                    }
                    screens.get(s).newIntent(intent);
                    settle();
                    return open;
                }
            }
        }
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(cls, intent);
        screens.add(screen);
        screen.setup();
        settle();
        return top();
    }

    /** The newest screen that is still open. */
    public Activity top() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            Activity activity = screens.get(i).get();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return activity;
            }
        }
        throw new IllegalStateException("no screen open");
    }

    /**
     * Lets the stand-ins' answers arrive (about 1.5 s), starts the screens they open, and hands
     * the result of a screen that finishes with one back to the screen under it, as Android does.
     */
    public void settle() throws Exception {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Android's own screens (the permission request) name no class of the app.
            if (next != null && next.getComponent() != null) {
                start(next);
            }
            for (int s = screens.size() - 1; s > 0; s--) {
                Activity done = screens.get(s).get();
                if (done.isFinishing() && Shadows.shadowOf(done).getResultIntent() != null && answered.add(done)) {
                    Activity caller = screens.get(s - 1).get();
                    Shadows.shadowOf(caller).receiveResult(done.getIntent(),
                            Shadows.shadowOf(done).getResultCode(), Shadows.shadowOf(done).getResultIntent());
                }
            }
        }
    }

    /** Idles the main looper until the condition holds, for at most about 5 s. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        return condition.getAsBoolean();
    }

    @Override
    public void close() {
        school.stop();
        analytics.stop();
        namedHosts.stop();
        System.clearProperty("http.proxyHost");
    }
}
