/*
 * Reports screen sizes in pixels and converts dp and sp values. It decides whether the device has
 * an elongated full screen from the real display's aspect ratio. getFullActivityHeight uses
 * isAllScreenDevice to choose between the display-metrics height and the real display height,
 * which is cached per orientation in mRealSizes. The all-screen check runs once, and its result is
 * kept in static fields for the life of the process.
 */
package com.baijiahulian.tianxiao.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.WindowManager;

import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.tianxiao.manager.TXContextManager;

public class TXDisplayUtils {
    /**
     * These are the indexes into mRealSizes, one cached size per orientation.
     */
    private static final int PORTRAIT = 0;
    private static final int LANDSCAPE = 1;

    /**
     * Slot 0 holds the portrait real size and slot 1 the landscape one. A slot stays null until
     * first needed and is never refreshed after that.
     */
    @NonNull
    private static volatile Point[] mRealSizes = new Point[2];

    private static volatile boolean mIsAllScreenDevice;

    /**
     * Once this is true, later calls return the stored mIsAllScreenDevice without querying the
     * display again.
     */
    private static volatile boolean mHasCheckAllScreen;

    /**
     * 当前手机的实际屏幕高度
     *
     * @return 高度
     */
    public static int getFullActivityHeight(Context context) {
        if (!isAllScreenDevice()) {
            return getNormalScreenHeight(context);
        }
        return getAllScreenHeight(context);
    }

    private static int getAllScreenHeight(Context context) {
        // Below API 21 the display-metrics height is used instead of the real size.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return getNormalScreenHeight(context);
        }

        int orientation = context.getResources().getConfiguration().orientation;
        // Any orientation other than portrait, including undefined, uses the landscape slot.
        int landscapeFlag = orientation == Configuration.ORIENTATION_PORTRAIT ? PORTRAIT : LANDSCAPE;

        if (mRealSizes[landscapeFlag] == null) {
            WindowManager windowManager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
            if (windowManager == null) {
                return getNormalScreenHeight(context);
            }
            Display display = windowManager.getDefaultDisplay();
            Point outPoint = new Point();
            // 可能有虚拟按键的情况
            display.getRealSize(outPoint);
            mRealSizes[landscapeFlag] = outPoint;
        }

        return mRealSizes[landscapeFlag].y;
    }

    private static int getNormalScreenHeight(Context context) {
        // heightPixels can leave out system decorations such as a navigation bar, which is why
        // all-screen devices use the real size instead.
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isAllScreenDevice() {
        if (mHasCheckAllScreen) {
            return mIsAllScreenDevice;
        }

        // The flag is set before the result is known, so the early return below API 21 is also
        // cached as false.
        mHasCheckAllScreen = true;
        mIsAllScreenDevice = false;

        //低于 API 21的，都不会是全面屏。。。
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }

        WindowManager windowManager = (WindowManager)
                TXContextManager.getInstance().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            Point point = new Point();
            display.getRealSize(point);
            float width, height;
            // Dividing the long side by the short side makes the ratio the same in either
            // orientation.
            if (point.x < point.y) {
                width = point.x;
                height = point.y;
            } else {
                width = point.y;
                height = point.x;
            }
            // For example, 1080x2160 gives 2.0 and counts as all-screen, while 1080x1920 gives
            // about 1.78 and does not.
            if (height / width >= 1.97f) {
                mIsAllScreenDevice = true;
            }
        }

        return mIsAllScreenDevice;
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looks up the system status_bar_height dimension by name and returns 0 when that resource
        // is not found.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    public static int dp2px(float dpValue) {
        // Uses the application context from TXContextManager, so callers need not pass a context.
        return DisplayUtils.dip2px(TXContextManager.getInstance().getApplicationContext(), dpValue);
    }

    public static int sp2px(float spValue) {
        final float scale = TXContextManager.getInstance().getApplicationContext().getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 14sp at a
        // scale of 2.75 gives 38.5, then 39.0, then 39.
        return (int) (spValue * scale + 0.5f);
    }
}
