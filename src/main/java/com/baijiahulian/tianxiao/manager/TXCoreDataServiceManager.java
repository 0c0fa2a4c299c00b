/*
 * Keeps one bundle of push, file upload, account and repo data services for each campus id. The
 * services are built from the TXContext of whichever call first asks for that campus. get looks up
 * or creates the bundle in a shared concurrent map, and release drops every bundle so the next get
 * builds new services.
 */
package com.baijiahulian.tianxiao.manager;

import android.support.annotation.Nullable;

import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.tianxiao.service.TXAccountDataService;
import com.baijiahulian.tianxiao.service.TXFileUploadService;
import com.baijiahulian.tianxiao.service.TXPushDataService;
import com.baijiahulian.tianxiao.service.TXRepoDataService;

import java.util.concurrent.ConcurrentHashMap;

public class TXCoreDataServiceManager {
    private static final ConcurrentHashMap<Long, TXCoreDataServiceManager> map = new ConcurrentHashMap<>();

    private TXPushDataService mPushDataService;
    private TXFileUploadService mFileUploadService;
    private TXAccountDataService mAccountDataService;
    private TXRepoDataService mRepoDataService;

    private TXCoreDataServiceManager(TXContext context) {
        mPushDataService = new TXPushDataService(context);
        mFileUploadService = new TXFileUploadService(context);
        mAccountDataService = new TXAccountDataService(context);
        mRepoDataService = new TXRepoDataService(context);
    }

    /**
     * A null context is keyed as campus -1, and its services receive that null context. When two
     * threads miss at once, both build a manager, but putIfAbsent keeps only the first one stored
     * and the loser returns it. Each campus id therefore ends up with a single instance.
     */
    public static TXCoreDataServiceManager get(TXContext context) {
        long campusId = -1;
        if (context != null)
            campusId = context.getCampusId();
        TXCoreDataServiceManager mgr = map.get(campusId);
        if (mgr == null) {
            mgr = new TXCoreDataServiceManager(context);
            TXCoreDataServiceManager existing = map.putIfAbsent(campusId, mgr);
            if (existing != null)
                mgr = existing;
        }
        return mgr;
    }

    /**
     * Callers that already hold a manager keep using it; only later get calls see new instances.
     */
    public static void release() {
        map.clear();
    }

    @Nullable
    public TXAccountDataService getAccountDataService() {
        return mAccountDataService;
    }

    public TXPushDataService getPushDataService() {
        return mPushDataService;
    }

    public TXFileUploadService getFileUploadService() {
        return mFileUploadService;
    }

    public TXRepoDataService getRepoDataService() {
        return mRepoDataService;
    }
}
