/*
 * A broadcast receiver that asks the network change manager to refresh its network status whenever
 * it gets a non-null intent.
 */
package com.baijiahulian.tianxiao.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baijiahulian.tianxiao.base.log.TXLog;
import com.baijiahulian.tianxiao.manager.TXNetworkChangeManager;

public class TXScreenUnlockedReceiver extends BroadcastReceiver {

    private static final String TAG = "TXScreenUnlockedReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == intent) {
            return;
        }
        TXLog.d(TAG, "onReceive " + intent.toString());
        // The intent action is not checked, so every broadcast this receiver is registered for
        // triggers a refresh.
        TXNetworkChangeManager.getInstance(context).refreshNetworkStatus();
    }
}
