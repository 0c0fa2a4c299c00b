package com.baijiahulian.tianxiao.base.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide cache shared by every account, kept in the app's private preferences. The Sync
 * methods write to disk before they return; the others write in the background.
 */
public class TXCommonCache extends TXSharedPreferencesCache {

    private static final String PREFERENCES_NAME = "tx_common_cache";

    private volatile SharedPreferences mPreferences;

    private TXCommonCache() {
    }

    private static class InstanceHolder {
        private static final TXCommonCache INSTANCE = new TXCommonCache();
    }

    public static TXCommonCache getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Opens the preferences file. Later calls keep the file already opened.
     */
    public void init(Context context) {
        if (mPreferences == null) {
            synchronized (this) {
                if (mPreferences == null) {
                    mPreferences = context.getApplicationContext()
                            .getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
                }
            }
        }
    }

    @Override
    protected SharedPreferences getPreferences() {
        SharedPreferences preferences = mPreferences;
        if (preferences == null) {
            throw new IllegalStateException("TXCommonCache.init(Context) has not been called");
        }
        return preferences;
    }

    public void putIntSync(String key, int value) {
        getPreferences().edit().putInt(key, value).commit();
    }

    public void putLongSync(String key, long value) {
        getPreferences().edit().putLong(key, value).commit();
    }

    public void putStringSync(String key, String value) {
        getPreferences().edit().putString(key, value).commit();
    }

    public void removeSync(String key) {
        getPreferences().edit().remove(key).commit();
    }
}
