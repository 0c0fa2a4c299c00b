/*
 * Exercises two shared UI-kit widgets under Robolectric: a comment view given content longer than
 * its line limit, and a bubble progress dialog whose back control depends on an error. Each test
 * opens its own AppTestSupport in try-with-resources, so the launched screen is closed even when
 * an assertion fails. Each test also calls settle before reading views, so layout and fragment
 * transactions have run first.
 */
package com.vellelor.student.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.uikit.comment.TXCommentView;
import com.baijiahulian.vellelor.views.progress.TXBubbleProgressDialogFragment;
import com.vellelor.student.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommentAndProgressViewsTest {

    /** A comment longer than its line limit shows "全文", which lifts the limit on a tap. */
    @Test
    public void longCommentShowsFullTextButton() throws Exception {
        try (AppTestSupport support = new AppTestSupport()) {
            FrameLayout screen = new FrameLayout(support.launch());
            TXCommentView comment = new TXCommentView(screen.getContext());
            screen.addView(comment);
            support.top().setContentView(screen);
            comment.setMaxTextLine(2);
            // 40 repeats of a 15-character sentence give 600 characters, far more than two lines
            // hold on the test screen, so the view has to truncate.
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < 40; i++) {
                text.append("今天的课堂表现很好，继续加油。");
            }
            // The content is a JSON array with one item whose value is the built text, quoted
            // straight into the string.
            comment.setContent("[{\"type\":1,\"value\":\"" + text + "\"}]", null);
            support.settle();

            TextView fullText = comment.findViewById(R.id.tv_full_text);
            TextView content = comment.findViewById(R.id.tv_text);
            assertEquals(View.VISIBLE, fullText.getVisibility());
            assertEquals("全文", fullText.getText().toString());
            assertEquals(2, content.getMaxLines());

            // The tap flips the label to "收起" and sets the line limit to Integer.MAX_VALUE, which
            // means no limit, rather than to another fixed count.
            fullText.performClick();
            assertEquals("收起", fullText.getText().toString());
            assertEquals(Integer.MAX_VALUE, content.getMaxLines());
        }
    }

    /** The bubble progress dialog offers "返回" only once an upload has failed. */
    @Test
    public void bubbleDialogShowsBackOnlyAfterError() throws Exception {
        try (AppTestSupport support = new AppTestSupport()) {
            FragmentActivity caller = (FragmentActivity) support.launch();
            TXBubbleProgressDialogFragment dialog = TXBubbleProgressDialogFragment.show(
                    caller.getSupportFragmentManager(), "上传中", false);
            support.settle();
            View back = dialog.getView().findViewById(R.id.tv_back);
            // Checked as "not VISIBLE" rather than GONE, so a hidden control passes whether it is
            // INVISIBLE or GONE.
            assertTrue(back.getVisibility() != View.VISIBLE);

            // setError must reveal the back view at once; no settle runs before the visibility
            // check.
            dialog.setError("上传失败");
            assertEquals(View.VISIBLE, back.getVisibility());
            back.performClick();
            support.settle();
            // Either state counts as dismissed: the removal may still be pending after settle, or
            // the fragment is already detached.
            assertTrue(dialog.isRemoving() || !dialog.isAdded());
        }
    }
}
