/*
 * Pairs a request id with its RequestCall so callers can cancel it as a
 * TXRequestManager.Cancelable. cancel always reports true, and a missing RequestCall counts as
 * already canceled.
 */
package com.baijiahulian.tianxiao.base.network;

import unnamed.RequestCall;

/**
 * 网络请求取消接口
 */
public class TXRequestCall implements TXRequestManager.Cancelable {

    public int requestId;

    private RequestCall requestCall;

    public TXRequestCall(int requestId, RequestCall requestCall) {
        this.requestId = requestId;
        this.requestCall = requestCall;
    }

    public boolean isCanceled() {
        if (requestCall != null) {
            return requestCall.isCanceled();
        } else {
            return true;
        }
    }

    @Override
    public boolean cancel() {
        if (requestCall != null) {
            requestCall.cancel();
        }
        return true;
    }
}
