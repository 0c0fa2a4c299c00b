/*
 * Fetches province and city lists and the user's saved addresses from the map API, and adds,
 * updates and deletes addresses. The list calls read the cache first: a non-empty cached list goes
 * to cacheCallback at once, then the API request runs. Its parsed result goes to apiCallback and,
 * when the code is 0, overwrites the cache. Area lists live in the common cache under SERVICE_KEY
 * plus parent id plus level, and address lists in the user cache for this service's context. Each
 * call returns the API's Cancelable.
 */
package com.baijiahulian.tianxiao.service;

import com.baijiahulian.tianxiao.api.ITXApiCallback;
import com.baijiahulian.tianxiao.api.TXApiResultModel;
import com.baijiahulian.tianxiao.api.TXMapApi;
import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.tianxiao.base.cache.TXCommonCache;
import com.baijiahulian.tianxiao.base.network.TXRequestParams;
import com.baijiahulian.tianxiao.base.util.TXJsonUtil;
import com.baijiahulian.tianxiao.base.util.TXResourceManager;
import com.baijiahulian.tianxiao.manager.TXCacheManager;
import com.baijiahulian.tianxiao.model.TXAreaModel;
import com.baijiahulian.tianxiao.model.TXMapAddressModel;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class TXMapDataService extends TXBaseDataService {

    /**
     * Also the prefix of area cache keys. Provinces, with pid -1 and level 1, are stored under
     * "TXMapDataService-11"; cities of pid 12, with level 2, under "TXMapDataService122".
     */
    public static final String SERVICE_KEY = "TXMapDataService";
    public static final int AREA_LEVEL_PROVINCE = 1;
    public static final int AREA_LEVEL_CITY = 2;

    private TXMapApi mApi;
    public TXMapDataService(TXContext context) {
        super(context);
        mApi = new TXMapApi(context);
    }

    /**
     * 地址管理：获取省份列表
     * @param sender sender
     * @param cacheCallback cache callback
     * @param apiCallback callback
     * @return Cancelable
     */
    public TXResourceManager.Cancelable getProvinceList(Object sender, final TXDataServiceArrayListener<TXAreaModel> cacheCallback,
                                                        final TXDataServiceArrayListener<TXAreaModel> apiCallback) {
        // Provinces have no parent, so pid is -1, and that value is also part of the cache key.
        return getAreaList(sender, -1L, AREA_LEVEL_PROVINCE, cacheCallback, apiCallback);
    }

    /**
     * 地址管理：获取城市列表
     * @param sender sender
     * @param pid pid province id
     * @param cacheCallback cache callback
     * @param apiCallback callback
     * @return Cancelable
     */
    public TXResourceManager.Cancelable getCityList(Object sender, long pid, final TXDataServiceArrayListener<TXAreaModel> cacheCallback,
                                                        final TXDataServiceArrayListener<TXAreaModel> apiCallback) {
        return getAreaList(sender, pid, AREA_LEVEL_CITY, cacheCallback, apiCallback);
    }

    /**
     * The cached list is read and delivered synchronously, before the request starts, and is kept
     * for comparison with the API response.
     */
    public TXResourceManager.Cancelable getAreaList(Object sender, final long pid, final int level , final TXDataServiceArrayListener<TXAreaModel> cacheCallback,
                                                        final TXDataServiceArrayListener<TXAreaModel> apiCallback) {
        // A missing entry reads as an empty string. The checks below treat a null or empty parsed
        // list as having no cache.
        final List<TXAreaModel> cacheList = TXJsonUtil.getModelList(TXCommonCache.getInstance().getString(SERVICE_KEY + pid+level, ""),
                new TypeToken<List<TXAreaModel>>() {});
        // The cache is delivered only when a cacheCallback exists and the list is non-empty;
        // otherwise the caller gets data only from the API.
        if (cacheCallback != null && cacheList != null && cacheList.size() > 0) {
            cacheCallback.onDataBack(createSuccessResultModel(), cacheList, null);
        }
        return mApi.getAreaList(sender, pid, level, new ITXApiCallback() {
            @Override
            public void onRequestCompleted(TXApiResultModel result, TXRequestParams param) {
                // processApiResult parses the response into TXAreaModel items and hands them to
                // this listener, which decides what reaches apiCallback.
                processApiResult(result, TXAreaModel.class, new TXDataServiceArrayListener<TXAreaModel>() {
                    @Override
                    public void onDataBack(TXServiceResultModel resultModel, List<TXAreaModel> list, Object origin) {
                        // When the API list equals the cached one, apiCallback is not called and
                        // the cache is not rewritten. This holds only when the cached list was delivered.
                        if (cacheCallback != null && cacheList != null && cacheList.size() > 0 && list != null && cacheList.equals(list))
                            return;
                        // Every other result reaches apiCallback, including failures, with origin
                        // replaced by null.
                        if (apiCallback != null)
                            apiCallback.onDataBack(resultModel, list, null);
                        // Only code 0 rewrites the cache, so a failed request leaves the previous
                        // cached list in place.
                        if (resultModel.code == 0) {
                            TXCommonCache.getInstance().putString(SERVICE_KEY + pid + level, TXJsonUtil.parse(list));
                        }
                    }
                }, null);
            }
        });
    }

    /**
     * 地址管理：获取地址列表
     * @param sender sender
     * @param cacheCallback cache callback
     * @param apiCallback callback
     * @return Cancelable
     */
    public TXResourceManager.Cancelable getAddressList(Object sender, final TXDataServiceArrayListener<TXMapAddressModel> cacheCallback,
                                                      final TXDataServiceArrayListener<TXMapAddressModel> apiCallback) {
        // The address list uses a fixed key in the user cache of this service's context, unlike
        // the area lists in the common cache.
        final List<TXMapAddressModel> cacheList = TXCacheManager.getInstance().getUserCache(getTxContext())
                .getModelList("tx.cache.address.list", new TypeToken<List<TXMapAddressModel>>(){}.getType());
        if (cacheCallback != null && cacheList != null && cacheList.size() > 0) {
            cacheCallback.onDataBack(createSuccessResultModel(), cacheList, null);
        }
        return mApi.getAddressList(sender, new ITXApiCallback() {
            @Override
            public void onRequestCompleted(TXApiResultModel result, TXRequestParams param) {
                processApiResult(result, TXMapAddressModel.class, new TXDataServiceArrayListener<TXMapAddressModel>() {
                    @Override
                    public void onDataBack(TXServiceResultModel resultModel, List<TXMapAddressModel> list, Object origin) {
                        // Unlike getAreaList, the API result always reaches apiCallback, even when
                        // it equals the cache, and origin is passed through.
                        if (apiCallback != null)
                            apiCallback.onDataBack(resultModel, list, origin);
                        if (resultModel.code == 0) {
                            TXCacheManager.getInstance().getUserCache(getTxContext())
                                    .putModelList("tx.cache.address.list", list);
                        }
                    }
                }, null);
            }
        });
    }

    /**
     * 地址管理：添加地址
     * @param sender sender
     * @param model model
     * @param callback callback
     * @return Cancelable
     */
    public TXResourceManager.Cancelable addAddress(Object sender, TXMapAddressModel model,
                                                   final TXDataServiceObjectListener<TXMapAddressModel> callback) {
        // The response is parsed into one TXMapAddressModel for the callback. The cached address
        // list is not touched; the next getAddressList success rewrites it.
        return mApi.addAddress(sender, model, new ITXApiCallback() {
            @Override
            public void onRequestCompleted(TXApiResultModel result, TXRequestParams param) {
                processApiResult(result, TXMapAddressModel.class, callback, null);
            }
        });
    }

    /**
     * 地址管理：修改地址
     * @param sender sender
     * @param model model
     * @param callback callback
     * @return Cancelable
     */
    public TXResourceManager.Cancelable saveAddress(Object sender, TXMapAddressModel model,
                                                   final TXDataServiceListener callback) {
        // Only the result code and message reach the callback; no model is parsed. The cached
        // address list is not updated.
        return mApi.saveAddress(sender, model, new ITXApiCallback() {
            @Override
            public void onRequestCompleted(TXApiResultModel result, TXRequestParams param) {
                processApiResult(result, callback, null);
            }
        });
    }

    /**
     * 删除地址
     * @param sender sender
     * @param addressId addressId
     * @param callback callback
     * @return Cancelable
     */
    public TXResourceManager.Cancelable deleteAddress(Object sender, long addressId,
                                                   final TXDataServiceListener callback) {
        // As with saveAddress, the callback gets only a result model, and the cached address list
        // is left as is.
        return mApi.deleteAddress(sender, addressId, new ITXApiCallback() {
            @Override
            public void onRequestCompleted(TXApiResultModel result, TXRequestParams param) {
                processApiResult(result, callback, null);
            }
        });
    }

}
