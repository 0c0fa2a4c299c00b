/*
 * Serves campus summary data and campus rule data through three levels: an in-memory field, a
 * per-user disk cache under a fixed key, then a network request through the campus API. When
 * memory already holds usable data, each getter answers at once with the fixed code 1012020018,
 * returns null and sends no request. Otherwise it may deliver the cached copy at once and still
 * start a request; a successful result then refreshes both the field and the cache. A single call
 * can therefore reach the callback once or twice. setCurrentCampusInfo patches the in-memory
 * summary, so later summary lookups can be answered from memory.
 */
package com.baijiahulian.tianxiao.service;

import android.text.TextUtils;

import com.baijiahulian.tianxiao.api.ITXApiCallback;
import com.baijiahulian.tianxiao.api.TXApiResultModel;
import com.baijiahulian.tianxiao.api.TXCampusApi;
import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.tianxiao.base.network.TXRequestParams;
import com.baijiahulian.tianxiao.base.util.TXResourceManager;
import com.baijiahulian.tianxiao.manager.TXCacheManager;
import com.baijiahulian.tianxiao.model.TXCampusInfoModel;
import com.baijiahulian.tianxiao.model.TXCampusRuleModel;

public class TXCampusService extends TXBaseDataService {

    /**
     * Sends both the summary request and the rule request; it is created once per service and
     * reused for every call.
     */
    private TXCampusApi mCampusApi;

    /**
     * Holds the summary from the last successful request or from setCurrentCampusInfo. It is only
     * answered from memory when it passes checkLocalCampusInfo, so a partly filled model still
     * leads to a cache or network lookup.
     */
    private TXCampusInfoModel mCampusInfo;
    /**
     * Any non-null rule is answered from memory without validation. Once a request succeeds, later
     * getCampusRuleInfo calls on this instance never hit the cache or the network again.
     */
    private TXCampusRuleModel mCampusRule;

    public TXCampusService(TXContext txContext) {
        super(txContext);
        mCampusApi = new TXCampusApi(txContext);
    }

    /**
     * Returns the Cancelable of the network request, or null when memory answered. Both request
     * paths pass null as the extra argument to processApiResult.
     */
    public TXResourceManager.Cancelable getCampusSimpleInfo(Object tag, final TXDataServiceObjectListener<TXCampusInfoModel> callback) {
        if (mCampusInfo != null && checkLocalCampusInfo(mCampusInfo)) {
            if (callback != null) {
                callback.onDataBack(TXServiceResultModel.resultWithCode(1012020018L), mCampusInfo, null);
            }
            return null;
        } else if (TXCacheManager.getInstance().getUserCache(getTxContext()).contains("tx.cache.campus.simple.info")) {
            final TXCampusInfoModel cacheCampusInfoModel = TXCacheManager.getInstance().getUserCache(getTxContext()).getModel("tx.cache.campus.simple.info", TXCampusInfoModel.class);
            if (cacheCampusInfoModel != null && checkLocalCampusInfo(cacheCampusInfoModel)) {
                if (callback != null) {
                    callback.onDataBack(TXServiceResultModel.resultWithCode(1012020018L), cacheCampusInfoModel, null);
                }
            }
            return mCampusApi.getCampusSimpleInfo(tag, new ITXApiCallback() {
                @Override
                public void onRequestCompleted(TXApiResultModel apiResult, TXRequestParams requestParams) {
                    processApiResult(apiResult, TXCampusInfoModel.class, new TXDataServiceObjectListener<TXCampusInfoModel>() {
                        @Override
                        public void onDataBack(TXServiceResultModel serviceResult, TXCampusInfoModel data, Object tag) {
                            // A failure result is passed through with whatever data came back.
                            // Neither the memory copy nor the cache is changed.
                            if (serviceResult.code == 0L) {
                                mCampusInfo = data;
                                // A network result equal to a delivered cached copy is neither
                                // written back nor delivered again. A changed result reaches the
                                // callback a second time, after the cached one.
                                if (!data.equals(cacheCampusInfoModel) || !checkLocalCampusInfo(cacheCampusInfoModel)) {
                                    TXCacheManager.getInstance().getUserCache(getTxContext()).putModel("tx.cache.campus.simple.info", data);
                                    if (callback != null) {
                                        callback.onDataBack(serviceResult, data, tag);
                                    }
                                }
                            } else {
                                if (callback != null) {
                                    callback.onDataBack(serviceResult, data, tag);
                                }
                            }
                        }
                    }, null);
                }
            });
        } else {
            // With no cache entry, every result, success or failure, reaches the callback exactly
            // once. A success also fills the memory copy and the cache.
            return mCampusApi.getCampusSimpleInfo(tag, new ITXApiCallback() {
                @Override
                public void onRequestCompleted(TXApiResultModel apiResult, TXRequestParams requestParams) {
                    processApiResult(apiResult, TXCampusInfoModel.class, new TXDataServiceObjectListener<TXCampusInfoModel>() {
                        @Override
                        public void onDataBack(TXServiceResultModel serviceResult, TXCampusInfoModel data, Object tag) {
                            if (serviceResult.code == 0L) {
                                mCampusInfo = data;
                                TXCacheManager.getInstance().getUserCache(getTxContext()).putModel("tx.cache.campus.simple.info", data);
                            }
                            if (callback != null) {
                                callback.onDataBack(serviceResult, data, tag);
                            }
                        }
                    }, null);
                }
            });
        }
    }

