package com.vellelor.student;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/**
 * The start command, not a test: starts the school API and analytics stand-ins, points the app at
 * them through its own settings (test channel, environment LOCAL, local host; the analytics base
 * address) before the application is created, starts the app from the manifest's launcher under
 * Robolectric, and lets a person drive it:
 *
 *   mvn test -Dtest=AppViewer -Dsteps="type:et_mobile=13800000001;tap:btn_send_code;code:et_code=13800000001;tap:btn_login"
 *
 * Steps, separated by ';': tap:ID (click the view, an id of the app's or Android's), tapText:TEXT
 * (click the first view whose text is TEXT, else holds it), type:ID=TEXT, code:ID=MOBILE (type the
 * last code the stand-in sent to MOBILE), back. Steps look into a showing dialog first, then an
 * open popup, then the screen. After the start and each step it writes
 * target/screenshots/NN-Screen.png and .txt (the tip shown since the last step, the view tree with
 * ids, texts, sizes and a web view's URL; a showing dialog and an open popup get their own
 * NN-Screen-dialog and NN-Screen-popup files), and prints them. -Dqualifiers=… (e.g. xlarge-land)
 * starts it on another screen; -DlatestVersion=NEW,MIN,REMARK,APK_URL is the version the analytics
 * stand-in answers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppViewer {
    private AppTestSupport app;
    private int shot;
    private int tips;

    @Test
    public void view() throws Exception {
        String qualifiers = System.getProperty("qualifiers", "");
        if (!qualifiers.isEmpty()) {
            RuntimeEnvironment.setQualifiers("+" + qualifiers);
        }
        String latest = System.getProperty("latestVersion", "");
        try (AppTestSupport support = new AppTestSupport(analytics -> {
            if (!latest.isEmpty()) {
                String[] v = latest.split(",", 4);
                analytics.setLatestVersion(v[0], v[1], v[2], v[3]);
            }
        })) {
            app = support;
            app.launch();
            capture();
            for (String step : System.getProperty("steps", "").split(";")) {
                step = step.trim();
                if (step.isEmpty()) {
                    continue;
                }
                System.out.println(">> " + step);
                act(step);
                capture();
            }
        }
    }

    /** What a person sees, the top first: a showing dialog, an open popup, the screen. */
    private List<View> windows() {
        List<View> roots = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            roots.add(dialog.getWindow().getDecorView());
        }
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            roots.add(popup.getContentView().getRootView());
        }
        roots.add(app.top().getWindow().getDecorView());
        return roots;
    }

    private View find(String id) {
        Activity activity = app.top();
        int resId = activity.getResources().getIdentifier(id, "id", activity.getPackageName());
        if (resId == 0) {
            resId = activity.getResources().getIdentifier(id, "id", "android");
        }
        for (View root : resId == 0 ? new ArrayList<View>() : windows()) {
            View view = root.findViewById(resId);
            if (view != null) {
                return view;
            }
        }
        throw new IllegalArgumentException("no view with id " + id);
    }

    private void act(String step) throws Exception {
        String[] parts = step.split(":", 2);
        switch (parts[0]) {
            case "tap":
                find(parts[1]).performClick();
                break;
            case "tapText": {
                View view = null;
                for (View root : windows()) {
                    view = findText(root, parts[1], true);
                    if (view == null) {
                        view = findText(root, parts[1], false);
                    }
                    if (view != null) {
                        break;
                    }
                }
                if (view == null) {
                    throw new IllegalArgumentException("no view shows " + parts[1]);
                }
                while (!view.isClickable() && view.getParent() instanceof View) {
                    view = (View) view.getParent();
                }
                view.performClick();
                break;
            }
            case "type": {
                String[] idText = parts[1].split("=", 2);
                ((TextView) find(idText[0])).setText(idText[1]);
                break;
            }
            case "code": {
                String[] idMobile = parts[1].split("=", 2);
                ((TextView) find(idMobile[0])).setText(app.school.lastCodeSentTo(idMobile[1]));
                break;
            }
            case "back":
                app.top().onBackPressed();
                break;
            default:
                throw new IllegalArgumentException("unknown step " + step);
        }
        app.settle();
    }

    private static View findText(View v, String text, boolean exact) {
        if (v instanceof TextView && v.isShown() && (exact ? ((TextView) v).getText().toString().equals(text)
                : ((TextView) v).getText().toString().contains(text))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text, exact);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void capture() throws Exception {
        Activity activity = app.top();
        String name = String.format("%02d-%s", ++shot, activity.getClass().getSimpleName());
        // One toast serves every tip: the latest text is the tip shown since the last step.
        String tip = ShadowToast.shownToastCount() > tips ? ShadowToast.getTextOfLatestToast() : null;
        tips = ShadowToast.shownToastCount();
        save(activity.getWindow().getDecorView(), name, tip);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            save(dialog.getWindow().getDecorView(), name + "-dialog", null);
        }
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            save(popup.getContentView().getRootView(), name + "-popup", null);
        }
    }

    private static void save(View root, String name, String tip) throws Exception {
        File png = ScreenCapture.save(root, name);
        try (PrintStream out = new PrintStream(new File(png.getParentFile(), name + ".txt"), "UTF-8")) {
            if (tip != null) {
                out.println("Tip \"" + tip + '"');
            }
            dump(root, "", out);
        }
        System.out.println(">> " + png.getAbsolutePath());
        if (tip != null) {
            System.out.println("   Tip \"" + tip + '"');
        }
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
        if (v instanceof WebView) {
            line.append(" url=").append(((WebView) v).getUrl());
        }
        out.println(line);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + "  ", out);
            }
        }
    }
}
