/*
 * Receives callbacks from the Xiaomi push client and forwards the parts the app uses to the push
 * channel manager: pass-through message content, a successful topic subscription with its first
 * argument, and the registration token. A failed registration triggers a bounded retry through the
 * Xiaomi channel singleton. Notification arrival and clicks are only logged, and other command
 * results are read but do not trigger any action.
 */
package com.baijiahulian.tianxiao.push.xiaomi;

import android.content.Context;

import com.baijiahulian.tianxiao.base.log.TXLog;
import com.baijiahulian.tianxiao.push.TXPushChannelManager;
import com.baijiahulian.tianxiao.push.model.TXPushChannel;
import com.baijiahulian.tianxiao.push.model.TXPushEventModel;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class TXPushXiaomiReceiver extends PushMessageReceiver {

    private static final String TAG = TXPushXiaomiReceiver.class.getCanonicalName();

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        TXLog.d(TAG, "onCommandResult is called. " + message.toString());
        //接受消息
        TXPushChannelManager.getInstance().onReceiveMessage(context, TXPushChannel.XIAOMI, message.getContent());
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        TXLog.d(TAG, "onNotificationMessageClicked is called." + message.toString());
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        TXLog.d(TAG, "onNotificationMessageArrived is called. " + message.toString());
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        TXLog.d(TAG, "onCommandResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // These are the first and second command arguments. Each is null when the list is missing
        // or too short, so a command without arguments does not throw.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {

        } else if ("set-alias".equals(command)) {
            switch ((int) message.getResultCode()) {
                case 0:
                    break;
                case 1:
                    break;
            }

        } else if ("unset-alias".equals(command)) {
            switch ((int) message.getResultCode()) {
                case 0:
                    break;
                case 1:
                    break;
            }

        } else if ("set-account".equals(command)) {
            switch ((int) message.getResultCode()) {
                case 0:
                    break;
                case 1:
                    break;
            }

        } else if ("unset-account".equals(command)) {
            switch ((int) message.getResultCode()) {
                case 0:
                    break;
                case 1:
                    break;
            }

        } else if ("subscribe-topic".equals(command)) {
            // Only result code 0 is reported; the event uses the first command argument as its
            // message.
            if (message.getResultCode() == 0) {
                //设置标签
                TXPushChannelManager.getInstance().onReceiveEvent(context, TXPushChannel.XIAOMI, TXPushEventModel.SET_TAG_SUCCESS, cmdArg1);
            }
        } else if ("unsubscibe-topic".equals(command)) {
            switch ((int) message.getResultCode()) {
                case 0:
                    break;
                case 1:
                    break;
            }

        } else if ("accept-time".equals(command)) {
            switch ((int) message.getResultCode()) {
                case 0:
                    break;
                case 1:
                    break;
            }

        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage result) {
        String command = result.getCommand();
        List<String> arguments = result.getCommandArguments();
        // The token is the first command argument. It stays null if no arguments were sent.
        String token = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        if ("register".equals(command)) {
            // Code 0 means success, and the token is passed on. Any other code asks the channel to
            // register again, which it does at most three times in all.
            if (result.getResultCode() == 0) {
                TXPushChannelManager.getInstance().onReceiveToken(context, TXPushChannel.XIAOMI, token);
            } else {
                // Uses the application context so the retry does not hold on to the context of
                // this broadcast.
                TXPushXiaomiChannel.getInstance().reconnect(context.getApplicationContext());

            }
        }
    }
}
