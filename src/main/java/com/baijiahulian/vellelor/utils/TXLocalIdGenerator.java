/*
 * Hands out local ids from a counter kept in the common cache, and a static lock makes concurrent
 * calls in this process take turns.
 */
package com.baijiahulian.vellelor.utils;

import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.tianxiao.base.cache.TXCommonCache;
import com.baijiahulian.tianxiao.base.cache.TXUserCache;
import com.baijiahulian.tianxiao.manager.TXCacheManager;

public class TXLocalIdGenerator {

    /**
     * One shared monitor for every caller, so read, decrement and write happen as one step.
     */
    private static final byte[] mLock = new byte[1];

    /*
    * Returns the next local id, counting downwards from 0. A counter still kept in the
    * user cache is moved to the common cache first.
    * */
    public static long getNextId(TXContext context) {

        synchronized (mLock) {
            TXUserCache userCache = TXCacheManager.getInstance().getUserCache(context);
            long id;
            // The old per-user key is the class's simple name. Its value is copied to the common
            // key and then removed, so every later call takes the else branch.
            if (userCache.contains(TXLocalIdGenerator.class.getSimpleName())) {
                id = userCache.getLong(TXLocalIdGenerator.class.getSimpleName(), 0L);
                TXCommonCache.getInstance().putLongSync("tx.cache.local.generator.id", id);
                userCache.remove(TXLocalIdGenerator.class.getSimpleName());
            } else {
                id = TXCommonCache.getInstance().getLong("tx.cache.local.generator.id", 0L);
            }
            // The counter is decremented before it is stored and returned. With nothing stored,
            // the first call gives -1 and the next gives -2. The synchronous write finishes before
            // the id is handed out.
            id--;
            TXCommonCache.getInstance().putLongSync("tx.cache.local.generator.id", id);
            return id;
        }
    }
}
