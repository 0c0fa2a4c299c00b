/*
 * Initialises the map SDK once with the application context, and only when
 * TXDeployManager.isCpuEnabled() allows it.
 */
package com.baijiahulian.tianxiao.manager;

import android.content.Context;
import android.support.annotation.NonNull;

import com.baidu.mapapi.SDKInitializer;
import com.baijiahulian.tianxiao.base.log.TXLog;

public class TXMapManager {
    private final static String TAG = "TXMapManager";

    static final class InnerHolder {
        private static final TXMapManager INSTANCE = new TXMapManager();
    }

    public static TXMapManager getInstance() {
        return TXMapManager.InnerHolder.INSTANCE;
    }

    private boolean mInit = false;

    private TXMapManager() {
    }

    public void init(@NonNull Context context) {
        // Repeat calls after a successful init are only logged.
        if (mInit) {
            TXLog.d(TAG, "had init");
            return;
        }
        // When this check fails, mInit stays false, so a later call tries again.
        if (TXDeployManager.isCpuEnabled()) {
            //在使用SDK各组件之前初始化context信息，传入ApplicationContext
            SDKInitializer.initialize(context.getApplicationContext());
            mInit = true;
        }
    }

}
