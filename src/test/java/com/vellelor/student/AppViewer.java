package com.vellelor.student;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;


/**
 * The start command, not a test: starts the school API and analytics stand-ins, points the app at
 * them through its own settings (test channel, environment LOCAL, local host; the analytics base
 * address), starts the app from the manifest's launcher under Robolectric, and lets a person drive
 * it:
 *
 *   mvn test -Dtest=AppViewer -Dsteps="type:et_mobile=13800000001;tap:btn_send_code;code:et_code=13800000001;tap:btn_login"
 *
 * Steps, separated by ';': tap:ID (click the view), tapText:TEXT (click the first view whose text holds TEXT),
 * type:ID=TEXT, code:ID=MOBILE (type the last code the stand-in sent to MOBILE), back. After the start and each step it writes
 * target/screenshots/NN-Screen.png and .txt (the view tree with ids, texts and bounds), and prints
 * the tree. -Dqualifiers=… (e.g. xlarge-land) starts it on another screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class AppViewer {
    private AppTestSupport app;
    private int shot;

    @Test
    public void view() throws Exception {
        String qualifiers = System.getProperty("qualifiers", "");
        if (!qualifiers.isEmpty()) {
            RuntimeEnvironment.setQualifiers("+" + qualifiers);
        }
        try (AppTestSupport support = new AppTestSupport()) {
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

    private View find(String id) {
        Activity activity = app.top();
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

    private void act(String step) throws Exception {
        String[] parts = step.split(":", 2);
        switch (parts[0]) {
            case "tap":
                find(parts[1]).performClick();
                break;
            case "tapText": {
                View view = findText(app.top().getWindow().getDecorView(), parts[1]);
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

    private static View findText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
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