    /**
     * Follows the same three levels as getCampusSimpleInfo, but no content check applies: any
     * non-null rule in memory or in the cache counts as usable.
     */
    public TXResourceManager.Cancelable getCampusRuleInfo(Object tag, final TXDataServiceObjectListener<TXCampusRuleModel> callback) {
        if (mCampusRule != null) {
            if (callback != null) {
                callback.onDataBack(TXServiceResultModel.resultWithCode(1012020018L), mCampusRule, null);
            }
            return null;
        } else if (TXCacheManager.getInstance().getUserCache(getTxContext()).contains("tx.cache.campus.rule.info")) {
            final TXCampusRuleModel cacheCampusRuleModel = TXCacheManager.getInstance().getUserCache(getTxContext()).getModel("tx.cache.campus.rule.info", TXCampusRuleModel.class);
            // A cache entry that deserializes to null is skipped silently, and the request still
            // goes out.
            if (cacheCampusRuleModel != null && callback != null) {
                callback.onDataBack(TXServiceResultModel.resultWithCode(1012020018L), cacheCampusRuleModel, null);
            }
            return mCampusApi.getCampusRuleInfo(tag, new ITXApiCallback() {
                @Override
                public void onRequestCompleted(TXApiResultModel apiResult, TXRequestParams requestParams) {
                    processApiResult(apiResult, TXCampusRuleModel.class, new TXDataServiceObjectListener<TXCampusRuleModel>() {
                        @Override
                        public void onDataBack(TXServiceResultModel serviceResult, TXCampusRuleModel data, Object tag) {
                            if (serviceResult.code == 0L) {
                                mCampusRule = data;
                                // A network rule equal to the delivered cached one is neither
                                // delivered again nor rewritten. A null cache entry never equals
                                // non-null data under the equals contract, so the first fetched
                                // rule is delivered. The callback runs before the cache write.
                                if (!data.equals(cacheCampusRuleModel)) {
                                    if (callback != null) {
                                        callback.onDataBack(serviceResult, data, tag);
                                    }
                                    TXCacheManager.getInstance().getUserCache(getTxContext()).putModel("tx.cache.campus.rule.info", data);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onDataBack(serviceResult, data, tag);
                                }
                            }
                        }
                    }, null);
                }
            });
        } else {
            return mCampusApi.getCampusRuleInfo(tag, new ITXApiCallback() {
                @Override
                public void onRequestCompleted(TXApiResultModel apiResult, TXRequestParams requestParams) {
                    processApiResult(apiResult, TXCampusRuleModel.class, new TXDataServiceObjectListener<TXCampusRuleModel>() {
                        @Override
                        public void onDataBack(TXServiceResultModel serviceResult, TXCampusRuleModel data, Object tag) {
                            if (serviceResult.code == 0L) {
                                mCampusRule = data;
                                if (callback != null) {
                                    callback.onDataBack(serviceResult, data, tag);
                                }
                                TXCacheManager.getInstance().getUserCache(getTxContext()).putModel("tx.cache.campus.rule.info", data);
                            } else if (callback != null) {
                                callback.onDataBack(serviceResult, data, tag);
                            }
                        }
                    }, null);
                }
            });
        }
    }

    /**
     * local data
     */
    public void setCurrentCampusInfo(String name, String logo, String url, long number) {
        // Creates the model on first use, taking its id from the context's campus id. Empty
        // strings and non-positive numbers leave fields as they are, so this call can fill or
        // overwrite fields but never clear them.
        if (mCampusInfo == null) {
            mCampusInfo = new TXCampusInfoModel();
            mCampusInfo.id = getTxContext().getCampusId();
        }
        if (!TextUtils.isEmpty(name)) {
            mCampusInfo.name = name;
        }
        if (!TextUtils.isEmpty(logo)) {
            mCampusInfo.logo = logo;
        }
        if (!TextUtils.isEmpty(url)) {
            mCampusInfo.mSiteUrl = url;
        }
        if (number > 0L) {
            mCampusInfo.number = number;
        }
    }

    /**
     * A summary counts as complete only when id and number are both positive and name and logo are
     * non-empty; the site url is not checked. For example, id 5, number 3, name "A" and an empty
     * logo give false, so the summary is fetched again.
     */
    private boolean checkLocalCampusInfo(TXCampusInfoModel model) {
        return model.id > 0 && model.number > 0 && !TextUtils.isEmpty(model.name) && !TextUtils.isEmpty(model.logo);
    }
}
