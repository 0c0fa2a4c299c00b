/*
 * Receives the final parsed result of an API request.
 */
package com.baijiahulian.tianxiao.api;

import com.baijiahulian.tianxiao.base.network.TXRequestParams;

public interface ITXApiCallback {

    void onRequestCompleted(TXApiResultModel resultModel, TXRequestParams requestParams);

}
