/*
 * Receives push callbacks from the base push service, logs each one, and hands it to the
 * TXPushManager singleton for the actual handling. The service passes itself along as the context.
 */
package com.baijiahulian.tianxiao.manager;

import com.baijiahulian.tianxiao.base.log.TXLog;
import com.baijiahulian.tianxiao.push.TXPushIntentService;
import com.baijiahulian.tianxiao.push.model.TXPushEventModel;
import com.baijiahulian.tianxiao.push.model.TXPushMessageIdModel;
import com.baijiahulian.tianxiao.push.model.TXPushMessageModel;
import com.baijiahulian.tianxiao.push.model.TXPushTokenModel;

import java.util.ArrayList;

/**
 * 继承TXPushIntentService，将推送回调转交给TXPushManager处理
 */
public class TXPushProcessIntentService extends TXPushIntentService {
    private static final String TAG = TXPushProcessIntentService.class.getCanonicalName();

    @Override
    public void onReceiveToken(ArrayList<TXPushTokenModel> arrayList) {
        // 收到推送TOKEN
        TXLog.d(TAG, "onReceiveToken = " + arrayList.toString());
        // Only this service reaches the manager here. The received token list is used just for the
        // log line.
        TXPushManager.getInstance().onReceiveToken(this);
    }

    @Override
    public void onReceivePassThroughMessage(TXPushMessageModel txSDKMessageModel) {
        // 收到透传消息
        TXLog.d(TAG, "onReceivePassThroughMessage = " + txSDKMessageModel.toString());
        // Only the message's customContent is forwarded. Other fields of the model appear in the
        // log and nowhere else.
        TXPushManager.getInstance().onReceivePassThroughMessage(this, txSDKMessageModel.customContent);
    }

    @Override
    public void onEvent(TXPushEventModel event) {
        // 推送事件
        TXLog.d(TAG, "onEvent = " + event.toString());
        TXPushManager.getInstance().onEvent(this, event);
    }

    @Override
    public TXPushMessageIdModel getMessageId(TXPushMessageModel model) {
        // 获取推送消息的ID
        TXLog.d(TAG, "getMessageId");
        // The returned id object comes straight from the manager. This service adds nothing to it.
        return TXPushManager.getInstance().getMessageId(model);
    }
}
