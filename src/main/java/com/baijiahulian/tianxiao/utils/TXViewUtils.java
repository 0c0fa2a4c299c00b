/*
 * Checks whether an EditText can scroll vertically, and filters repeated clicks on the same view
 * within a short interval.
 */
package com.baijiahulian.tianxiao.utils;

import android.os.Build;
import android.widget.EditText;

public class TXViewUtils {

    public static boolean canEditTextScrollVertically(EditText editText) {
        if (Build.VERSION.SDK_INT >= 14) {
            return editText.canScrollVertically(-1) || editText.canScrollVertically(0);
        }

        return canEditTextScrollVerticallyBeforeAPI14(editText);
    }

    public static boolean canEditTextScrollVerticallyBeforeAPI14(EditText editText) {
        // The scrollable range is the text layout's height minus the area left for text after
        // compound paddings. For example, layout 500, view 300 and paddings 20 and 20 give 240,
        // and scrollY 0 returns true since 0 < 239. A text shorter than the view gives a negative
        // range and returns false.
        int scrollY = editText.getScrollY();
        //获取滚动界面距离底部长度
        int verticalOffset = editText.getLayout().getHeight() -
                (editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());

        if (verticalOffset == 0) {
            return false;
        }

        return scrollY > 0 || scrollY < verticalOffset - 1;
    }


    /**
     * Returns true when viewId matches the previous call and fewer than 180 ms have passed. The
     * state is updated on every call, so clicks at 0, 100 and 300 ms on one view return false,
     * true, false.
     */
    public static synchronized boolean isFastDoubleClick(int viewId) {
        boolean flag = false;
        long currentClickTime = System.currentTimeMillis();
        flag = viewId == sLastClickViewId && currentClickTime - sLastClickTime < FAST_CLICK_INTERVAL_TIME;
        sLastClickViewId = viewId;
        sLastClickTime = currentClickTime;
        return flag;
    }

    private static long sLastClickTime;
    private static int sLastClickViewId;
    private static final int FAST_CLICK_INTERVAL_TIME = 180;
}
