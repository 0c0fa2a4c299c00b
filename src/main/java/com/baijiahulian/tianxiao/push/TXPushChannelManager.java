/*
 * Coordinates every push channel behind one process-wide singleton. init always registers Getui,
 * adds Xiaomi or Huawei when the phone supports one, records each in mPushChannels, and arms a
 * 40,000 ms timer on the main looper. Channels report back through onReceiveToken,
 * onReceiveMessage and onReceiveEvent, which forward to TXPushIntentService. Tokens are reported
 * when every registered channel has one in memory, or else by the timer with whatever exists.
 * turnOnPush, setTags, unregister and the like loop over mPushChannels, so they do nothing in a
 * process where init has registered no channel.
 */
package com.baijiahulian.tianxiao.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import com.baijiahulian.tianxiao.base.log.TXLog;
import com.baijiahulian.tianxiao.push.model.TXPushChannel;
import com.baijiahulian.tianxiao.push.model.TXPushEventModel;
import com.baijiahulian.tianxiao.push.model.TXPushMessageModel;
import com.baijiahulian.tianxiao.push.model.TXPushTokenModel;
import com.baijiahulian.tianxiao.push.utils.TXPushUtils;
import com.baijiahulian.tianxiao.utils.TXAppUtils;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 功能描述： 推送通道管理类
 *
 */
public class TXPushChannelManager {

    private static final String TAG = TXPushChannelManager.class.getName();
    /**
     * Message code for the registration timeout. Only MultiPushHandler acts on it, and
     * onReceiveToken cancels it once all tokens are in.
     */
    private static final int HANDLER_MSG_REGISTER_TIMEOUT = 10001;

    /**
     * Application context kept so the timeout handler can enqueue work after init has returned. It
     * is set only by init.
     */
    private Context mContext;
    private MultiPushHandler mHandler;

    /**
     * 已注册的推送通道类型
     */
    private CopyOnWriteArrayList<TXPushChannel> mPushChannels = new CopyOnWriteArrayList<>();
    /**
     * Token per channel, keyed by channel.getValue(). A later token for the same channel replaces
     * the earlier one, because SparseArray.append falls back to put for an existing key.
     */
    private SparseArray<TXPushTokenModel> mTokens = new SparseArray<>();

    private TXPushConfigInterface mConfig;

    private TXPushChannelManager() {
        // Starts from the persisted config, so a process that calls init with a null config still
        // resolves the app ids and keys saved earlier through TXPushConfigCache.
        mConfig = TXPushConfigCache.getInstance();
    }

    public static TXPushChannelManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class loading
     * ensures there is only one across threads.
     */
    static class InstanceHolder {
        public static final TXPushChannelManager instance = new TXPushChannelManager();
    }

    /**
     * A null context logs and returns before anything is saved. intentServiceClz must be non-null,
     * since its name is read. The service class and config are saved before the main-process
     * check, so TXPushIntentService can find the class in any process.
     */
    public <T extends TXPushIntentService> void init(Context context, TXPushConfigInterface config, Class<T> intentServiceClz) {
        if (context == null) {
            TXLog.e(TAG, "init fail, context is null");
            return;
        }
        this.mContext = context.getApplicationContext();
        //保存接收推送的 IntentService
        TXPushUtils.savePushIntentService(intentServiceClz.getName());

        if (config != null) {
            this.mConfig = config;
            TXPushConfigCache.getInstance().savePushConfig(config);
        }

        // Non-main processes stop here with the service class and config saved, but with no
        // channel registered and no timer, so mPushChannels stays empty in them.
        if (!TXAppUtils.isMainProcess(context)){
            TXLog.e(TAG, "init fail, is not main process");
            return;
        }

        //注册个推通道
        initPushChannel(context, TXPushChannel.GETUI);
        //对于支持华为、小米手机，注册该系统通道
        TXPushChannel channel = TXPushPhoneInfo.getSupportPushSysChannel(context);
        // Each init call adds at most one system channel on top of Getui.
        if (TXPushChannel.XIAOMI == channel) {
            initPushChannel(context, TXPushChannel.XIAOMI);
        } else if (TXPushChannel.HUAWEI == channel) {
            initPushChannel(context, TXPushChannel.HUAWEI);
        }

        //设置定时器，获得所有 push token
        if (mHandler != null) {
            // A repeated init cancels the pending timeout before rearming it, so only one timeout
            // message is queued at a time.
            mHandler.removeMessages(HANDLER_MSG_REGISTER_TIMEOUT);
        } else {
            // Built on the main looper, so the timeout runs on the main thread whichever thread
            // called init.
            mHandler = new MultiPushHandler(Looper.getMainLooper());
        }

        //防止通道未响应
        mHandler.sendMessageDelayed(mHandler.obtainMessage(HANDLER_MSG_REGISTER_TIMEOUT), 1000 * 40);
    }

    private void initPushChannel(Context context, TXPushChannel channel) {
        // The channel gets its app id and key from the current config before it is recorded.
        // addIfAbsent keeps a channel from being listed twice when init runs again.
        TXPushChannelFactory.getPushService(channel).init(context, getChannelAppId(channel), getChannelAppKey(channel));
        mPushChannels.addIfAbsent(channel);
    }

