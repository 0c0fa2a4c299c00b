package com.vellelor.student;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baijiahulian.tianxiao.base.cache.TXCommonCache;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.AnalyticsServer;
import standin.SchoolApiServer;
import unnamed.SkyEye;

/**
 * The start command, not a test: starts the school API and analytics stand-ins, points the app at
 * them through its own settings (test channel, environment LOCAL, local host; the analytics base
 * address), starts the app from the manifest's launcher under Robolectric, and lets a person drive
 * it:
 *
 *   mvn test -Dtest=AppViewer -Dsteps="type:et_mobile=13800000001;tap:btn_send_code;code:et_code=13800000001;tap:btn_login"
 *
 * Steps, separated by ';': tap:ID (click the view), type:ID=TEXT, code:ID=MOBILE (type the last
 * code the stand-in sent to MOBILE), back. After the start and each step it writes
 * target/screenshots/NN-Screen.png and .txt (the view tree with ids, texts and bounds), and prints
 * the tree. -Dqualifiers=… (e.g. xlarge-land) starts it on another screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class AppViewer {
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    private int shot;

    @Test
    public void view() throws Exception {
        String qualifiers = System.getProperty("qualifiers", "");
        if (!qualifiers.isEmpty()) {
            RuntimeEnvironment.setQualifiers("+" + qualifiers);
        }
        Application app = RuntimeEnvironment.getApplication();
        SchoolApiServer server = new SchoolApiServer(SchoolApiServer.thisWeek());
        String host = server.start();
        AnalyticsServer analytics = new AnalyticsServer();
        System.setProperty(SkyEye.BASE_URL_PROPERTY, analytics.start());
        try {
            // The app's own settings for the test channel: environment LOCAL (0) at this host.
            TXCommonCache.getInstance().putIntSync("tx.cache.api.environment.type", 0);
            TXCommonCache.getInstance().putStringSync("tx.cache.api.local.host", host);
            // The person allows what the welcome screen asks for.
            Shadows.shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);

            start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            capture();
            for (String step : System.getProperty("steps", "").split(";")) {
                step = step.trim();
                if (step.isEmpty()) {
                    continue;
                }
                System.out.println(">> " + step);
                act(step, server);
                capture();
            }
        } finally {
            server.stop();
            analytics.stop();
        }
    }

    private Activity top() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            Activity activity = screens.get(i).get();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return activity;
            }
        }
        throw new IllegalStateException("no screen open");
    }

    private View find(String id) {
        Activity activity = top();
        int resId = activity.getResources().getIdentifier(id, "id", activity.getPackageName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing() ? dialog.findViewById(resId) : null;
        if (view == null) {
            view = activity.findViewById(resId);
        }
        if (view == null) {
            throw new IllegalArgumentException("no view with id " + id);
        }
        return view;
    }

    private void act(String step, SchoolApiServer server) throws Exception {
        String[] parts = step.split(":", 2);
        switch (parts[0]) {
            case "tap":
                find(parts[1]).performClick();
                break;
            case "type": {
                String[] idText = parts[1].split("=", 2);
                ((TextView) find(idText[0])).setText(idText[1]);
                break;
            }
            case "code": {
                String[] idMobile = parts[1].split("=", 2);
                ((TextView) find(idMobile[0])).setText(server.lastCodeSentTo(idMobile[1]));
                break;
            }
            case "back":
                top().onBackPressed();
                break;
            default:
                throw new IllegalArgumentException("unknown step " + step);
        }
        settle();
    }

    /** Lets the answers of the stand-in arrive and follows the screens they open. */
    private void settle() throws Exception {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                for (ActivityController<? extends Activity> screen : new ArrayList<>(screens)) {
                    next = Shadows.shadowOf(screen.get()).getNextStartedActivity();
                    if (next != null) {
                        break;
                    }
                }
            }
            if (next != null) {
                start(next);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(cls, intent);
        screens.add(screen);
        screen.setup();
        settle();
    }

    private void capture() throws Exception {
        Activity activity = top();
        String name = String.format("%02d-%s", ++shot, activity.getClass().getSimpleName());
        View root = activity.getWindow().getDecorView();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            root = dialog.getWindow().getDecorView();
            name += "-dialog";
        }
        File png = ScreenCapture.save(root, name);
        try (PrintStream out = new PrintStream(new File(png.getParentFile(), name + ".txt"), "UTF-8")) {
            dump(root, "", out);
        }
        System.out.println(">> " + png.getAbsolutePath());
        dump(root, "   ", System.out);
    }

    private static void dump(View v, String indent, PrintStream out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                line.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException ignored) {
                // a framework-internal id
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            line.append(" \"").append(((TextView) v).getText()).append('"');
        }
        line.append(" ").append(v.getWidth()).append('x').append(v.getHeight());
        out.println(line);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + "  ", out);
            }
        }
    }
}
