/** Stand-in for the maker's common library (not served): screen size and dp conversion. */
package com.baijiahulian.common.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtils {

    /** dp to pixels, rounded to the nearest pixel. */
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * getScreenDensity(context) + 0.5f);
    }

    public static int getScreenWidthPixels(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeightPixels(Context context) {
        return metrics(context).heightPixels;
    }

    /** Pixels per dp, e.g. 3.0 on a 480 dpi screen. */
    public static float getScreenDensity(Context context) {
        return metrics(context).density;
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
