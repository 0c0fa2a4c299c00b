/*
 * Completion callback: onSuccess takes no data, while onError takes an int code and a message.
 */
package com.baijiahulian.tianxiao.listener;

public interface IApplicationCallback {

    void onSuccess();

    void onError(int code, String errorMsg);
}
