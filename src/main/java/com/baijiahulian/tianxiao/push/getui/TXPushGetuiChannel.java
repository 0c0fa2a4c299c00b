/*
 * Getui channel, a singleton adapter that maps the base channel's lifecycle calls onto the Getui
 * PushManager. register starts the SDK with TXPushGetuiService and hands callbacks to
 * TXPushGetuiIntentService, which forwards tokens, messages and tag results to
 * TXPushChannelManager. setTags only logs whether the request was accepted; the real outcome
 * arrives later through that intent service.
 */
package com.baijiahulian.tianxiao.push.getui;

import android.content.Context;

import com.baijiahulian.tianxiao.base.log.TXLog;
import com.baijiahulian.tianxiao.push.TXPushBaseChannel;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;

/*
 * 个推推送通道
 */
public class TXPushGetuiChannel extends TXPushBaseChannel {

    private static final String TAG = TXPushGetuiChannel.class.getName();

    private TXPushGetuiChannel() {

    }

    public static TXPushGetuiChannel getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The JVM initializes this holder class only on the first getInstance call. That creates the
     * single instance lazily and thread-safely, without locking.
     */
    static class InstanceHolder {
        public static final TXPushGetuiChannel instance = new TXPushGetuiChannel();

        private InstanceHolder() {
        }
    }

    @Override
    public void init(Context context, String appId, String appKey) {
        super.init(context, appId, appKey);
    }

    @Override
    public void register(Context context) {

        TXLog.d(TAG, "register Getui Push");
        PushManager.getInstance().initialize(context, TXPushGetuiService.class);
        PushManager.getInstance().registerPushIntentService(context, TXPushGetuiIntentService.class);
    }

    @Override
    public void turnOnPush(Context context) {

        TXLog.d(TAG, "turn on Getui Push");
        PushManager.getInstance().turnOnPush(context);
    }

    @Override
    public void turnOffPush(Context context) {

        TXLog.d(TAG, "turn off Getui Push");
        PushManager.getInstance().turnOffPush(context);
    }

    //设置标签，结果通知时由 TXPushGetuiIntentService 回调onReceiveEvent方法
    @Override
    public void setTags(Context context, String[] tags) {

        // Each tag string becomes one Getui Tag object, in the same order as the input array.
        Tag[] tagParam = new Tag[tags.length];
        for (int i = 0; i < tags.length; ++i) {
            Tag t = new Tag();
            t.setName(tags[i]);
            tagParam[i] = t;
        }
        // The current time in milliseconds, as a string, serves as this request's serial number.
        int result = PushManager.getInstance().setTag(context, tagParam,
                System.currentTimeMillis() + "");
        String text = "设置标签失败, 未知异常";
        // Codes that are not listed keep the default failure text. The text is only logged, never
        // returned to the caller.
        switch (result) {
            case 0:
                text = "接口调用成功";
                break;
            case 20001:
                text = "接口调用失败, tag数量过大, 最大不能超过200个";
                break;
            case 20002:
                text = "接口调用失败, 频率过快, 两次间隔应大于1s";
                break;
            case 20006:
                text = "接口调用失败, tag 为空";
                break;
            default:
                break;

        }
        TXLog.d(TAG, text);
    }

    @Override
    public void delTags(Context context, String[] tags) {

    }

    @Override
    public void unregister(Context context, String token) {

        // Stops the Getui service; this channel does not use the token argument.
        PushManager.getInstance().stopService(context);
    }

}
