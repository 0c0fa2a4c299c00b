/*
 * A serializable holder that pairs the channel a push message came through with its custom content
 * string, plus a toString for logging.
 */
package com.baijiahulian.tianxiao.push.model;

import java.io.Serializable;

public class TXPushMessageModel implements Serializable {

    public TXPushChannel channel;
    public String customContent;

    public TXPushMessageModel(TXPushChannel channel, String customContent) {
        this.channel = channel;
        this.customContent = customContent;
    }

    @Override
    public String toString() {
        return "TXPushMessageModel{" +
                "channel=" + channel +
                ", customContent='" + customContent + '\'' +
                '}';
    }
}
