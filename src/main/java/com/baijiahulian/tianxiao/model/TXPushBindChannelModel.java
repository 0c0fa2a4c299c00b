/*
 * One entry of TXPushBindModel.channels; TXPushManager.onReceiveToken builds one per token, with
 * the channel's enum value as pushType.
 */
package com.baijiahulian.tianxiao.model;

/**
 * 推送绑定中的一个通道：通道类型、token、appId
 */
public class TXPushBindChannelModel extends TXDataModel {
    public int pushType;
    public String token;
    public String appId;

    public TXPushBindChannelModel(int pushType, String token, String appId) {
        this.pushType = pushType;
        this.token = token;
        this.appId = appId;
    }
}
