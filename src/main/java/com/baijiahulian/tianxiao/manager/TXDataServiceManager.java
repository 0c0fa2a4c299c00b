/*
 * Caches one set of type, map, file upload, download and campus services per campus id in a static
 * concurrent map. All of them are built from the TXContext of the first get for that campus. This
 * file upload service is a separate instance from the one TXCoreDataServiceManager builds for the
 * same campus. release empties the map so the following get creates fresh services.
 */
package com.baijiahulian.tianxiao.manager;

import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.tianxiao.service.TXCampusService;
import com.baijiahulian.tianxiao.service.TXDownloadService;
import com.baijiahulian.tianxiao.service.TXFileUploadService;
import com.baijiahulian.tianxiao.service.TXMapDataService;
import com.baijiahulian.tianxiao.service.TXTypeDataService;

import java.util.concurrent.ConcurrentHashMap;

public class TXDataServiceManager {
    private static final ConcurrentHashMap<Long, TXDataServiceManager> map = new ConcurrentHashMap<>();

    private TXTypeDataService mTypeDataService;
    private TXMapDataService mMapDataService;
    private TXFileUploadService mFileUploadService;
    private TXDownloadService mDownloadService;
    private TXCampusService mCampusService;

    private TXDataServiceManager(TXContext context) {
        mTypeDataService = new TXTypeDataService(context);
        mMapDataService = new TXMapDataService(context);
        mFileUploadService = new TXFileUploadService(context);
        mDownloadService = new TXDownloadService(context);
        mCampusService = new TXCampusService(context);
    }

    /**
     * A null context falls back to key -1. Two simultaneous misses can each build a manager, yet
     * putIfAbsent leaves the first one stored and both callers receive it.
     */
    public static TXDataServiceManager get(TXContext context) {
        long campusId = -1;
        if (context != null)
            campusId = context.getCampusId();
        TXDataServiceManager mgr = map.get(campusId);
        if (mgr == null) {
            mgr = new TXDataServiceManager(context);
            TXDataServiceManager existing = map.putIfAbsent(campusId, mgr);
            if (existing != null)
                mgr = existing;
        }
        return mgr;
    }

    /**
     * Managers already returned stay with their callers; only later lookups get new ones.
     */
    public static void release() {
        map.clear();
    }

    public TXTypeDataService getTypeDataService() {
        return mTypeDataService;
    }

    public TXMapDataService getMapDataService() {
        return mMapDataService;
    }

    public TXFileUploadService getFileUploadService() {
        return mFileUploadService;
    }

    public TXDownloadService getDownloadService() {
        return mDownloadService;
    }

    public TXCampusService getCampusService() {
        return mCampusService;
    }
}
