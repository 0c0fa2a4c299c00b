/*
 * Exposes the account requests (organization info, login info, auth info for a campus, and token
 * renewal) as typed data-service calls. Each method passes the tag and an ITXApiCallback to
 * TXAccountApi, or to TXAccountApiV2 for login info. When the request completes, the callback
 * hands the raw result to the inherited single-object processApiResult, which parses one JSON
 * object into the requested model and delivers it to the listener. The Cancelable from the API
 * call is returned so callers can cancel with the tag. The listener's extra object argument is
 * always null in this class.
 */
package com.baijiahulian.tianxiao.service;

import com.baijiahulian.tianxiao.api.ITXApiCallback;
import com.baijiahulian.tianxiao.api.TXAccountApi;
import com.baijiahulian.tianxiao.api.TXAccountApiV2;
import com.baijiahulian.tianxiao.api.TXApiResultModel;
import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.tianxiao.base.network.TXRequestParams;
import com.baijiahulian.tianxiao.base.util.TXResourceManager;
import com.baijiahulian.tianxiao.model.TXAuthInfoModel;
import com.baijiahulian.tianxiao.model.TXLoginInfoModel;
import com.baijiahulian.tianxiao.model.TXNewAuthTokenModel;
import com.baijiahulian.tianxiao.model.TXOrgInfoModel;

public class TXAccountDataService extends TXBaseDataService {

    private static final String TAG = TXAccountDataService.class.getSimpleName();

    private TXAccountApi mAccountApi;
    private TXAccountApiV2 mAccountApiV2;

    /**
     * Both API clients receive the caller's TXContext as passed, while the superclass keeps its
     * own wrapper around it.
     */
    public TXAccountDataService(TXContext txContext) {
        super(txContext);
        mAccountApi = new TXAccountApi(txContext);
        mAccountApiV2 = new TXAccountApiV2(txContext);
    }

    /**
     * 【原子服务数据接口】获取组织相关信息
     *
     * @param tag           取消请求用
     * @param dataListener  数据回调
     */
    @Deprecated
    public TXResourceManager.Cancelable getOrgInfo(Object tag, final TXDataServiceObjectListener<TXOrgInfoModel> dataListener) {
        return mAccountApi.getOrgInfo(tag, new ITXApiCallback() {
            @Override
            public void onRequestCompleted(TXApiResultModel txApiResultModel, TXRequestParams txRequestParams) {
                // dataListener is a TXDataServiceObjectListener, so this call resolves to the
                // single-object overload, and the result string must be one JSON object. Any
                // non-zero API code skips parsing and reaches the listener with a null model.
                processApiResult(txApiResultModel, TXOrgInfoModel.class, dataListener, null);
            }
        });
    }

    /**
     * 【原子服务数据接口】获取account的登录信息和权限
     *
     * @param tag          取消请求用
     * @param dataListener 数据回调
     */
    public TXResourceManager.Cancelable getLoginInfo(Object tag, final TXDataServiceObjectListener<TXLoginInfoModel> dataListener) {
        // Login info is the only request that goes through the V2 API client; parsing and delivery
        // are the same as in the other methods.
        return mAccountApiV2.getLoginInfo(tag, new ITXApiCallback() {
            @Override
            public void onRequestCompleted(TXApiResultModel txApiResultModel, TXRequestParams txRequestParams) {
                processApiResult(txApiResultModel, TXLoginInfoModel.class, dataListener, null);
            }
        });
    }

    /**
     * 【原子服务数据接口】根据 campusId 获取组织相关信息
     *
     * @param tag          取消请求用
     * @param campusId     组织id
     * @param dataListener 数据回调
     */
    public TXResourceManager.Cancelable getAccountAuthInfo(Object tag, String campusId, final TXDataServiceObjectListener<TXAuthInfoModel> dataListener) {
        // campusId is passed straight through to the API call, and this service does no checking
        // of it.
        return mAccountApi.getAccountAuthInfo(tag, campusId, new ITXApiCallback() {
            @Override
            public void onRequestCompleted(TXApiResultModel txApiResultModel, TXRequestParams txRequestParams) {
                processApiResult(txApiResultModel, TXAuthInfoModel.class, dataListener, null);
            }
        });
    }

    /**
     * 【原子服务数据接口】使用原token，重新生成一个token
     *
     * @param tag          取消请求用
     * @param dataListener 数据回调
     */
    public TXResourceManager.Cancelable getNewAuthToken(Object tag, final TXDataServiceObjectListener<TXNewAuthTokenModel> dataListener) {
        return mAccountApi.getNewAuthToken(tag, new ITXApiCallback() {
            @Override
            public void onRequestCompleted(TXApiResultModel txApiResultModel, TXRequestParams txRequestParams) {
                processApiResult(txApiResultModel, TXNewAuthTokenModel.class, dataListener, null);
            }
        });
    }

}
