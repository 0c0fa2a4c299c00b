/*
 * Records whether a named guide has been shown, as a boolean flag in the per-user cache. One
 * overload runs its callback only while the flag is unset. The other runs every time and tells its
 * callback whether the flag was already set.
 */
package com.baijiahulian.vellelor.utils;

import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.tianxiao.manager.TXCacheManager;

public class TXOnceGuide {
    public static void show(TXContext context, String name, OnceGuideCallback onceGuideCallback) {
        // The flag is written after the callback, so a callback that throws leaves it unset and
        // runs again next time.
        if (!TXCacheManager.getInstance().getUserCache(context).getBoolean(name, false)) {
            onceGuideCallback.onOnceGuide();
            TXCacheManager.getInstance().getUserCache(context).putBoolean(name, true);
        }
    }


    public static void show(TXContext context, String name, OnceGuideCallback2 onceGuideCallback) {
        // isAlreadyExist is false only on the first call for this name; the flag is set afterwards
        // either way.
        onceGuideCallback.onOnceGuide(TXCacheManager.getInstance().getUserCache(context).getBoolean(name, false));
        TXCacheManager.getInstance().getUserCache(context).putBoolean(name, true);
    }

    public interface OnceGuideCallback {
        void onOnceGuide();
    }

    public interface OnceGuideCallback2 {
        void onOnceGuide(boolean isAlreadyExist);
    }
}
