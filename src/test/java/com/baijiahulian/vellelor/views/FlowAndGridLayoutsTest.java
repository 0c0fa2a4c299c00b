/*
 * Robolectric tests measure and lay out three custom ViewGroups directly, with no activity.
 * TXTagSetLayout is measured with an AT_MOST width and an unspecified height to check its wrapping
 * and size. TXRadioGroup and TXSegmentedGroup each get three wrap-content radio buttons in two
 * columns inside an exact 400x500 box. The segmented group is also checked for its sideways
 * overlap margin and the corner radii of its first button. Both groups are checked to request a
 * new layout when the span count changes.
 */
package com.baijiahulian.vellelor.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.baijiahulian.tianxiao.views.dropDownMenu.TXRadioGroup;
import com.baijiahulian.vellelor.views.tag.TXTagSetLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The tag flow and the filter and segment grids measure their rows as they place them. */
@RunWith(RobolectricTestRunner.class)
public class FlowAndGridLayoutsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void tagsOfAWrapContentFlowWrapAtTheParentsWidthBelowTheTallestOfTheRow() {
        TXTagSetLayout tags = new TXTagSetLayout(context, null);
        tags.addView(new View(context), new ViewGroup.LayoutParams(100, 60));
        tags.addView(new View(context), new ViewGroup.LayoutParams(100, 20));
        tags.addView(new View(context), new ViewGroup.LayoutParams(250, 20));
        // Widths 100 and 100 share a row within 300, and 250 can't follow them, so the third view
        // starts a second row below a first row whose tallest view is 60 high.
        tags.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        tags.layout(0, 0, tags.getMeasuredWidth(), tags.getMeasuredHeight());
        // The reported width is the full AT_MOST bound of 300, not the 200 or 250 that a row
        // actually uses.
        assertEquals(300, tags.getMeasuredWidth());
        assertEquals(tags.getChildAt(2).getBottom(), tags.getMeasuredHeight());
    }

    @Test
    public void rowsOfWrapContentButtonsStayInsideAGroupOfFixedHeight() {
        TXRadioGroup filter = new TXRadioGroup(context);
        filter.setSpanCount(2);
        TXSegmentedGroup segments = new TXSegmentedGroup(context);
        segments.setSpanCount(2);
        for (RadioGroup group : new RadioGroup[] {filter, segments}) {
            for (String text : new String[] {"全部", "进行中", "已结束"}) {
                RadioButton button = new RadioButton(context);
                button.setText(text);
                // Three buttons at two per row give two rows, with the third button alone in the
                // second.
                group.addView(button, new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            group.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(500, MeasureSpec.EXACTLY));
            group.layout(0, 0, 400, 500);
            // The third button ending within 500 shows that the second row still fits the fixed
            // height.
            assertTrue(group.getChildAt(2).getBottom() <= 500);
        }

        // The segments' rows run across in the default vertical orientation too: a row starts
        // rounded on the left and the next button overlaps it sideways.
        View second = segments.getChildAt(1);
        ViewGroup.MarginLayoutParams overlap = (ViewGroup.MarginLayoutParams) second.getLayoutParams();
        assertEquals(0, overlap.topMargin);
        assertTrue(overlap.leftMargin < 0);
        // GradientDrawable radii come in x,y pairs for top-left, top-right, bottom-right and
        // bottom-left, so indexes 0 and 6 are the left corners and 2 is the top-right.
        float[] radii = ((GradientDrawable) segments.getChildAt(0).getBackground().getCurrent()).getCornerRadii();
        assertTrue(radii[2] < radii[0] && radii[6] == radii[0]);

        // One column asked for later lays each group out anew.
        filter.setSpanCount(1);
        segments.setSpanCount(1);
        // isLayoutRequested is true right after setSpanCount, with no other call between, so the
        // setter itself asks for the new layout.
        assertTrue(filter.isLayoutRequested() && segments.isLayoutRequested());
    }
}
