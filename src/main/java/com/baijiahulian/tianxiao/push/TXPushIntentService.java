/*
 * Bridges channel callbacks to the app's own subclass. The static process methods look up the
 * subclass class stored by TXPushUtils, pack an action code and a payload into an Intent, and
 * enqueue it through JobIntentService. onHandleWork then runs in the service off the main thread,
 * unpacks the action and calls the matching abstract method. Pass-through messages are first
 * checked against TXPushMessageFilter with the id the subclass derives, so a message that arrives
 * on two channels reaches the app once. Tokens and events are not filtered.
 */
package com.baijiahulian.tianxiao.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.JobIntentService;

import com.baijiahulian.tianxiao.base.log.TXLog;
import com.baijiahulian.tianxiao.push.model.TXPushEventModel;
import com.baijiahulian.tianxiao.push.model.TXPushMessageIdModel;
import com.baijiahulian.tianxiao.push.model.TXPushMessageModel;
import com.baijiahulian.tianxiao.push.model.TXPushTokenModel;
import com.baijiahulian.tianxiao.push.utils.TXPushUtils;

import java.util.ArrayList;

/**
 * 功能描述： 接收推送消息抽象类
 * 多通道消息合并处理
 *
 */
public abstract class TXPushIntentService extends JobIntentService {

    private static final String TAG = TXPushIntentService.class.getName();

    /**
     * Extra holding one of the ACTION_ codes. processOnHandleIntent ignores intents where it is
     * missing or is not an Integer.
     */
    public static final String INTENT_IN_INT_ACTION = "intent.in.int.action";
    /**
     * {@link TXPushTokenModel}
     */
    public static final String INTENT_IN_ARRAY_TOKEN = "intent.in.array.token";

    /**
     * {@link TXPushMessageModel}
     */
    public static final String INTENT_IN_MODEL_MESSAGE = "intent.in.message";

    /**
     * {@link TXPushEventModel}
     */
    public static final String INTENT_IN_MODEL_EVENT = "intent.in.event";

    /**
     * All work shares one job id, since JobIntentService requires the same id for every enqueue to
     * the same service class.
     */
    public static final int JOB_ID = 1;
    /**
     * These codes are matched in the switch in processOnHandleIntent, and any other value is
     * ignored there.
     */
    public static final int ACTION_REV_TOKEN = 10001;
    public static final int ACTION_REV_THROUGH_MSG = 10002;
    public static final int ACTION_EVENT = 10003;

    /**
     * send token to {@link TXPushIntentService}
     *
     * @param context
     * @param tokens
     */
    public static void processRevToken(Context context, ArrayList<TXPushTokenModel> tokens) {
        // When no service class is found, the tokens are dropped without logging.
        Class<?> clz = TXPushUtils.getPushIntentService(context);
        if (clz == null) {
            return;
        }

        Intent intent = new Intent();
        intent.putExtra(INTENT_IN_INT_ACTION, ACTION_REV_TOKEN);
        intent.putExtra(INTENT_IN_ARRAY_TOKEN, tokens);
        try {
            // A SecurityException from enqueueWork is logged and the work is dropped. The caller
            // is not told.
            JobIntentService.enqueueWork(context, clz, JOB_ID, intent);
        } catch (SecurityException e) {
            TXLog.e(TAG, e.getMessage());
        }
    }

    /**
     * send message to {@link TXPushIntentService}
     *
     * @param context
     * @param message
     */
    public static void processRevThroughMsg(Context context, TXPushMessageModel message) {
        Class<?> clz = TXPushUtils.getPushIntentService(context);
        if (clz == null) {
            return;
        }
        // Same route as processRevToken, carrying one message model under INTENT_IN_MODEL_MESSAGE.
        Intent intent = new Intent(context, TXPushUtils.getPushIntentService(context));
        intent.putExtra(INTENT_IN_INT_ACTION, ACTION_REV_THROUGH_MSG);
        intent.putExtra(INTENT_IN_MODEL_MESSAGE, message);
        try {
            JobIntentService.enqueueWork(context, clz, JOB_ID, intent);
        } catch (SecurityException e) {
            TXLog.e(TAG, e.getMessage());
        }
    }

