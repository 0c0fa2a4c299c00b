/*
 * Classifies the device by Android's screen size bucket from the current configuration: isTablet
 * accepts large or bigger, isBigTablet accepts only xlarge or bigger.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

public final class ScreenUtilsKt {
    // 屏幕尺寸为large及以上
    public static final boolean isTablet(Context context) {
        Resources resources = context.getResources();
        // The mask keeps only the size bits of screenLayout. For example, LARGE (3) passes here
        // but fails isBigTablet, which needs at least XLARGE (4).
        return (resources.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    // 屏幕尺寸为xlarge
    public static final boolean isBigTablet(Context context) {
        Resources resources = context.getResources();
        return (resources.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }
}
