/*
 * Logs in, then launches the cloud-disk picker from a bare Caller activity and walks it: the
 * repositories, a folder, its subfolder, the per-type selection limits and the result applied to
 * the caller. The names, row and select helpers find rows by their visible tv_file_name views and
 * climb to the RecyclerView item that holds each name; select then idles the main looper so counts
 * and toasts are current. A second launch through launchToLastSelected must reopen at the last
 * picked file's folder.
 */
package com.baijiahulian.tianxiao.ui.repo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baijiahulian.tianxiao.model.TXMediaModel;
import com.vellelor.student.AppTestSupport;
import com.vellelor.student.R;
import com.vellelor.student.ui.TXMainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import unnamed.AccountManager;

/**
 * The cloud-disk picker as a caller starts it after a login, against the school API stand-in's
 * seeded disk: two images, one audio and one video may be picked.
 */
@RunWith(RobolectricTestRunner.class)
public class TXRepoIndexActivityTest {
    private AppTestSupport app;

    /** A caller of the picker: keeps the result it is handed. */
    public static class Caller extends Activity {
        /**
         * Set only for request code 5, the code the picker is launched with.
         */
        int resultCode;
        Intent result;

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode == 5) {
                this.resultCode = resultCode;
                result = data;
            }
        }
    }

    @Before
    public void setUp() throws Exception {
        app = new AppTestSupport();
        // The account is cleared before and after the test, and the test logs in itself.
        AccountManager.Companion.getInstance().clearAccount();
    }

    @After
    public void tearDown() {
        AccountManager.Companion.getInstance().clearAccount();
        app.close();
    }

    @Test
    public void picksWithinTheLimitsAndAppliesToTheCaller() throws Exception {
        TXMainActivity main = login();
        // setup() takes the Caller to the resumed state; it is listed in app.screens alongside the
        // screens app launched.
        ActivityController<Caller> caller = Robolectric.buildActivity(Caller.class).setup();
        app.screens.add(caller);
        TXRepoIndexActivity.launch(caller.get(), main, 2, 1, 1, false, 7, 5);
        app.settle();
        Activity index = app.top();
        // the repositories, the latest changed first
        assertEquals(Arrays.asList("数学资料", "语文资料"), names(index));

        // A repository row opens a folder screen; a subfolder row then changes that same screen's
        // list in place.
        row(index, "数学资料").performClick();
        app.settle();
        Activity folder = app.top();
        assertEquals(Arrays.asList("分数", "分数练习.txt"), names(folder));
        row(folder, "分数").performClick();
        app.settle();
        assertEquals(Arrays.asList("分数墙.png", "分数的意义.mp4", "分数饼图.png", "数轴.png"), names(folder));

        select(folder, "分数饼图.png");
        // Back to the repositories: their bar counts the file picked in the folder.
        folder.onBackPressed();
        folder.onBackPressed();
        app.settle();
        // One image picked of the image limit of 2.
        assertEquals("1/2", ((TextView) index.findViewById(R.id.tv_image_count)).getText().toString());
        row(index, "数学资料").performClick();
        app.settle();
        folder = app.top();
        row(folder, "分数").performClick();
        app.settle();

        select(folder, "数轴.png");
        // Reset so the toast checked is the one the refused third image shows.
        ShadowToast.reset();
        select(folder, "分数墙.png");
        assertEquals("该类型文件已达上限", ShadowToast.getTextOfLatestToast());
        // The video is still accepted under its own limit, and the image count stays 2/2.
        select(folder, "分数的意义.mp4");
        assertEquals("2/2", ((TextView) folder.findViewById(R.id.tv_image_count)).getText().toString());

        folder.findViewById(R.id.tv_apply).performClick();
        app.settle();
        assertTrue(index.isFinishing());
        assertEquals(Activity.RESULT_OK, caller.get().resultCode);
        List<TXMediaModel> media = caller.get().result.getParcelableArrayListExtra(TXRepoIndexActivity.INTENT_OUT_LIST_SELECTED_MODEL);
        // Three items in the order picked: the two images, then the video; types 0 and 2 mark the
        // image and the video here.
        assertEquals(3, media.size());
        assertEquals(0, media.get(0).getType());
        assertTrue(media.get(0).getUrl(), media.get(0).getUrl().endsWith("/repo-files/6001/fraction-pie.png"));
        assertEquals(640, media.get(0).getWidth());
        assertEquals(2, media.get(2).getType());
        assertTrue(media.get(2).getCoverUrl().endsWith("/repo-files/6005/fraction-lesson-cover.png"));

        // The next pick opens the last file's folder; leaving it shows the repositories.
        TXRepoIndexActivity.launchToLastSelected(caller.get(), main, 2, 1, 1, false, 7, 5);
        app.settle();
        Activity last = app.top();
        assertEquals(Arrays.asList("分数墙.png", "分数的意义.mp4", "分数饼图.png", "数轴.png"), names(last));
        last.onBackPressed();
        last.onBackPressed();
        app.settle();
        assertEquals(Arrays.asList("数学资料", "语文资料"), names(app.top()));
    }

    private TXMainActivity login() throws Exception {
        return (TXMainActivity) app.login("13800000001");
    }

    /** The names of the rows shown, top to bottom. */
    private static List<String> names(Activity screen) {
        List<String> names = new ArrayList<>();
        for (TextView name : nameViews(screen.getWindow().getDecorView(), new ArrayList<>())) {
            names.add(name.getText().toString());
        }
        return names;
    }

    private static List<TextView> nameViews(View root, List<TextView> found) {
        // Depth-first walk that keeps only shown tv_file_name views, in layout order, and does not
        // descend below a match.
        if (root.getId() == R.id.tv_file_name && root.isShown()) {
            found.add((TextView) root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                nameViews(((ViewGroup) root).getChildAt(i), found);
            }
        }
        return found;
    }

    /** The list row showing this name. */
    private static View row(Activity screen, String name) {
        for (TextView view : nameViews(screen.getWindow().getDecorView(), new ArrayList<>())) {
            if (name.contentEquals(view.getText())) {
                View row = view;
                // The item view is the ancestor whose parent is the RecyclerView; clicks on it
                // open the entry.
                while (!(row.getParent() instanceof RecyclerView)) {
                    row = (View) row.getParent();
                }
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static void select(Activity screen, String name) {
        row(screen, name).findViewById(R.id.iv_selected).performClick();
        // Runs the posted main-thread work so the selection's counts and toasts are current.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
