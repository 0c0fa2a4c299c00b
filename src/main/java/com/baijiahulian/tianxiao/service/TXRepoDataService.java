/*
 * Wraps the repository API: paged lists of repositories and files, a global file search, a batch
 * exchange of storage ids, and the breadcrumb path of a file. Each call hands the raw response to
 * processApiResult with the model class, the callback and the origin. Breadcrumbs are sorted by
 * level, highest first, before delivery. The service also keeps one last-viewed file in memory,
 * keyed by a code.
 */
package com.baijiahulian.tianxiao.service;

import com.baijiahulian.tianxiao.api.ITXApiCallback;
import com.baijiahulian.tianxiao.api.TXApiResultModel;
import com.baijiahulian.tianxiao.api.TXRepoApi;
import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.tianxiao.base.network.TXRequestParams;
import com.baijiahulian.tianxiao.base.util.TXResourceManager;
import com.baijiahulian.tianxiao.model.TXExchangeStorageIdResultModel;
import com.baijiahulian.tianxiao.model.TXRepoFileModel;
import com.baijiahulian.tianxiao.model.TXRepoRouteModel;
import com.baijiahulian.tianxiao.model.TXWaitForExchangeModel;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 仓库
 */
public class TXRepoDataService extends TXBaseDataService {
    private TXRepoApi mRepoApi;

    /**
     * mCode and mModel form a single slot, starting at 0 and null, so getCacheLastRepoFile(0)
     * returns null before anything is set.
     */
    private long mCode;
    private TXRepoFileModel mModel;

    public TXRepoDataService(TXContext context) {
        super(context);
        mRepoApi = new TXRepoApi(context);
    }

    /**
     * 获取仓库列表
     */
    public TXResourceManager.Cancelable getRepoList(Object sender, int page, final TXDataServiceArrayPageListener<TXRepoFileModel> callback, final Object origin) {
        return mRepoApi.getRepoList(sender, page, new ITXApiCallback() {
            @Override
            public void onRequestCompleted(TXApiResultModel result, TXRequestParams param) {
                // The page listener receives the parsed TXRepoFileModel list, and origin is passed
                // back to it unchanged.
                processApiResult(result, TXRepoFileModel.class, callback, origin);
            }
        });
    }

    /**
     * 获取仓库文件列表
     */
    public TXResourceManager.Cancelable getRepoFileList(Object sender, int page, long repoId, long fileId, String fileType, String keyword, int sortFlag,
                                                        final TXDataServiceArrayPageListener<TXRepoFileModel> callback, final Object origin) {
        // Every filter and the sort flag go to the API unchanged; this method does no filtering of
        // its own.
        return mRepoApi.getRepoFileList(sender, page, repoId, fileId, fileType, keyword, sortFlag, new ITXApiCallback() {
            @Override
            public void onRequestCompleted(TXApiResultModel result, TXRequestParams param) {
                processApiResult(result, TXRepoFileModel.class, callback, origin);
            }
        });
    }

    /**
     * 搜索全局仓库文件
     */
    public TXResourceManager.Cancelable searchGlobalRepoFile(Object sender, int page, String keyword, final TXDataServiceArrayPageListener<TXRepoFileModel> callback, final Object origin) {
        return mRepoApi.searchGlobalRepoFile(sender, page, keyword, new ITXApiCallback() {
            @Override
            public void onRequestCompleted(TXApiResultModel result, TXRequestParams param) {
                processApiResult(result, TXRepoFileModel.class, callback, origin);
            }
        });
    }

    /**
     * 批量获取仓库文件信息
     */
    public TXResourceManager.Cancelable batchExchangeStorageIdUrl(Object sender, List<TXWaitForExchangeModel> waitExchangeList, final TXDataServiceArrayListener<TXExchangeStorageIdResultModel> callback, final Object origin) {
        return mRepoApi.batchExchangeStorageIdUrl(sender, waitExchangeList, new ITXApiCallback() {
            @Override
            public void onRequestCompleted(TXApiResultModel result, TXRequestParams param) {
                // The response is parsed into one TXExchangeStorageIdResultModel per item and
                // passed to a plain array listener, without paging.
                processApiResult(result, TXExchangeStorageIdResultModel.class, callback, origin);
            }
        });
    }

    /**
     * 获取面包屑
     */
    public TXResourceManager.Cancelable getBreadCrumbs(Object sender, long repoId, long fileId, final TXDataServiceArrayListener<TXRepoRouteModel> callback) {
        return mRepoApi.getBreadCrumbs(sender, repoId, fileId, new ITXApiCallback() {
            @Override
            public void onRequestCompleted(TXApiResultModel result, TXRequestParams param) {
                processApiResult(result, TXRepoRouteModel.class, new TXDataServiceArrayListener<TXRepoRouteModel>() {
                    @Override
                    public void onDataBack(TXServiceResultModel resultModel, List<TXRepoRouteModel> list, Object origin) {
                        // On success, a non-empty list is sorted by level in descending order, so
                        // levels 1, 3, 2 become 3, 2, 1. Equal levels keep their order because
                        // Collections.sort is stable. On failure the list is passed on unsorted.
                        if (resultModel.code == 0) {
                            if (list != null && !list.isEmpty()) {
                                Collections.sort(list, new Comparator<TXRepoRouteModel>() {
                                    @Override
                                    public int compare(TXRepoRouteModel model1, TXRepoRouteModel model2) {
                                        if (model1.level > model2.level) {
                                            return -1;
                                        } else if (model1.level < model2.level) {
                                            return 1;
                                        } else {
                                            return 0;
                                        }
                                    }
                                });
                            }
                            // callback is called in both branches, so it must not be null.
                            callback.onDataBack(resultModel, list, origin);
                        } else {
                            callback.onDataBack(resultModel, list, origin);
                        }
                    }
                }, null);
            }
        });
    }

    /**
     * 缓存最后一次文件查看
     */
    public void setCacheLastRepoFile(long code, TXRepoFileModel fileModel) {
        // Overwrites the single slot, so only the most recently cached file is kept.
        this.mCode = code;
        this.mModel = fileModel;
    }

    public TXRepoFileModel getCacheLastRepoFile(long code) {
        // A different code returns null, so a file is returned only for the code it was cached
        // with.
        if (mCode != code) {
            return null;
        }
        return mModel;
    }

}
