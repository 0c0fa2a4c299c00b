/*
 * Converts raw network results into TXApiResultModel callbacks; set on TXApiManager and called by
 * the base APIs.
 */
package com.baijiahulian.tianxiao.api;

import com.baijiahulian.tianxiao.base.network.TXRequestParams;
import com.baijiahulian.tianxiao.base.network.model.TXResultModel;

public interface TXApiConfigInterface {

    void onRequestCompleted(TXResultModel resultModel, String rawResult, TXRequestParams getParam, ITXApiCallback listener);
}
