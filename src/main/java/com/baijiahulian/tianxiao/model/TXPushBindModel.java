/*
 * Filled and sent by TXPushManager.onReceiveToken, which sets deviceType to 2 for Android and
 * builds channels from each token.
 */
package com.baijiahulian.tianxiao.model;

import com.baijiahulian.tianxiao.push.model.TXPushChannel;

import java.util.List;

/**
 * 推送绑定信息：手机品牌、系统推送通道、各通道 token、设备 id、设备类型
 */
public class TXPushBindModel extends TXDataModel {
    public String phoneBrand;
    public TXPushChannel systemChannel;
    public List<TXPushBindChannelModel> channels;
    public String deviceId;
    public int deviceType;
}
