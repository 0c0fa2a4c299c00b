package com.baijiahulian.tianxiao.base.cache;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;

/**
 * Cache of one account (or of the external common store), kept in its own preferences file.
 * Instances are made and handed out by TXCacheManager.
 */
public class TXUserCache extends TXSharedPreferencesCache {

    private final SharedPreferences mPreferences;

    public TXUserCache(@NonNull SharedPreferences preferences) {
        mPreferences = preferences;
    }

    @Override
    protected SharedPreferences getPreferences() {
        return mPreferences;
    }
}
