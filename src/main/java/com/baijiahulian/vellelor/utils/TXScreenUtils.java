/*
 * Overrides screen brightness for this window only, from 0 (darkest) to 1 (full brightness).
 */
package com.baijiahulian.vellelor.utils;

import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.view.Window;
import android.view.WindowManager;

public class TXScreenUtils {





    public static void setWindowBrightness(@NonNull Window window, @FloatRange(from = 0, to = 1) float brightness) {

        WindowManager.LayoutParams lp = window.getAttributes();
        // A negative value, outside the annotated range, hands control back to the user's system
        // brightness.
        lp.screenBrightness = brightness;
        window.setAttributes(lp);
    }
}
