/*
 * Receives Getui SDK callbacks once TXPushGetuiChannel.register has installed this service, and
 * relays them to TXPushChannelManager tagged as the GETUI channel. Message payloads become strings
 * passed to onReceiveMessage, and the client id is passed on as the channel token. Command results
 * are dispatched by action code into set-tag or feedback handling. The service pid and online
 * state are only logged.
 */
package com.baijiahulian.tianxiao.push.getui;

import android.content.Context;

import com.baijiahulian.tianxiao.base.log.TXLog;
import com.baijiahulian.tianxiao.push.TXPushChannelManager;
import com.baijiahulian.tianxiao.push.model.TXPushChannel;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;

/**
 * 个推 IntentService，包括所有的推送回调方法
 */
public class TXPushGetuiIntentService extends GTIntentService {

    private static final String TAG = TXPushGetuiIntentService.class.getName();

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        TXLog.d(TAG, "onReceiveServicePid -> " + pid);
    }

    //接收消息
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {

        // A null payload is logged as an error and nothing is forwarded.
        byte[] payload = msg.getPayload();

        if (payload == null) {
            TXLog.e(TAG, "receiver payload = null");
        } else {

            // The bytes are decoded with the platform default charset, which is UTF-8 on Android.
            String data = new String(payload);
            TXLog.d(TAG, "receiver payload = " + data);

            TXPushChannelManager.getInstance().onReceiveMessage(context, TXPushChannel.GETUI, data);
        }
    }

    //接收 clientId
    @Override
    public void onReceiveClientId(Context context, String clientId) {

        TXLog.d(TAG, "onReceiveClientId -> " + "clientid = " + clientId);
        // For this channel, the Getui client id serves as the push token.
        TXPushChannelManager.getInstance().onReceiveToken(context, TXPushChannel.GETUI, clientId);
    }

    //接收到上下线通知
    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        TXLog.d(TAG, "onReceiveOnlineState -> " + (online ? "online" : "offline"));
    }

    /**
     * 命令回调，处理 action 为 10009（设置标签结果）和 10006（回执）的消息
     */
    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {

        TXLog.d(TAG, "onReceiveCommandResult -> " + cmdMessage);
        int action = cmdMessage.getAction();
        if (action == 10009) {
            // Each action code selects the matching message subclass. Any other action gets only
            // the log line above.
            setTagResult(context, (SetTagCmdMessage) cmdMessage);

        } else if (action == 10006) {
            feedbackResult((FeedbackCmdMessage) cmdMessage);

        }
    }

    private void setTagResult(Context context, SetTagCmdMessage setTagCmdMsg) {

        String sn = setTagCmdMsg.getSn();
        String code = setTagCmdMsg.getCode();
        String text = "设置标签失败, 未知异常";
        // The code arrives as a string and is parsed to an int to choose the text. Codes that are
        // not listed keep the default unknown-failure text.
        switch (Integer.parseInt(code)) {
            case 0:
                text = "设置标签成功";
                // Only a success reaches the manager, with event code 1 and the success text;
                // every failure code is only logged.
                TXPushChannelManager.getInstance().onReceiveEvent(context, TXPushChannel.GETUI, 1, text);
                break;
            case 20001:
                text = "设置标签失败, tag数量过大, 最大不能超过200个";
                break;
            case 20002:
                text = "设置标签失败, 频率过快, 两次间隔应大于1s且一天只能成功调用一次";
                break;
            case 20003:
                text = "设置标签失败, 标签重复";
                break;
            case 20004:
                text = "设置标签失败, 服务未初始化成功";
                break;
            case 20005:
                text = "设置标签失败, 未知异常";
                break;
            case 20006:
                text = "设置标签失败, tag 为空";
                break;
            case 20008:
                text = "还未登陆成功";
                break;
            case 20009:
                text = "该应用已经在黑名单中,请联系售后支持!";
                break;
            case 20010:
                text = "已存 tag 超过限制";
                break;
        }
        TXLog.d(TAG, "settag result sn = " + sn + ", code = " + code + ", text = " + text);
    }

    private void feedbackResult(FeedbackCmdMessage feedbackCmdMsg) {
        // The receipt fields are gathered only to be logged together; nothing is forwarded.
        String appid = feedbackCmdMsg.getAppid();
        String taskid = feedbackCmdMsg.getTaskId();
        String actionid = feedbackCmdMsg.getActionId();
        String result = feedbackCmdMsg.getResult();
        long timestamp = feedbackCmdMsg.getTimeStamp();
        String cid = feedbackCmdMsg.getClientId();
        TXLog.d(TAG, "onReceiveCommandResult -> " + "appid = " + appid
                + "\ntaskid = " + taskid + "\nactionid = " + actionid
                + "\nresult = " + result + "\ncid = " + cid + "\ntimestamp = "
                + timestamp);
    }


}
