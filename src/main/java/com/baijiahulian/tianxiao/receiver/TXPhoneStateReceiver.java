/*
 * A broadcast receiver that logs every intent it receives and posts a new phone status change
 * event through the event utility; the intent and its extras are not examined.
 */
package com.baijiahulian.tianxiao.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.tianxiao.base.log.TXLog;
import com.baijiahulian.tianxiao.events.TXPhoneStatusChangeEvent;

public class TXPhoneStateReceiver extends BroadcastReceiver {

    private static final String TAG = "TXPhoneStateReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        TXLog.d(TAG, "onReceiver TXPhoneStateReceiver");
        EventUtils.postEvent(new TXPhoneStatusChangeEvent());
    }
}
