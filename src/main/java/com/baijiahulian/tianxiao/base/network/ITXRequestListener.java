/*
 * Receives each finished request's result along with its path and parameters.
 */
package com.baijiahulian.tianxiao.base.network;

import com.baijiahulian.tianxiao.base.network.model.TXResultModel;

public interface ITXRequestListener {
    void onRequestCompleted(TXResultModel resultModel,String path,TXRequestParams requestParams);
}
