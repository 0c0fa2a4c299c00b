/*
 * Huawei channel, a singleton adapter that maps the base channel's calls onto the static Huawei
 * PushManager API. register only requests a token, which arrives asynchronously in
 * TXPUshHuaweiReceiver.onToken. Turning push on or off switches normal and notification messages
 * together. Tag changes log any PushException instead of passing it on.
 */
package com.baijiahulian.tianxiao.push.huawei;

import android.content.Context;

import com.baijiahulian.tianxiao.base.log.TXLog;
import com.baijiahulian.tianxiao.push.TXPushBaseChannel;
import com.huawei.android.pushagent.api.PushException;
import com.huawei.android.pushagent.api.PushManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 华为通道
 */
public class TXPushHuaweiChannel extends TXPushBaseChannel {

    private static final String TAG = TXPushHuaweiChannel.class.getName();

    private TXPushHuaweiChannel() {

    }

    public static TXPushHuaweiChannel getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The JVM initializes this holder class on the first getInstance call, so the single instance
     * is created lazily and thread-safely.
     */
    static class InstanceHolder {
        public static final TXPushHuaweiChannel instance = new TXPushHuaweiChannel();

        private InstanceHolder() {
        }
    }

    @Override
    public void init(Context context, String appId, String appKey) {
        super.init(context, appId, appKey);
    }

    @Override
    public void register(Context context) {
        TXLog.d(TAG, "register Huawei Push");
        PushManager.requestToken(context);
    }

    @Override
    public void turnOnPush(Context context) {

        TXLog.d(TAG, "turn on Huawei Push");
        PushManager.enableReceiveNormalMsg(context, true);
        PushManager.enableReceiveNotifyMsg(context, true);
    }

    @Override
    public void turnOffPush(Context context) {

        TXLog.d(TAG, "turn off Huawei Push");
        PushManager.enableReceiveNormalMsg(context, false);
        PushManager.enableReceiveNotifyMsg(context, false);
    }

    @Override
    public void setTags(Context context, String[] tags) {
        //华为tag是特殊的数据结构，是map
        Map<String, String> tagMap = new HashMap<>();
        // Each tag is both key and value. Duplicate tags collapse into one entry, because map keys
        // are unique.
        for (String tag : tags) {
            tagMap.put(tag, tag);
        }
        try {
            PushManager.setTags(context, tagMap);
        } catch (PushException e) {
            TXLog.e(TAG, "setTags error=" + e);
        }
    }

    @Override
    public void delTags(Context context, String[] tags) {
        Map<String, String> tagMap = new HashMap<>();
        for (String tag : tags) {
            tagMap.put(tag, tag);
        }
        try {
            // Arrays.asList gives deleteTags a fixed-size list view backed by the tags array.
            List<String> tagList = Arrays.asList(tags);
            PushManager.deleteTags(context, tagList);
        } catch (PushException e) {
            TXLog.e(TAG, "delTags error=" + e);
        }
    }

    @Override
    public void unregister(Context context, String token) {
        TXLog.d(TAG, "unregister Huawei Push");
        // This class keeps no token of its own, so the value to deregister comes entirely from the
        // caller.
        PushManager.deregisterToken(context, token);
    }

}
