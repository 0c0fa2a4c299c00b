/*
 * A serializable holder for a push registration result: the issuing channel, the token it returned
 * and an app id, with a toString that prints all three.
 */
package com.baijiahulian.tianxiao.push.model;

import java.io.Serializable;

public class TXPushTokenModel implements Serializable {
    public TXPushChannel channel;
    public String token;
    public String appId;

    public TXPushTokenModel(TXPushChannel channel, String token, String appId) {
        this.channel = channel;
        this.token = token;
        this.appId = appId;
    }

    @Override
    public String toString() {
        return "TXPushTokenModel{" +
                "channel=" + channel +
                ", token='" + token + '\'' +
                ", appId='" + appId + '\'' +
                '}';
    }
}
