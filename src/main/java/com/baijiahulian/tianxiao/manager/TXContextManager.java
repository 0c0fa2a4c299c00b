/*
 * Process-wide singleton that holds the application Context and a foreground flag, which other
 * code flips through the two lifecycle methods. init must run first; until then
 * getApplicationContext returns null and getString returns an empty string.
 */
package com.baijiahulian.tianxiao.manager;

import android.content.Context;
import android.support.annotation.StringRes;

public class TXContextManager {
    private Context mApplicationContext;
    private boolean mAppForeground = false;

    private TXContextManager() {
    }

    /**
     * The holder class delays building the instance until getInstance first touches it, and class
     * loading makes that one-time construction thread-safe.
     */
    static class InstanceHolder {
        public static final TXContextManager instance = new TXContextManager();

        private InstanceHolder() {
        }
    }

    public static TXContextManager getInstance() {
        return InstanceHolder.instance;
    }

    public void init(Context context) {
        mApplicationContext = context.getApplicationContext();
    }

    public Context getApplicationContext() {
        return mApplicationContext;
    }

    public boolean isAppForeground() {
        return mAppForeground;
    }

    public void applicationDidEnterForeground() {
        mAppForeground = true;
    }

    public void applicationDidEnterBackground() {
        mAppForeground = false;
    }

    public String getString(@StringRes int resId) {
        if (mApplicationContext == null)
            return "";
        return mApplicationContext.getString(resId);
    }
}
