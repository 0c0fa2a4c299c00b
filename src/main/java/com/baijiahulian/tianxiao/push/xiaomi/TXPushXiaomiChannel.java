/*
 * Wraps the Xiaomi push client as one shared channel object. init hands the credentials to the
 * base class and routes the client's log output into the app log. register starts Xiaomi
 * registration, and the other methods forward pause, resume, topic and unregister calls to the
 * client. The registration result arrives later in the Xiaomi receiver, which calls reconnect when
 * registration fails.
 */
package com.baijiahulian.tianxiao.push.xiaomi;

import android.content.Context;
import android.text.TextUtils;

import com.baijiahulian.tianxiao.base.log.TXLog;
import com.baijiahulian.tianxiao.push.TXPushBaseChannel;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

public class TXPushXiaomiChannel extends TXPushBaseChannel {

    private static final String TAG = TXPushXiaomiChannel.class.getCanonicalName();

    /**
     * Counts the re-registration attempts made by reconnect, which stops retrying once the count
     * reaches three.
     */
    private int mReconnectCount = 0;

    /**
     * Holder idiom: the instance is created the first time getInstance touches this class.
     */
    static class InstanceHolder {
        public static final TXPushXiaomiChannel instance = new TXPushXiaomiChannel();

        private InstanceHolder() {
        }
    }

    public static TXPushXiaomiChannel getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public void init(Context context, String appId, String appKey) {
        // Delegates to the base class with the credentials; register later reads the appId and
        // appKey fields.
        super.init(context, appId, appKey);
        //日志
        Logger.setLogger(context, new LoggerInterface() {
            @Override
            public void log(String content, Throwable t) {
                TXLog.d(TAG, content, t);
            }

            @Override
            public void log(String content) {
                TXLog.d(TAG, content);
            }

            public void setTag(String tag) {

            }
        });
    }

    @Override
    public void register(Context context) {
        // Both credentials must be non-empty; otherwise registration is skipped and only an error
        // is logged.
        if (TextUtils.isEmpty(appId)) {
            TXLog.e(TAG, "Xiaomi register fail, appId is empty");
            return;
        } else if (TextUtils.isEmpty(appKey)) {
            TXLog.e(TAG, "Xiaomi register fail, appKey is empty");
            return;
        }
        TXLog.e(TAG, "register Xiaomi Push");
        MiPushClient.registerPush(context, appId, appKey);
    }

    @Override
    public void turnOnPush(Context context) {
        TXLog.d(TAG, "turn on Xiaomi Push");
        MiPushClient.resumePush(context, null);
    }

    @Override
    public void turnOffPush(Context context) {
        TXLog.d(TAG, "turn off Xiaomi Push");
        MiPushClient.pausePush(context, (String) null);
    }

    @Override
    public void setTags(Context context, String[] tags) {
        // Each tag becomes a separate topic subscription, and the result for each one comes back
        // through the receiver's command callback.
        for (String tag : tags) {
            MiPushClient.subscribe(context, tag, null);
        }
    }

    @Override
    public void delTags(Context context, String[] tags) {
        for (String tag : tags) {
            MiPushClient.unsubscribe(context, tag, null);
        }
    }

    @Override
    public void unregister(Context context, String param) {
        TXLog.d(TAG, "unregister Xiaomi Push");
        MiPushClient.unregisterPush(context);
    }


    public void reconnect(Context context) {//重连
        // Example: after three failed registrations the counter is 3, so later calls do nothing;
        // nothing in this class resets it.
        if (mReconnectCount < 3) {
            register(context);
            mReconnectCount++;
        }
    }
}
