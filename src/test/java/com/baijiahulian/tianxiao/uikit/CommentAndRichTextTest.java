/*
 * Robolectric tests put two rich-content views into a launched caller's content view and check
 * them against JSON item lists. In the assertions, type 1 items are text, 2 are images and 3 are
 * voices with seconds. The comment test feeds a list to TXCommentView and checks how its text,
 * voice and image children render. The editor test loads, types into and extends
 * TXRichTextEditView, then reads the items back with getEditData. Both call app.settle() before
 * asserting so that posted work has run.
 */
package com.baijiahulian.tianxiao.uikit;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.baijiahulian.tianxiao.model.TXRichTextLocalModel;
import com.baijiahulian.tianxiao.uikit.comment.TXCommentView;
import com.baijiahulian.tianxiao.uikit.richtext.TXRichTextEditView;
import com.vellelor.student.AppTestSupport;
import com.vellelor.student.R;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AccountManager;

/** A comment shown and a rich text edited in a caller's screen after the app's start. */
@RunWith(RobolectricTestRunner.class)
public class CommentAndRichTextTest {
    private AppTestSupport app;
    private ViewGroup screen;

    @Before
    public void setUp() throws Exception {
        AccountManager.Companion.getInstance().clearAccount();
        app = new AppTestSupport();
        Activity caller = app.launch();
        screen = caller.findViewById(android.R.id.content);
    }

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void aCommentShowsItsTextVoiceAndImagesFromTheData() throws Exception {
        TXCommentView comment = new TXCommentView(screen.getContext());
        screen.addView(comment);
        // Two text items separated by a voice, followed by two images; the trailing 42 is passed
        // along and nothing in the test checks it.
        comment.setContent("[{\"type\":1,\"value\":\"读得很流利\"},"
                + "{\"type\":3,\"value\":\"http://files.example/v.mp3\",\"seconds\":12},"
                + "{\"type\":1,\"value\":\"注意停顿\"},"
                + "{\"type\":2,\"value\":\"http://files.example/1.jpg\"},"
                + "{\"type\":2,\"value\":\"http://files.example/2.jpg\"}]", 42);
        app.settle();

        // Both text items land in one TextView joined by a newline, even though a voice item stood
        // between them.
        assertEquals("读得很流利\n注意停顿", ((TextView) comment.findViewById(R.id.tv_text)).getText().toString());
        ViewGroup voices = comment.findViewById(R.id.ll_voices);
        assertEquals(1, voices.getChildCount());
        // The voice's seconds value of 12 is shown as minutes and seconds, "00:12".
        assertEquals("00:12", ((TextView) voices.findViewById(R.id.tv_audio_duration)).getText().toString());
        GridView images = comment.findViewById(R.id.gv_images);
        assertEquals(View.VISIBLE, images.getVisibility());
        // Each image item becomes one grid adapter entry, so two images give a count of 2.
        assertEquals(2, images.getAdapter().getCount());
        assertEquals(View.GONE, comment.findViewById(R.id.rl_big_image).getVisibility());
    }

    @Test
    public void theRichTextEditorGivesBackWhatWasLoadedTypedAndInserted() throws Exception {
        TXRichTextEditView editor = new TXRichTextEditView(screen.getContext());
        screen.addView(editor);
        editor.setContent("[{\"type\":1,\"value\":\"今天的作业\"},"
                + "{\"type\":2,\"value\":\"http://files.example/a.jpg\",\"width\":300,\"height\":200}]");
        ((EditText) editor.findViewById(R.id.et_text)).append("：第3课");
        // The voice of 5 seconds is added after the image, becoming the third item.
        editor.insertVoice("/sdcard/Music/answer.mp3", 5);
        app.settle();

        List<TXRichTextLocalModel> data = editor.getEditData();
        // Three items: the merged text, the image with its width of 300 kept, and the voice.
        assertEquals(3, data.size());
        assertEquals(1, data.get(0).type);
        assertEquals("今天的作业：第3课", data.get(0).value);
        assertEquals(2, data.get(1).type);
        assertEquals("http://files.example/a.jpg", data.get(1).value);
        assertEquals(300, data.get(1).width);
        assertEquals(3, data.get(2).type);
        assertEquals(5, data.get(2).seconds);
    }
}