    /**
     * Called by a channel with a new token. An empty or null token is dropped without being saved
     * or reported.
     */
    public void onReceiveToken(Context context, TXPushChannel channel, String pushToken) {
        if (TextUtils.isEmpty(pushToken)) {
            return;
        }

        //缓存 push token 到本地
        TXPushUtils.savePushToken(channel, pushToken);

        TXPushTokenModel tokenModel = new TXPushTokenModel(channel, pushToken, getChannelAppId(channel));
        mTokens.append(channel.getValue(), tokenModel);
        // Reports only when every registered channel has an in-memory token. For example, with
        // Getui and Xiaomi registered, the first token waits, and the second triggers the report
        // and cancels the timeout. Any later token reports again, because the condition stays
        // true.
        if (isAllChannelRegisterSuccess()) {
            if (mHandler != null) {
                mHandler.removeMessages(HANDLER_MSG_REGISTER_TIMEOUT);
            }
            TXPushIntentService.processRevToken(context, getTokens());
        }
    }

    /**
     * Empty pass-through messages are dropped here. Others go to the app's service, where repeated
     * ids are filtered.
     */
    public void onReceiveMessage(Context context, TXPushChannel pushChannel, String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        TXPushIntentService.processRevThroughMsg(context, new TXPushMessageModel(pushChannel, message));
    }

    /**
     * Events are forwarded without any check on the message.
     */
    public void onReceiveEvent(Context context, TXPushChannel pushChannel, int action, String message) {
        TXPushIntentService.processEvent(context, new TXPushEventModel(pushChannel, action, message));
    }

    /**
     * 是否所有通道都获得 push token
     *
     * @return
     */
    private boolean isAllChannelRegisterSuccess() {
        // Checks memory only, not the local store, so a token saved on an earlier launch does not
        // count. With no registered channels the loop is skipped and the result is true.
        for (TXPushChannel channel : mPushChannels) {
            if (mTokens.get(channel.getValue(), null) == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * 获得各个通道的 push token，包含成功的通道
     *
     * @return
     */
    public ArrayList<TXPushTokenModel> getTokens() {
        // Order follows mPushChannels. Memory is tried first, then the locally stored token.
        // Channels with neither are left out, so the list can be shorter than the channel list, or
        // empty.
        ArrayList<TXPushTokenModel> tokens = new ArrayList<>();
        for (TXPushChannel channel : mPushChannels) {
            TXPushTokenModel tokenModel = mTokens.get(channel.getValue(), null);
            if (tokenModel != null) {
                tokens.add(tokenModel);
            } else {
                //内存中没有 token 时，从本地中获取
                String token = TXPushUtils.getPushToken(channel);
                if (TextUtils.isEmpty(token)) {
                    continue;
                }
                tokens.add(new TXPushTokenModel(channel, token, getChannelAppId(channel)));
            }
        }
        return tokens;
    }

    /**
     * 获得指定通道的 push token
     *
     * @return
     */
    private String getChannelToken(TXPushChannel channel) {
        // Same memory-then-local lookup as getTokens. unregister uses it, so a channel gets
        // whatever the local store returns when memory has no token.
        TXPushTokenModel tokenModel = mTokens.get(channel.getValue(), null);
        if (tokenModel != null) {
            return tokenModel.token;
        } else {
            //内存中没有 token 时，从本地中获取
            return TXPushUtils.getPushToken(channel);
        }
    }

    /**
     * Reads the per-channel app id from mConfig. The empty string comes back only when mConfig is
     * null or the channel matches no case.
     */
    private String getChannelAppId(TXPushChannel channel) {
        if (mConfig != null) {
            switch (channel) {
                case XIAOMI:
                    return mConfig.getXiaomiAppId();
                case HUAWEI:
                    return mConfig.getHuaweiAppId();
                case GETUI:
                    return mConfig.getGetuiAppId();
            }
        }
        return "";
    }

    /**
     * Same lookup as getChannelAppId, for the app key. It is used only when a channel is
     * initialized.
     */
    private String getChannelAppKey(TXPushChannel channel) {
        if (mConfig != null) {
            switch (channel) {
                case XIAOMI:
                    return mConfig.getXiaomiAppKey();
                case HUAWEI:
                    return mConfig.getHuaweiAppKey();
                case GETUI:
                    return mConfig.getGetuiAppKey();
            }
        }
        return "";
    }

    /**
     * This method and the next three apply the call to each registered channel in registration
     * order.
     */
    public void turnOnPush(Context context) {
        for (TXPushChannel channel : mPushChannels) {
            TXPushChannelFactory.getPushService(channel).turnOnPush(context);
        }
    }

    public void turnOffPush(Context context) {
        for (TXPushChannel channel : mPushChannels) {
            TXPushChannelFactory.getPushService(channel).turnOffPush(context);
        }
    }

    public void setTags(Context context, String[] tags) {
        for (TXPushChannel channel : mPushChannels) {
            TXPushChannelFactory.getPushService(channel).setTags(context, tags);
        }
    }

    public void delTags(Context context, String[] tags) {
        for (TXPushChannel channel : mPushChannels) {
            TXPushChannelFactory.getPushService(channel).delTags(context, tags);
        }
    }

    /**
     * Hands each channel its current token. mPushChannels and mTokens are not cleared, so later
     * calls still reach the same channels.
     */
    public void unregister(Context context) {
        for (TXPushChannel channel : mPushChannels) {
            TXPushChannelFactory.getPushService(channel).unregister(context, getChannelToken(channel));
        }
    }

    /**
     * 注册超时后，上报已获得的 push token
     */
    class MultiPushHandler extends Handler {

        public MultiPushHandler(Looper looper) {
            super(looper);
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs only if onReceiveToken has not already reported and cancelled it. It reports
            // the partial list from getTokens, which can be empty, using the context saved by
            // init.
            if (msg.what == HANDLER_MSG_REGISTER_TIMEOUT) {
                TXLog.e(TAG, "Push注册超时");
                TXPushIntentService.processRevToken(mContext, getTokens());
            }
        }
    }
}
