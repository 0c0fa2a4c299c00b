/*
 * Outcome callback: onSuccess carries a shouldFix flag, and onFailed carries nothing.
 */
package com.baijiahulian.tianxiao.listener;

public interface TXHotFixRequestListener {
    void onSuccess(boolean shouldFix);

    void onFailed();
}
