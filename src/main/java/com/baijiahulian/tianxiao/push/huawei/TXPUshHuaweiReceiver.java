/*
 * Receives Huawei push agent callbacks and relays them to TXPushChannelManager as the HUAWEI
 * channel. A token from requestToken goes to onReceiveToken, and a message body is decoded as
 * UTF-8 and goes to onReceiveMessage. Plugin reports of type 2 become set-tag success or failure
 * events. Opening a notification or pressing its button clears that notification by its id.
 */
package com.baijiahulian.tianxiao.push.huawei;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.baijiahulian.tianxiao.push.TXPushChannelManager;
import com.baijiahulian.tianxiao.push.model.TXPushChannel;
import com.baijiahulian.tianxiao.push.model.TXPushEventModel;
import com.huawei.android.pushagent.PushReceiver;
import com.huawei.android.pushagent.api.PushEventReceiver;

import java.io.UnsupportedEncodingException;

public class TXPUshHuaweiReceiver extends PushEventReceiver {

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        String belongId = extras.getString("belongId");

        TXPushChannelManager.getInstance().onReceiveToken(context, TXPushChannel.HUAWEI, token);
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {

        try {
            // Every Java platform must support UTF-8. The checked UnsupportedEncodingException is
            // declared by the String constructor and is not expected here.
            TXPushChannelManager.getInstance().onReceiveMessage(context,
                    TXPushChannel.HUAWEI, new String(msg, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Returns false on every path, after the message has been passed on.
        return false;
    }

    @Override
    public void onEvent(Context context, PushReceiver.Event event, Bundle extras) {
        //用户发起tag操作后，onEvent会上报回调结果
        if (PushReceiver.Event.NOTIFICATION_OPENED.equals(event) || PushReceiver.Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            int notifyId = extras.getInt("pushNotifyId", 0);
            // 0 is the default when the extra is absent, so cancel runs only for a real
            // notification id.
            if (0 != notifyId) {
                NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                mNotificationManager.cancel(notifyId);
            }
            String message = "收到通知附加消息： " + extras.getString("pushMsg");
        } else if (PushReceiver.Event.PLUGINRSP.equals(event)) {
            final int TAG_OPERATE_RESULT = 1;
            final int QUERY_TAG_RESULT = 2;
            int result = extras.getInt("reportType", -1);
            boolean isReportSuccess = extras.getBoolean("isReportSuccess", false);
            if (TAG_OPERATE_RESULT == result) {
            } else if (QUERY_TAG_RESULT == result) {
                // Only tag reports reach the manager, as a set-tag success or failure.
                TXPushChannelManager.getInstance().onReceiveEvent(context, TXPushChannel.HUAWEI,
                        isReportSuccess ? TXPushEventModel.SET_TAG_SUCCESS : TXPushEventModel.SET_TAG_FAILED, "TAG report result :");
            }
        }
        // The base receiver's onEvent runs for every event, after the handling above.
        super.onEvent(context, event, extras);
    }

}
