/*
 * Tracks, per request path, when data was last stamped and whether that stamp is still younger
 * than a given age. Memory stamps sit in a shared static table, while disk stamps go to a
 * preferences file and are copied into memory when first read. Until init runs, disk stamps are
 * dropped and uncached lookups return 0.
 */
package com.baijiahulian.tianxiao.base.network;

import android.content.Context;

import com.baijiahulian.common.cache.sp.SharePreferenceUtil;
import com.baijiahulian.tianxiao.base.log.TXLog;
import com.baijiahulian.tianxiao.base.network.model.TXAgePeriodModel;

import java.util.Hashtable;

public class TXAgePeriodManager {
    private static final String TAG = "TXAgePeriodManager";
    private static Hashtable<String, Long> mCache = new Hashtable<>();
    private static SharePreferenceUtil mSharePreferenceUtil = null;

    /**
     * Empties the memory table and points disk storage at the named preferences file.
     */
    public static void init(Context context, String name) {
        mCache.clear();
        mSharePreferenceUtil = new SharePreferenceUtil(context, name);
    }

    public static void putAge(String path, TXAgePeriodModel period) {
        long currentTime = System.currentTimeMillis();
        // Disk stamps drop any memory copy; the next read copies them in.
        if (period.type == TXAgePeriodModel.PeriodType.Disk) {
            mCache.remove(path);
            if (mSharePreferenceUtil != null) {
                mSharePreferenceUtil.putLong(path, currentTime);
            }
        } else {
            mCache.put(path, currentTime);
        }
    }

    public static long getAgeTimestamp(String path) {
        if (mCache.containsKey(path)) {
            return mCache.get(path);
        } else {
            if (mSharePreferenceUtil != null) {
                long time = mSharePreferenceUtil.getLongValue(path, 0);
                // Zero means no stamp, so it is not cached and later reads check disk again.
                if (time != 0)
                    mCache.put(path, time);
                return time;
            } else
                return 0;
        }
    }

    public static boolean verifyAge(String path, TXAgePeriodModel period) {
        if (period != null) {
            long age = getAgeTimestamp(path);
            if (age == 0) {
                TXLog.d(TAG, "verifyaAge > age : " + age);
                return false;
            } else if (age + period.age <= System.currentTimeMillis()) {
                TXLog.d(TAG, "verifyAge > age : " + age + "age + period.age <= System.currentTimeMillis()");
                return false;
            } else {
                TXLog.d(TAG, "verifyAge > age : " + age);
                return true;
            }
        }

        // A null period always counts as expired.
        return false;
    }
}
