/*
 * A Robolectric test of TXSharePosterActivity launched after a login through AppTestSupport. A
 * model with teacher, student, content and share URL goes to launch, and the top activity is
 * checked for its campus name. Tapping 分享 and settling puts the share dialog under the child
 * manager of the "poster.1" fragment. Tapping 保存图片 there is checked through the toast and through
 * a single POSTER_ file in the public Pictures directory. The account is cleared in both setUp and
 * tearDown, so the login made here does not outlive the test.
 */
package com.baijiahulian.vellelor.ui.poster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.baijiahulian.vellelor.model.TXSharePosterModel;
import com.vellelor.student.AppTestSupport;
import com.vellelor.student.Taps;
import com.vellelor.student.R;
import com.vellelor.student.ui.TXMainActivity;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import unnamed.AccountManager;

/**
 * The share poster started after a login: the campus the school API stand-in answers for the
 * account's campus, and the poster saved to the gallery.
 */
@RunWith(RobolectricTestRunner.class)
public class TXSharePosterActivityTest {
    private AppTestSupport app;

    @Before
    public void setUp() throws Exception {
        app = new AppTestSupport();
        AccountManager.Companion.getInstance().clearAccount();
    }

    @After
    public void tearDown() {
        AccountManager.Companion.getInstance().clearAccount();
        app.close();
    }

    @Test
    public void showsTheCampusAndSavesThePosterToTheGallery() throws Exception {
        TXSharePosterModel model = new TXSharePosterModel();
        model.teacherName = "王老师";
        model.studentName = "张小明";
        model.content = "本周进步很大";
        model.shareUrl = "http://127.0.0.1/poster";
        // login() returns the main activity, which is the context the poster screen is launched
        // from.
        TXSharePosterActivity.launch(login(), model);
        app.settle();
        AppCompatActivity poster = (AppCompatActivity) app.top();
        // The model sets no campus, so the name shown is what the activity loaded for the
        // logged-in account.
        assertEquals("中关村校区", ((TextView) poster.findViewById(R.id.tv_campus_name)).getText().toString());

        // The share dialog opens only once every image of the poster, the campus logo too, has loaded.
        Taps.tapText(poster.getWindow().getDecorView(), "分享");
        app.settle();
        DialogFragment share = (DialogFragment) poster.getSupportFragmentManager().findFragmentByTag("poster.1")
                .getChildFragmentManager().findFragmentByTag("TXShareDialogFragment");
        assertNotNull(share);
        // Clears earlier toasts so that getTextOfLatestToast can only return the one from the
        // save.
        ShadowToast.reset();
        Taps.tapText(share.getDialog().getWindow().getDecorView(), "保存图片");
        // Idling runs the save's posted result before the toast and the files are checked.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast());
        // Exactly one file is expected, so the Pictures directory must hold none before the save.
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName(), saved[0].getName().startsWith("POSTER_"));
    }

    private TXMainActivity login() throws Exception {
        // Logs in with this phone number and casts the resulting screen to TXMainActivity.
        return (TXMainActivity) app.login("13800000001");
    }
}
