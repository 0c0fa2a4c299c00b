/**
 * Stand-in for a push channel's SDK (not served): the client. No push server can be had, so
 * registering and (un)subscribing topics fail: each is answered to the app's
 * {@link PushMessageReceiver} with result code {@link #ERROR_SERVICE_UNAVAILABLE} and no token.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.Collections;
import java.util.List;

public class MiPushClient {

    static final String COMMAND_REGISTER = "register";
    static final String COMMAND_SUBSCRIBE_TOPIC = "subscribe-topic";
    static final String COMMAND_UNSUBSCRIBE_TOPIC = "unsubscibe-topic";
    static final long ERROR_SERVICE_UNAVAILABLE = 70000001L;

    private MiPushClient() {
    }

    public static void registerPush(Context context, String appId, String appKey) {
        Logger.log("register: push service unavailable");
        answer(context, COMMAND_REGISTER, Collections.<String>emptyList());
    }

    /** Nothing was registered, so there is nothing to undo. */
    public static void unregisterPush(Context context) {
    }

    /** Nothing is ever received, so there is nothing to pause or resume. */
    public static void pausePush(Context context, String category) {
    }

    public static void resumePush(Context context, String category) {
    }

    public static void subscribe(Context context, String topic, String category) {
        answer(context, COMMAND_SUBSCRIBE_TOPIC, Collections.singletonList(topic));
    }

    public static void unsubscribe(Context context, String topic, String category) {
        answer(context, COMMAND_UNSUBSCRIBE_TOPIC, Collections.singletonList(topic));
    }

    private static void answer(Context context, String command, List<String> arguments) {
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_COMMAND,
                new MiPushCommandMessage(command, ERROR_SERVICE_UNAVAILABLE, arguments));
        context.sendBroadcast(intent);
    }
}
