/*
 * Binds and unbinds this device for push through the push API. Each raw response goes to
 * processApiResult, so the callback receives only a result model and no data.
 */
package com.baijiahulian.tianxiao.service;

import com.baijiahulian.tianxiao.api.ITXApiCallback;
import com.baijiahulian.tianxiao.api.TXApiResultModel;
import com.baijiahulian.tianxiao.api.TXPushApi;
import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.tianxiao.base.network.TXRequestParams;
import com.baijiahulian.tianxiao.base.util.TXResourceManager;
import com.baijiahulian.tianxiao.model.TXPushBindModel;

/**
 * 推送
 */
public class TXPushDataService extends TXBaseDataService {
    private TXPushApi mPushApi;

    public TXPushDataService(TXContext context) {
        super(context);
        mPushApi = new TXPushApi(context);
    }

    /**
     * bind push
     */
    public TXResourceManager.Cancelable bindPush(Object sender, TXPushBindModel bindModel, final TXDataServiceListener callback) {
        // The bind model is unpacked into separate API arguments, with systemChannel converted by
        // getValue(). A null bindModel or null systemChannel throws here, before any request is
        // sent.
        return mPushApi.bindPush(sender, bindModel.phoneBrand, bindModel.systemChannel.getValue(), bindModel.channels, bindModel.deviceId, bindModel.deviceType, new ITXApiCallback() {
            @Override
            public void onRequestCompleted(TXApiResultModel reult, TXRequestParams param) {
                processApiResult(reult, callback, null);
            }
        });
    }

    /**
     * unbind push
     */
    public TXResourceManager.Cancelable unbindPush(Object sender, String pushToken, final TXDataServiceListener callback) {
        // Unbinding needs only the push token; the callback is handled as in bindPush.
        return mPushApi.unbindPush(sender, pushToken, new ITXApiCallback() {
            @Override
            public void onRequestCompleted(TXApiResultModel result, TXRequestParams param) {
                processApiResult(result, callback, null);
            }
        });
    }
}
