/*
 * Maps a channel enum value to the object that does that channel's work. The manager calls it
 * again for every operation instead of holding channel objects, so the manager keeps only enum
 * values.
 */
package com.baijiahulian.tianxiao.push;

import com.baijiahulian.tianxiao.push.getui.TXPushGetuiChannel;
import com.baijiahulian.tianxiao.push.huawei.TXPushHuaweiChannel;
import com.baijiahulian.tianxiao.push.model.TXPushChannel;
import com.baijiahulian.tianxiao.push.xiaomi.TXPushXiaomiChannel;

/**
 * 功能描述： 推送通道工厂
 *
 */
public class TXPushChannelFactory {

    /**
     * 获得推送服务
     *
     * @return
     */
    static TXPushBaseChannel getPushService(TXPushChannel channel) {
        // A null channel makes this switch throw NullPointerException, and any value without a
        // case falls through to the exception below.
        switch (channel) {
            case XIAOMI:
                return TXPushXiaomiChannel.getInstance();
            case HUAWEI:
                return TXPushHuaweiChannel.getInstance();
            case GETUI:
                return TXPushGetuiChannel.getInstance();
       }
        throw new IllegalArgumentException("push channel 类型错误");
    }
}
