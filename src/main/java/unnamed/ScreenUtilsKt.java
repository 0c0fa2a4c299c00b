package unnamed;

import android.content.Context;
import android.content.res.Resources;

public final class ScreenUtilsKt {
    // 屏幕尺寸为large及以上
    public static final boolean isTablet(Context $this$isTablet) {
        Resources resources = $this$isTablet.getResources();
        // Masks the size bits of screenLayout. 3 is SCREENLAYOUT_SIZE_LARGE, so both large and
        // xlarge match.
        return (resources.getConfiguration().screenLayout & 15) >= 3;
    }

    // 屏幕尺寸为xlarge
    public static final boolean isBigTablet(Context $this$isBigTablet) {
        Resources resources = $this$isBigTablet.getResources();
        // 4 is SCREENLAYOUT_SIZE_XLARGE.
        return (resources.getConfiguration().screenLayout & 15) >= 4;
    }
}
