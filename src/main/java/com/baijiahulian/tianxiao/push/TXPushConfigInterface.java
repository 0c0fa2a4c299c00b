/*
 * Supplies the app id and app key for each of the three push channels.
 */
package com.baijiahulian.tianxiao.push;

/**
 * 功能描述： 推送配置文件
 *
 */
public interface TXPushConfigInterface {

    String getHuaweiAppId();
    String getHuaweiAppKey();

    String getXiaomiAppId();
    String getXiaomiAppKey();

    String getGetuiAppId();
    String getGetuiAppKey();
}
