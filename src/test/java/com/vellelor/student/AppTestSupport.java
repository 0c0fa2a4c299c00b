package com.vellelor.student;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.baijiahulian.tianxiao.base.cache.TXCommonCache;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import standin.AnalyticsServer;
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
    public final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    public AppTestSupport() throws Exception {
        school = new SchoolApiServer(SchoolApiServer.thisWeek());
        String host = school.start();
        analytics = new AnalyticsServer();
        System.setProperty(SkyEye.BASE_URL_PROPERTY, analytics.start());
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

    /** Lets the stand-ins' answers arrive (about 1.5 s) and starts the screens they open. */
    public void settle() throws Exception {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            for (int s = 0; next == null && s < screens.size(); s++) {
                next = Shadows.shadowOf(screens.get(s).get()).getNextStartedActivity();
            }
            // Android's own screens (the permission request) name no class of the app.
            if (next != null && next.getComponent() != null) {
                start(next);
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
    }
}
