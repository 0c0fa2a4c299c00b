package com.baijiahulian.tianxiao.manager;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.Nullable;

import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.tianxiao.base.cache.TXUserCache;
import com.baijiahulian.tianxiao.utils.TXAppPermissionUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Hands out the per-account caches and the external common cache, and looks after the app's
 * cache space.
 */
public class TXCacheManager {

    /**
     * Below this much free space on the app's data partition nothing can safely be cached.
     */
    private static final long MIN_FREE_SPACE = 10L * 1024L * 1024L;

    /**
     * Files in the app's cache directories untouched for this long are expired.
     */
    private static final long CACHE_FILE_MAX_AGE = TimeUnit.DAYS.toMillis(7);

    private static final String USER_CACHE_PREFIX = "tx_user_cache_";
    private static final String DEFAULT_USER_CACHE_NAME = USER_CACHE_PREFIX + "default";
    private static final String EXTERNAL_CACHE_DIR = ".tx_cache";
    private static final String EXTERNAL_CACHE_FILE = "tx_external_common_cache.xml";

    private Context mContext;
    /**
     * User caches by campus id; the current one belongs to the account initialised last.
     */
    private final Map<Long, TXUserCache> mUserCaches = new HashMap<>();
    private TXUserCache mCurrentUserCache;
    private TXUserCache mDefaultUserCache;
    private TXUserCache mExternalCommonCache;

    private TXCacheManager() {
    }

    private static class InstanceHolder {
        private static final TXCacheManager INSTANCE = new TXCacheManager();
    }

    public static TXCacheManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public synchronized void init(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * False before init, or when the app's data partition is too full to cache anything.
     */
    public synchronized boolean enableCache() {
        if (mContext == null) {
            return false;
        }
        File filesDir = mContext.getFilesDir();
        return filesDir != null && filesDir.getUsableSpace() >= MIN_FREE_SPACE;
    }

    /**
     * Opens the cache of the account that logged in and makes it the current one. The file is
     * keyed by staff and cache id, so every account and environment keeps its own values.
     */
    public synchronized void initUserCache(long staffId, String cacheId, long campusId) {
        if (mContext == null) {
            return;
        }
        TXUserCache cache = new TXUserCache(mContext.getSharedPreferences(
                USER_CACHE_PREFIX + staffId + "_" + cacheId, Context.MODE_PRIVATE));
        mUserCaches.put(campusId, cache);
        mCurrentUserCache = cache;
    }

    /**
     * The cache of the account for the context's campus; the current account's cache when the
     * context is null or its campus has none; a shared default cache while no account is open.
     */
    public synchronized TXUserCache getUserCache(@Nullable TXContext txContext) {
        if (txContext != null) {
            TXUserCache cache = mUserCaches.get(txContext.getCampusId());
            if (cache != null) {
                return cache;
            }
        }
        if (mCurrentUserCache != null) {
            return mCurrentUserCache;
        }
        if (mDefaultUserCache == null) {
            if (mContext == null) {
                throw new IllegalStateException("TXCacheManager.init(Context) has not been called");
            }
            mDefaultUserCache = new TXUserCache(mContext.getSharedPreferences(
                    DEFAULT_USER_CACHE_NAME, Context.MODE_PRIVATE));
        }
        return mDefaultUserCache;
    }

    /**
     * A cache on the external storage, outside the app's own directories, so its values outlive a
     * reinstall. Null when it cannot be used: no storage permission, no mounted storage, or a
     * system before Android 7.
     */
    @Nullable
    public synchronized TXUserCache getExternalCommonCache() {
        if (mExternalCommonCache != null) {
            return mExternalCommonCache;
        }
        if (mContext == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.N
                || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !TXAppPermissionUtil.isGranted(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return null;
        }
        File dir = new File(new File(Environment.getExternalStorageDirectory(), EXTERNAL_CACHE_DIR),
                mContext.getPackageName());
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        if (!dir.canWrite()) {
            return null;
        }
        mExternalCommonCache = new TXUserCache(mContext.getSharedPreferences(
                new File(dir, EXTERNAL_CACHE_FILE), Context.MODE_PRIVATE));
        return mExternalCommonCache;
    }

    /**
     * Deletes, on a background thread, the files in the app's cache directories that have not
     * been touched for CACHE_FILE_MAX_AGE.
     */
    public void clearExpiredCacheFiles() {
        final Context context;
        synchronized (this) {
            context = mContext;
        }
        if (context == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                long expireBefore = System.currentTimeMillis() - CACHE_FILE_MAX_AGE;
                clearExpiredFiles(context.getCacheDir(), expireBefore);
                clearExpiredFiles(context.getExternalCacheDir(), expireBefore);
            }
        }, "TXCacheCleaner").start();
    }

    private static void clearExpiredFiles(File dir, long expireBefore) {
        if (dir == null) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                clearExpiredFiles(file, expireBefore);
            } else if (file.lastModified() < expireBefore) {
                //noinspection ResultOfMethodCallIgnored
                file.delete();
            }
        }
    }
}
