/*
 * Holds two API configuration objects given once through init, under one instance from the holder
 * class; both getters return null until init has run.
 */
package com.baijiahulian.tianxiao.manager;

import android.support.annotation.NonNull;

import com.baijiahulian.tianxiao.api.TXApiConfigInterface;

public class TXApiManager {

    private TXApiConfigInterface mConfig;
    private TXApiConfigInterface mConfigV2;

    private TXApiManager() {
    }

    public static TXApiManager getInstance() {
        return InnerHolder.INSTANCE;
    }

    static final class InnerHolder {
        private static final TXApiManager INSTANCE = new TXApiManager();

        private InnerHolder() {
        }
    }

    public void init(@NonNull TXApiConfigInterface config, @NonNull TXApiConfigInterface configV2) {
        this.mConfig = config;
        this.mConfigV2 = configV2;
    }

    public TXApiConfigInterface getConfig() {
        return mConfig;
    }

    public TXApiConfigInterface getConfigV2() {
        return mConfigV2;
    }

}
