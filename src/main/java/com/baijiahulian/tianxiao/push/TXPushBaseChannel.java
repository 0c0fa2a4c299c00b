package com.baijiahulian.tianxiao.push;

import android.content.Context;
import android.support.annotation.CallSuper;

/**
 * 功能描述： 推送通道服务基类
 *
 */
public abstract class TXPushBaseChannel {

    protected String appId;
    protected String appKey;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    /**
     * Overrides must call super: appId and appKey are set here before register runs, and register
     * may read them.
     */
    @CallSuper
    public void init(Context context, String appId, String appKey) {
        // Both values are stored as given, including null or empty.
        this.appId = appId;
        this.appKey = appKey;
        register(context);
    }

    /**
     * 注册推送
     */
    public abstract void register(Context context);

    /**
     * 取消注册
     * @param context
     * @param token
     */
    public abstract void unregister(Context context, String token);

    /**
     * 打开 Push 推送
     * @param context
     */
    public abstract void turnOnPush(Context context);

    /**
     * 关闭 Push 推送
     * @param context
     */
    public abstract void turnOffPush(Context context);

    /**
     * 设置标签
     * @param context
     * @param tags
     */
    public abstract void setTags(Context context, String[] tags);

    /**
     * 删除标签
     * @param context
     * @param tags
     */
    public abstract void delTags(Context context, String[] tags);
}
