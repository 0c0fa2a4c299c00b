/*
 * Serves the push callbacks through one shared instance. onReceiveToken turns each token from
 * TXPush into a TXPushBindChannelModel, wraps them with device data in a TXPushBindModel, and
 * sends that through the push data service of the logged-in account. onReceivePassThroughMessage
 * and getMessageId both go through parse, so a message that is not a JSON object is shown as plain
 * text and never gets an id. Notifications go to their own channel, created on demand, and each
 * takes a fresh id from mNotificationId.
 */
package com.baijiahulian.tianxiao.manager;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.base.log.TXLog;
import com.baijiahulian.tianxiao.base.util.TXJsonUtil;
import com.baijiahulian.tianxiao.model.TXPushBindChannelModel;
import com.baijiahulian.tianxiao.model.TXPushBindModel;
import com.baijiahulian.tianxiao.push.TXPush;
import com.baijiahulian.tianxiao.push.model.TXPushEventModel;
import com.baijiahulian.tianxiao.push.model.TXPushMessageIdModel;
import com.baijiahulian.tianxiao.push.model.TXPushMessageModel;
import com.baijiahulian.tianxiao.push.model.TXPushTokenModel;
import com.baijiahulian.tianxiao.service.TXBaseDataService;
import com.baijiahulian.tianxiao.service.TXServiceResultModel;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理推送回调：把各通道的 token 绑定到服务端，透传消息显示为通知，给出消息 id 以过滤重复消息
 * <p>
 * A pass-through message is either plain text or a JSON object with optional "id", "time"
 * (milliseconds), "title" and "content".
 */
public class TXPushManager {

    private static final String TAG = TXPushManager.class.getSimpleName();

    private static final String CHANNEL_PUSH = "channel_push";
    /**
     * Sent as the bind request's device type: the app runs on Android.
     */
    private static final int DEVICE_TYPE_ANDROID = 2;

    /**
     * The last notification id used; each notification takes the next one, so a new message never
     * replaces an earlier one that is still shown.
     */
    private int mNotificationId = 0;

    private TXPushManager() {
    }

    private static class InstanceHolder {
        private static final TXPushManager INSTANCE = new TXPushManager();
    }

    public static TXPushManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 绑定推送：把已获得的各通道 token 发给服务端。未登录时不绑定，没有 token 时也不绑定。
     */
    public void onReceiveToken(Context context) {
        // The bind request uses the account's TXContext below, so it is only sent while a user is
        // logged in.
        if (!TXAccountManager.getInstance().isLogin()) {
            TXLog.d(TAG, "bind push skipped, not logged in");
            return;
        }
        ArrayList<TXPushTokenModel> tokens = TXPush.getTokens(context);
        if (tokens.isEmpty()) {
            TXLog.d(TAG, "bind push skipped, no push token");
            return;
        }
        List<TXPushBindChannelModel> channels = new ArrayList<>();
        for (TXPushTokenModel token : tokens) {
            // Each channel's enum value becomes the numeric pushType sent in the bind request.
            channels.add(new TXPushBindChannelModel(token.channel.getValue(), token.token, token.appId));
        }
        TXPushBindModel bindModel = new TXPushBindModel();
        bindModel.phoneBrand = TXPush.getPhoneBrandInfo();
        bindModel.systemChannel = TXPush.getSupportSysChannel(context);
        bindModel.channels = channels;
        bindModel.deviceId = TXDeviceInfoManager.getInstance().getDeviceId();
        bindModel.deviceType = DEVICE_TYPE_ANDROID;
        // Fire and forget: the callback only logs, with a code of 0 meaning the bind succeeded.
        TXCoreDataServiceManager.get(TXAccountManager.getInstance().getTxContext()).getPushDataService()
                .bindPush(this, bindModel, new TXBaseDataService.TXDataServiceListener() {
                    @Override
                    public void onDataBack(TXServiceResultModel result, Object object) {
                        if (result.code == 0) {
                            TXLog.d(TAG, "bind push success");
                        } else {
                            TXLog.e(TAG, "bind push fail, code = " + result.code + ", message = " + result.message);
                        }
                    }
                });
    }

    /**
     * 透传消息显示为通知，点击打开应用
     */
    public void onReceivePassThroughMessage(Context context, String customContent) {
        if (TextUtils.isEmpty(customContent)) {
            return;
        }
        JsonObject json = parse(customContent);
        // For a JSON object, both title and content come from its fields; for plain text there is
        // no title and the whole text is the content. For example, "hello" shows the app name over
        // "hello", while {"title":"A"} has no content and shows nothing.
        String title = json == null ? null : TXJsonUtil.getString(json, "title", null);
        String content = json == null ? customContent : TXJsonUtil.getString(json, "content", null);
        if (TextUtils.isEmpty(title)) {
            // A missing title falls back to the application's label.
            title = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        }
        if (TextUtils.isEmpty(content)) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Created for each message; creating a channel that already exists again does not
            // reset the user's settings for it.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_PUSH,
                    context.getString(R.string.tx_notification_channel_push), NotificationManager.IMPORTANCE_DEFAULT));
        }
        ApplicationInfo appInfo = context.getApplicationInfo();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_PUSH)
                .setSmallIcon(appInfo.icon != 0 ? appInfo.icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Without a launch activity, the notification still shows but does nothing when tapped.
        if (launch != null) {
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for the launch
            // intent; FLAG_IMMUTABLE stops others from filling in the intent.
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launch,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        // The increment and notify run under the lock, so two messages arriving together cannot
        // take the same id.
        synchronized (this) {
            manager.notify(++mNotificationId, builder.build());
        }
    }

    /**
     * 推送事件（如设置标签结果）只记录日志
     */
    public void onEvent(Context context, TXPushEventModel event) {
        TXLog.d(TAG, "push event type = " + event.type + ", channel = " + event.channel + ", message = " + event.message);
    }

    /**
     * 消息 id 取自 JSON 消息的 "id"，时间取 "time"（缺省为当前时间）；没有 id 时返回 null，不做去重
     */
    public TXPushMessageIdModel getMessageId(TXPushMessageModel model) {
        if (model == null) {
            return null;
        }
        JsonObject json = parse(model.customContent);
        if (json == null) {
            // Plain-text messages have no id, so they are never filtered as repeats.
            return null;
        }
        String id = TXJsonUtil.getString(json, "id", null);
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        return new TXPushMessageIdModel(id, TXJsonUtil.getLong(json, "time", System.currentTimeMillis()));
    }

    /**
     * The message as a JSON object, or null when it is plain text.
     */
    private static JsonObject parse(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        // A parse failure is not an error here; the message is then treated as plain text.
        try {
            return TXJsonUtil.parse(content);
        } catch (JsonParseException | IllegalStateException e) {
            return null;
        }
    }
}
