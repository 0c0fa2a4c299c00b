/*
 * Holds one lazily created TXResourceManager in a static field. release releases it and clears the
 * field, so the next getInstance call creates a new one.
 */
package com.baijiahulian.tianxiao.base.network;

import com.baijiahulian.tianxiao.base.util.TXResourceManager;

/**
 * 网络库请求管理类
 */
public class TXRequestManager {
    private static final String TAG = "TXRequestManager";

    public interface Cancelable extends TXResourceManager.Cancelable {}

    private static TXResourceManager mManager;

    public static TXResourceManager getInstance() {
        if (mManager == null) {
            mManager = TXResourceManager.getNewInstance();
        }
        return mManager;
    }

    public void release() {
        if (mManager != null) {
            mManager.release();
            mManager = null;
        }
    }
}
