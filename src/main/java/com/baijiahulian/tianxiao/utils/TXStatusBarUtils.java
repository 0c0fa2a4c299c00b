/*
 * Changes the status bar's color, transparency and icon shade across Android releases and two
 * vendor systems. The static block probes once, by reflection, for MIUI's window flag class and
 * for Flyme's LayoutParams fields, and records each result in sMIUILightMode or sFlymeLightMode.
 * setStatusBarLightMode and setStatusBarDarkMode try MIUI, then Flyme, then the Android 6.0 system
 * UI flag, and stop at the first that succeeds. setStatusBarColor uses that result. When light
 * mode cannot be set, or the device runs 4.4, it falls back to a translucent status bar with a
 * SystemBarTintManager tint view and fitsSystemWindows on the content root.
 */
package com.baijiahulian.tianxiao.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.base.log.TXLog;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class TXStatusBarUtils {

    private static final String TAG = TXStatusBarUtils.class.getSimpleName();
    /**
     * Set once in the static block. It is true only if the MIUI LayoutParams class and its dark
     * mode field resolve, and it gates every MIUISetStatusBarLightMode call.
     */
    private static boolean sMIUILightMode;
    /**
     * Set once in the static block. It is true only if both Meizu LayoutParams fields exist and
     * can be made accessible, and it gates FlymeSetStatusBarLightMode.
     */
    private static boolean sFlymeLightMode;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Class<?> MiuiWindowManagerLayoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = MiuiWindowManagerLayoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                sMIUILightMode = true;
                TXLog.e(TAG, "sMIUILightMode = true");
            } catch (Throwable e) {
                TXLog.e(TAG, e);
                sMIUILightMode = false;
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                sFlymeLightMode = true;
                TXLog.e(TAG, "sFlymeLightMode = true");
            } catch (Throwable e) {
                TXLog.e(TAG, e);
                sFlymeLightMode = false;
            }
        }
    }


    /**
     * On 5.0+ the color is applied directly, and a fallback is used only when lightStatusBar is
     * requested and no light-mode route succeeds. On 4.4 it tints through a translucent bar
     * whenever fitSystem is true. Below 4.4, or on 4.4 without fitSystem, it does nothing.
     */
    @SuppressWarnings("deprecation")
    public static void setStatusBarColor(Activity activity, @ColorInt int statusColor, boolean lightStatusBar, boolean fitSystem) {
        //5.0及以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The translucent flag must be cleared first, because Window.setStatusBarColor has no
            // effect while FLAG_TRANSLUCENT_STATUS is set.
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().setStatusBarColor(statusColor);
            //亮色模式设置失败时的处理
            if (lightStatusBar && !setStatusBarLightMode(activity)) {
                // With fitSystem, the bar is made translucent and a tint view of statusColor is
                // drawn behind it. The content root is inset through fitsSystemWindows so that it
                // starts below the bar.
                if (fitSystem) {
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    setFitsSystemWindows(activity, true);
                    SystemBarTintManager tintHelper = new SystemBarTintManager(activity);
                    tintHelper.setStatusBarTintEnabled(true);
                    tintHelper.setStatusBarTintColor(statusColor);

                } else {
                    // Without fitSystem, statusColor is replaced by the TX_CO_BLACK_30 color
                    // resource.
                    activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.TX_CO_BLACK_30));
                }
            }
        } else if (fitSystem && Build.VERSION.SDK_INT >= 19) {
            if (lightStatusBar) {
                setStatusBarLightMode(activity);
            }
            // This is the same tint-view route as the 5.0+ fallback, but on 4.4 it is reached
            // whenever fitSystem is true, and light mode is attempted first through the vendor
            // routes.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //设置图片在状态栏下面显示，而不是在原来的界面下移状态栏的高度
            //true 状态栏颜色根据背景色改变
            //false 状态栏颜色恒定 需要用透明色板挡住状态栏，才有颜色
            setFitsSystemWindows(activity, true);
            SystemBarTintManager tintHelper = new SystemBarTintManager(activity);
            tintHelper.setStatusBarTintEnabled(true);
            tintHelper.setStatusBarTintColor(statusColor);
        }
    }

    /**
     * Resolves the color resource to its int value and passes the same flags on to
     * setStatusBarColor.
     */
    public static void setStatusBarColorRes(Activity activity, @ColorRes int color, boolean lightStatusBar, boolean fitSystem) {
        setStatusBarColor(activity, ContextCompat.getColor(activity, color), lightStatusBar, fitSystem);
    }

    /**
     * Lets content draw under the status bar. It returns true when a transparent (5.0+) or
     * translucent (4.4) bar was set, and false below 4.4, where the window is left unchanged.
     */
    public static boolean setStatusBarTransParent(Activity activity) {
        //5.0及以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            //取消设置Window半透明的Flag
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //设置系统栏可见性标识 稳定的fullScreen
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //设置Window为可以管理窗口装饰
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏为完全透明
            //若不行 也可以采用兼容4.4版本的动态创建占位View的方法
            window.setStatusBarColor(Color.TRANSPARENT);
            return true;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 4.4 has no setStatusBarColor, so only the translucent flag is available here.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            return true;
        }
        return false;
    }

    //页面根布局的属性，此属性属于是否预留空间，方便View整体上移或者下移，避免被状态栏挡住
    private static void setFitsSystemWindows(Activity activity, boolean fitSystem) {
        // Takes the first child of the window's content frame, which is the root of the layout
        // given to setContentView. Before that call there is no child, and nothing is changed.
        ViewGroup contentFrameLayout = (ViewGroup) activity.findViewById(android.R.id.content);
        View parentView = contentFrameLayout.getChildAt(0);
        if (parentView != null) {
            ViewCompat.setFitsSystemWindows(parentView, fitSystem);
        }
    }


    /**
     * 设置状态栏亮色模式(黑色图标)
     *
     * @param activity activity
     */
    public static boolean setStatusBarLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Each vendor route is tried only when its probe succeeded. A false return falls
            // through to the next route instead of ending the method.
            if (sMIUILightMode && MIUISetStatusBarLightMode(activity, true)) {
                return true;
            }
            if (sFlymeLightMode && FlymeSetStatusBarLightMode(activity, true)) {
                return true;
            }
        }
        // Reached when no vendor route succeeded. It returns false below 6.0, and
        // setStatusBarColor treats that as a failed light mode.
        return ApiSetStatusBarLightMode(activity, true);
    }

    /**
     * 设置状态栏暗色模式(白色图标)
     *
     * @param activity activity
     */

    public static boolean setStatusBarDarkMode(Activity activity) {
        // Mirrors setStatusBarLightMode with dark set to false, so whichever route succeeds first
        // clears its dark icon flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (sMIUILightMode && MIUISetStatusBarLightMode(activity, false)) {
                return true;
            }
            if (sFlymeLightMode && FlymeSetStatusBarLightMode(activity, false)) {
                return true;
            }
        }
        return ApiSetStatusBarLightMode(activity, false);
    }

    /**
     * 设置MIUI状态栏字体图标颜色
     *
     * @param activity
     * @return MIUI设置成功返回true
     */
    private static boolean MIUISetStatusBarLightMode(Activity activity, boolean darkmode) {
        // Starts true, so a successful reflective call returns true even if the API call below is
        // skipped below 6.0 or throws. A null window yields false.
        boolean result = true;
        Window window = activity.getWindow();
        if (window != null) {
            Class clazz = window.getClass();
            Field field;
            try {
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // The field is static, so the argument passed to getInt is ignored.
                int darkModeFlag = field.getInt(layoutParams);
                // setExtraFlags takes a value and a mask. Passing the flag as both sets it, and
                // passing 0 with the flag as mask clears only that bit.
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (darkmode) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
            } catch (Exception e) {
                TXLog.e(TAG, e);
                return false;
            }

            try {
                // Also sets or clears the standard 6.0 flag so that it matches the MIUI flag.
                // Exceptions here are logged and do not change the result.
                ApiSetStatusBarLightMode(activity, darkmode);
            } catch (Exception e) {
                TXLog.e(TAG, e);
            }
        } else {
            result = false;
        }

        return result;
    }

    /**
     * 设置状态栏图标为深色和魅族特定的文字风格
     * 可以用来判断是否为Flyme用户
     *
     * @param activity 需要设置的activity
     * @param dark     是否把状态栏字体及图标颜色设置为深色
     * @return boolean 成功执行返回true
     */
    private static boolean FlymeSetStatusBarLightMode(Activity activity, boolean dark) {
        boolean result = false;
        Window window = activity.getWindow();
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The flag constant is static, so getInt takes null, while meizuFlags is read from
                // this window's own LayoutParams.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    // A read-modify-write of a single bit keeps any other Meizu flags. For
                    // example, value 0b100 with bit 0b001 becomes 0b101, and clearing the bit
                    // gives back 0b100.
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // Editing lp alone does not reach the window; setAttributes reapplies the edited
                // parameters.
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {
                TXLog.e(TAG, e);
            }
        }
        return result;
    }

    /**
     * 设置Api状态栏字体图标黑色
     * 需要6.0及以上
     *
     * @param activity window的管理者
     * @param dark     true为设置黑色字体图标，false为设置白色字体图标
     * @return 成功设置返回true
     */
    private static boolean ApiSetStatusBarLightMode(Activity activity, boolean dark) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from 6.0, so below that nothing is changed
        // and false is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The current visibility is read and only the light-status-bar bit is toggled. Flags
            // set elsewhere, such as LAYOUT_FULLSCREEN from setStatusBarTransParent, are kept.
            if (dark) {
                // 状态栏字体图标黑色
                activity.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                // 清除标志，状态栏字体图标白色
                activity.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            return true;
        }
        return false;
    }

    /**
     * get the height of status bar
     *
     * @param context context
     * @return status bar height
     */
    public static int getStatusBarHeight(Context context) {
        int height = 0;
        // Looks up the framework's status_bar_height dimension by name. getIdentifier returns 0
        // when the dimension is absent, and the method then returns 0 instead of throwing.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            // The dimension is converted to whole pixels for this context's display density.
            height = context.getResources().getDimensionPixelSize(resourceId);
        }

        return height;
    }


}
