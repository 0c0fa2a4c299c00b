/*
 * Persists each channel's app id and key in TXCommonCache and serves them back through
 * TXPushConfigInterface. This lets the manager resolve channel credentials in any process, or on a
 * launch where init gets no config. Each getter reads the cache anew, and savePushConfig
 * overwrites all six entries from the given config.
 */
package com.baijiahulian.tianxiao.push;

import com.baijiahulian.tianxiao.base.cache.TXCommonCache;
import com.baijiahulian.tianxiao.push.model.TXPushChannel;

/**
 * 功能描述： 存储推送相关信息
 *
 */
class TXPushConfigCache implements TXPushConfigInterface {

    /**
     * A key is the prefix plus channel.getName(), giving one entry for the id and one for the key
     * per channel.
     */
    private static final String CACHE_KEY_PUSH_CHANNEL_APP_ID_PREFIX = "push.channel.app.id.";
    private static final String CACHE_KEY_PUSH_CHANNEL_APP_KEY_PREFIX = "push.channel.app.key.";

    private TXPushConfigCache() {
    }

    public static TXPushConfigCache getInstance() {
        return InstanceHolder.instance;
    }

    static class InstanceHolder {
        public static final TXPushConfigCache instance = new TXPushConfigCache();
    }

    @Override
    public String getHuaweiAppId() {
        return getChannelAppId(TXPushChannel.HUAWEI);
    }

    @Override
    public String getHuaweiAppKey() {
        return getChannelAppKey(TXPushChannel.HUAWEI);
    }

    @Override
    public String getXiaomiAppId() {
        return getChannelAppId(TXPushChannel.XIAOMI);
    }

    @Override
    public String getXiaomiAppKey() {
        return getChannelAppKey(TXPushChannel.XIAOMI);
    }

    @Override
    public String getGetuiAppId() {
        return getChannelAppId(TXPushChannel.GETUI);
    }

    @Override
    public String getGetuiAppKey() {
        return getChannelAppKey(TXPushChannel.GETUI);
    }


    /**
     * Called from init only with a non-null config. All three channels are written, even though
     * the phone uses at most one system channel.
     */
    void savePushConfig(TXPushConfigInterface config){
        saveChannelConfig(TXPushChannel.HUAWEI, config.getHuaweiAppId(), config.getHuaweiAppKey());
        saveChannelConfig(TXPushChannel.XIAOMI, config.getXiaomiAppId(), config.getXiaomiAppKey());
        saveChannelConfig(TXPushChannel.GETUI, config.getGetuiAppId(), config.getGetuiAppKey());
    }

    private void saveChannelConfig(TXPushChannel channel, String appId, String appKey) {
        TXCommonCache.getInstance().putString(CACHE_KEY_PUSH_CHANNEL_APP_ID_PREFIX + channel.getName(), appId);
        TXCommonCache.getInstance().putString(CACHE_KEY_PUSH_CHANNEL_APP_KEY_PREFIX + channel.getName(), appKey);
    }

    private String getChannelAppId(TXPushChannel channel) {
        // A channel that was never saved reads as the empty string, which the manager then passes
        // to that channel's init.
        return TXCommonCache.getInstance().getString(CACHE_KEY_PUSH_CHANNEL_APP_ID_PREFIX + channel.getName(), "");
    }

    private String getChannelAppKey(TXPushChannel channel) {
        return TXCommonCache.getInstance().getString(CACHE_KEY_PUSH_CHANNEL_APP_KEY_PREFIX + channel.getName(), "");
    }
}
