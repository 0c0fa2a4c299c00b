package com.vellelor.student;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.widget.TextView;

import com.baijiahulian.tianxiao.base.cache.TXCommonCache;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import standin.AnalyticsServer;
import standin.NamedHostsServer;
import standin.SchoolApiServer;
import unnamed.SkyEye;

/**
 * Runs the app the way a person does under Robolectric: the stand-in servers on loopback, the
 * app's own settings pointing at them (test channel, environment LOCAL, local host; the analytics
 * base address), the permissions the welcome screen asks for allowed, and every screen a step
 * opens started in turn. Used by the start command (AppViewer) and the tests. Where a test lets
 * Robolectric create the application late (@LazyApplication), the stand-ins and their addresses
 * are in place before App.onCreate runs.
 */
public final class AppTestSupport implements AutoCloseable {
    public final SchoolApiServer school;
    public final AnalyticsServer analytics;
    public final NamedHostsServer namedHosts;
    public final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    /** Screens started for a result -> the screen that waits for it. */
    private final Map<Activity, Activity> callers = new HashMap<>();
    /** Screens Android has paused, and of those the ones it has stopped (another opened over them). */
    private final Set<Activity> paused = new HashSet<>();
    private final Set<Activity> stopped = new HashSet<>();

    public AppTestSupport() throws Exception {
        this(analytics -> { });
    }

    /** seed: what to set on the analytics stand-in before the application is created. */
    public AppTestSupport(Consumer<AnalyticsServer> seed) throws Exception {
        // A phone's shared storage is there (Robolectric starts with it unmounted); where the
        // application is created late, it is there from the start.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        school = new SchoolApiServer(SchoolApiServer.thisWeek());
        String host = school.start();
        analytics = new AnalyticsServer();
        seed.accept(analytics);
        System.setProperty(SkyEye.BASE_URL_PROPERTY, analytics.start());
        // The code's named hosts (TXApiConstants, plain http) reach their stand-in as the JVM's
        // HTTP proxy, which OkHttp takes from the default ProxySelector; loopback stays direct.
        namedHosts = new NamedHostsServer();
        System.setProperty("http.proxyPort", String.valueOf(namedHosts.start()));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.nonProxyHosts", "localhost|127.*|[::1]");
        Application app = RuntimeEnvironment.getApplication();
        TXCommonCache.getInstance().putIntSync("tx.cache.api.environment.type", 0);
        TXCommonCache.getInstance().putStringSync("tx.cache.api.local.host", host);
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    /** Starts the launcher activity of the manifest. */
    public Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Starts the app and logs in with the code the stand-in sent to the mobile; the screen after. */
    public Activity login(String mobile) throws Exception {
        Activity login = launch();
        ((TextView) login.findViewById(R.id.et_mobile)).setText(mobile);
        login.findViewById(R.id.btn_send_code).performClick();
        settle();
        ((TextView) login.findViewById(R.id.et_code)).setText(school.lastCodeSentTo(mobile));
        login.findViewById(R.id.btn_login).performClick();
        settle();
        return top();
    }

    public Activity start(Intent intent) throws Exception {
        return start(intent, null);
    }

    /**
     * Starts a copy of the intent, as Android hands it over (an activity alias starts its target);
     * a caller gets the screen's result. The screens below are paused before it and stopped after.
     */
    @SuppressWarnings("unchecked")
    private Activity start(Intent intent, Activity caller) throws Exception {
        intent = parcelled(intent);
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(
                info.targetActivity != null ? info.targetActivity : info.name);
        // A single-task screen that is open gets the intent, and the screens above it close.
        if (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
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
        List<ActivityController<? extends Activity>> below = new ArrayList<>(screens);
        below.forEach(this::pause);
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(cls, intent);
        screens.add(screen);
        if (caller != null) {
            callers.put(screen.get(), caller);
        }
        screen.setup();
        below.forEach(this::stop);
        settle();
        return top();
    }

    private void pause(ActivityController<? extends Activity> screen) {
        if (!screen.get().isDestroyed() && paused.add(screen.get())) {
            screen.pause();
        }
    }

    private void stop(ActivityController<? extends Activity> screen) {
        pause(screen);
        if (!screen.get().isDestroyed() && stopped.add(screen.get())) {
            screen.stop();
        }
    }

    /** The newest screen that is still open. */
    public Activity top() {
        ActivityController<? extends Activity> open = open();
        if (open == null) {
            throw new IllegalStateException("no screen open");
        }
        return open.get();
    }

    private ActivityController<? extends Activity> open() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            Activity activity = screens.get(i).get();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return screens.get(i);
            }
        }
        return null;
    }

    /**
     * Lets the stand-ins' answers arrive (about 1.5 s, the main looper's clock moving as long),
     * starts the screens they open, and hands the result of a screen started for one back to the
     * screen that asked, data or not, as Android does.
     */
    public void settle() throws Exception {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            ShadowActivity any = screens.isEmpty() ? null : Shadows.shadowOf(screens.get(0).get());
            ShadowActivity.IntentForResult asked = any == null ? null : any.peekNextStartedActivityForResult();
            if (asked != null && asked.intent == next) {
                any.getNextStartedActivityForResult();
            }
            // Android's own screens (the permission request) name no class of the app.
            if (next != null && next.getComponent() != null) {
                start(next, asked != null && asked.intent == next && asked.requestCode >= 0 ? top() : null);
            }
            // Screens that finish, the top first: paused, their results handed on, the screen
            // now on top restarted and resumed, then they are stopped and destroyed.
            List<ActivityController<? extends Activity>> finished = new ArrayList<>();
            for (int s = screens.size() - 1; s >= 0; s--) {
                ActivityController<? extends Activity> screen = screens.get(s);
                Activity done = screen.get();
                if (!done.isFinishing() || done.isDestroyed()) {
                    continue;
                }
                pause(screen);
                finished.add(screen);
                Activity caller = callers.remove(done);
                if (caller != null) {
                    // Parcelled at finish() (ParcelledResultShadow), as Android does.
                    Shadows.shadowOf(caller).receiveResult(done.getIntent(), Shadows.shadowOf(done).getResultCode(),
                            ((ParcelledResultShadow) Shadows.shadowOf(done)).finishedResult);
                }
            }
            ActivityController<? extends Activity> open = open();
            if (!finished.isEmpty() && open != null) {
                if (stopped.remove(open.get())) {
                    open.restart();
                }
                if (paused.remove(open.get())) {
                    open.resume();
                }
            }
            finished.forEach(ActivityController::close);
        }
    }

    /** A copy made as Android makes it between screens: written to a parcel and read back. */
    static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(parcel);
            copy.setExtrasClassLoader(AppTestSupport.class.getClassLoader());
            return copy;
        } finally {
            parcel.recycle();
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
