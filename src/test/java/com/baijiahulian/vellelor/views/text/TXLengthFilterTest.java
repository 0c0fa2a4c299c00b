/*
 * A Robolectric test of TXLengthFilter on an EditText, with a limit of 4 chars and a callback that
 * counts the times the limit is hit. It runs on a plain Application, so the app's own start is
 * skipped.
 */
package com.baijiahulian.vellelor.views.text;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.InputFilter;
import android.widget.EditText;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TXLengthFilterTest {

    @Test
    public void cutsInputAtTheLimitWithoutSplittingASurrogatePair() {
        AtomicInteger reached = new AtomicInteger();
        EditText edit = new EditText(RuntimeEnvironment.getApplication());
        edit.setFilters(new InputFilter[] {new TXLengthFilter(4, reached::incrementAndGet)});

        edit.setText("abc");
        // "abc" uses 3 of the 4 chars, so the callback has not run.
        assertEquals(0, reached.get());
        edit.append("\uD83D\uDE00"); // one emoji: two chars, only one fits
        // The emoji is a high and a low surrogate, and only one char of room is left, so the whole
        // pair is dropped rather than half of it.
        assertEquals("abc", edit.getText().toString());
        edit.append("defg");
        assertEquals("abcd", edit.getText().toString());
        // Only "d" of "defg" fits; across the emoji and this append the callback ran once.
        assertEquals(1, reached.get());
        edit.append("x");
        assertEquals("abcd", edit.getText().toString());
        // With no room left, the "x" is dropped and the callback runs again.
        assertEquals(2, reached.get());
    }
}
