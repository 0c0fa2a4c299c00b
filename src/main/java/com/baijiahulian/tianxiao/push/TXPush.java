package com.baijiahulian.tianxiao.push;

import android.content.Context;

import com.baijiahulian.tianxiao.push.model.TXPushChannel;
import com.baijiahulian.tianxiao.push.model.TXPushTokenModel;

import java.util.ArrayList;

/**
 * 功能描述： 消息推送
 * <p>
 * 包含华为、小米、个推通道，对于支持华为、小米手机，单独走华为、小米通道推送
 * 对于其他手机，走个推通道推送
 *
 */
public class TXPush {


    /**
     * 初始化
     *
     * @param context
     * @param config
     * @param intentServiceClz
     * @param <T>
     */
    public static <T extends TXPushIntentService> void init(Context context, TXPushConfigInterface config, Class<T> intentServiceClz) {
        // Config and the receiving service class are saved in every process, but channels register
        // only when this runs in the main process.
        TXPushChannelManager.getInstance().init(context, config, intentServiceClz);
    }

    /**
     * 取消注册
     *
     * @param context
     */
    public static void unregister(Context context) {
        // Unregisters each channel that init registered, passing its in-memory token or, failing
        // that, its locally cached token.
        TXPushChannelManager.getInstance().unregister(context);
    }

    /**
     * 打开推送
     *
     * @param context
     */
    public static void turnOnPush(Context context) {
        TXPushChannelManager.getInstance().turnOnPush(context);
    }

    /**
     * 关闭推送
     *
     * @param context
     */
    public static void turnOffPush(Context context) {
        TXPushChannelManager.getInstance().turnOffPush(context);
    }

    /**
     * 设置标签
     *
     * @param context
     * @param tags
     */
    public static void setTags(Context context, String[] tags) {
        TXPushChannelManager.getInstance().setTags(context, tags);
    }

    /**
     * 删除标签
     *
     * @param context
     * @param tags
     */
    public static void delTags(Context context, String[] tags) {
        TXPushChannelManager.getInstance().delTags(context, tags);
    }

    /**
     * 获取手机品牌信息
     *
     * @return
     */
    public static String getPhoneBrandInfo() {
        return TXPushPhoneInfo.getPhoneBrandInfo();
    }

    /**
     * 获得系统默认推送通道（适用华为、小米手机获取，用于统计）
     *
     * @return
     */
    public static TXPushChannel getSupportSysChannel(Context context) {
        return TXPushPhoneInfo.getSupportPushSysChannel(context);
    }

    /**
     * 获取token
     *
     * @param context
     * @return
     */
    public static ArrayList<TXPushTokenModel> getTokens(Context context) {
        // The context argument is unused. Channels with neither an in-memory nor a cached token
        // are left out, so the list may be empty.
        return TXPushChannelManager.getInstance().getTokens();
    }
}