    public static void processEvent(Context context, TXPushEventModel event) {
        Class<?> clz = TXPushUtils.getPushIntentService(context);
        if (clz == null) {
            return;
        }
        // Events take the same route and are delivered with no duplicate check.
        Intent intent = new Intent(context, TXPushUtils.getPushIntentService(context));
        intent.putExtra(INTENT_IN_INT_ACTION, ACTION_EVENT);
        intent.putExtra(INTENT_IN_MODEL_EVENT, event);
        try {
            JobIntentService.enqueueWork(context, clz, JOB_ID, intent);
        } catch (SecurityException e) {
            TXLog.e(TAG, e.getMessage());
        }
    }

    /**
     * JobIntentService calls this off the main thread, so subclass callbacks run on a background
     * thread.
     */
    @Override
    public void onHandleWork(@Nullable Intent intent) {
        if (intent == null) {
            return;
        }

        processOnHandleIntent(intent);
    }

    private void processOnHandleIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        // The value is checked to be an Integer before getInt, so an intent with no action, or an
        // action of another type, ends with no callback.
        if (bundle != null && bundle.get(INTENT_IN_INT_ACTION) != null && bundle.get(INTENT_IN_INT_ACTION) instanceof Integer) {
            int action = bundle.getInt(INTENT_IN_INT_ACTION);
            switch (action) {
                case ACTION_REV_TOKEN:
                    // The payload is read back under the key its process method used, and the cast
                    // expects the list that processRevToken put there.
                    ArrayList<TXPushTokenModel> tokens = (ArrayList<TXPushTokenModel>) bundle.getSerializable(INTENT_IN_ARRAY_TOKEN);
                    TXLog.i(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
                    TXLog.i(TAG, "收到 push token");
                    TXLog.i(TAG, "tokens = " + tokens.toString());
                    TXLog.i(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
                    onReceiveToken(tokens);
                    break;
                case ACTION_REV_THROUGH_MSG:
                    TXPushMessageModel msg = (TXPushMessageModel) bundle.getSerializable(INTENT_IN_MODEL_MESSAGE);
                    TXLog.i(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
                    TXLog.i(TAG, "收到 push message");
                    TXLog.i(TAG, "message = " + msg.toString());
                    TXLog.i(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
                    //过滤重复消息
                    if (!TXPushMessageFilter.getInstance().filterRepeatMessage(getMessageId(msg))) {
                        onReceivePassThroughMessage(msg);
                    }
                    break;
                case ACTION_EVENT:
                    TXPushEventModel event = (TXPushEventModel) bundle.getSerializable(INTENT_IN_MODEL_EVENT);
                    TXLog.i(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
                    TXLog.i(TAG, "收到 push event");
                    TXLog.i(TAG, "event = " + event.toString());
                    TXLog.i(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
                    onEvent(event);
                    break;
            }
        }
    }

    /**
     * 处理 Push token
     * 数据格式：
     * List:
     * [{"pushType":1,"token":"<token>","appId":"<app-id>"},
     * {"pushType":2,"token":"<token>","appId":"<app-id>"},
     * {"pushType":3,"token":"<token>","appId":"<app-id>"}]
     *
     * @param tokens 各个通道的 Push ID
     */
    public abstract void onReceiveToken(ArrayList<TXPushTokenModel> tokens);

    /**
     * 处理 Push 透传消息
     *
     * @param message
     */
    public abstract void onReceivePassThroughMessage(TXPushMessageModel message);

    /**
     * Must return the id used for duplicate filtering. Returning null, or an id whose id field is
     * empty, lets that message through unfiltered.
     */
    public abstract TXPushMessageIdModel getMessageId(TXPushMessageModel message);

    public abstract void onEvent(TXPushEventModel event);
}
