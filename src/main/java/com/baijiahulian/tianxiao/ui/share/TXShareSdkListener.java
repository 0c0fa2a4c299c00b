/*
 * Adapts ShareSDK's PlatformActionListener callbacks into TXShareListener results. Each of the
 * three callbacks maps the ShareSDK platform to a TXSharePlatform and builds a TXErrorModel with a
 * fixed code and a message from the app's string resources. The result is delivered on the main
 * thread: directly when already there, otherwise by posting to a handler bound to the main looper.
 * Nothing is reported until setListener has been given a non-null listener.
 */
package com.baijiahulian.tianxiao.ui.share;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.base.error.TXErrorModel;
import com.baijiahulian.tianxiao.manager.TXContextManager;

import java.util.HashMap;

/**
 * ShareSDK分享结果回调
 */
public class TXShareSdkListener implements PlatformActionListener {

    /**
     * Bound to the main looper at construction, so it posts to the UI thread whichever thread
     * creates this object.
     */
    private Handler mMainHandler;
    private TXShareListener mListener;

    public TXShareSdkListener() {
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    public void setListener(TXShareListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Checked before any work, so results that arrive while no listener is set are dropped,
        // not queued.
        if (mListener == null) return;
        final TXSharePlatform txPlatform = convertPlatform(platform);
        final TXErrorModel errorModel =
                TXErrorModel.errorWithCode(0L,
                        TXContextManager.getInstance().getApplicationContext().getString(R.string.tx_share_success));
        if (Looper.myLooper() == Looper.getMainLooper())
            mListener.onShareResult(txPlatform, errorModel);
        else {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onShareResult(txPlatform, errorModel);
                }
            });
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        if (mListener == null) return;
        final TXSharePlatform txPlatform = convertPlatform(platform);
        // May be null; TextUtils.isEmpty below treats null and empty alike.
        String msg = throwable.getMessage();
        // Only for the two WeChat targets is the exception's message replaced by the "WeChat not
        // installed" string; other platforms keep the raw message.
        if ((TXSharePlatform.WECHAT.equals(txPlatform) || TXSharePlatform.FRIEND_CIRCLE.equals(txPlatform))
                && throwable instanceof WechatClientNotExistException) {
            msg = TXContextManager.getInstance().getApplicationContext().getString(R.string.tx_no_wechat_installed);
        }
        final TXErrorModel errorModel =
                TXErrorModel.errorWithCode(1012020002L,
                        TextUtils.isEmpty(msg) ? TXContextManager.getInstance().getApplicationContext().getString(R.string.tx_share_fail) :
                                TXContextManager.getInstance().getApplicationContext().getString(R.string.tx_share_fail_with_message, msg));
        if (Looper.myLooper() == Looper.getMainLooper())
            mListener.onShareResult(txPlatform, errorModel);
        else {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onShareResult(txPlatform, errorModel);
                }
            });
        }
    }

    @Override
    public void onCancel(Platform platform, int i) {
        if (mListener == null) return;
        final TXSharePlatform txPlatform = convertPlatform(platform);
        // Cancellation goes through the same callback as success and failure and is told apart
        // only by its code.
        final TXErrorModel errorModel =
                TXErrorModel.errorWithCode(1012020009L,
                        TXContextManager.getInstance().getApplicationContext().getString(R.string.tx_share_cancel));
        if (Looper.myLooper() == Looper.getMainLooper())
            mListener.onShareResult(txPlatform, errorModel);
        else {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onShareResult(txPlatform, errorModel);
                }
            });
        }
    }

    /**
     * Compares the ShareSDK platform name with each SDK class's NAME constant; six platforms map,
     * and any other name yields UNKNOWN, so COPY and SAVE_IMAGE are never produced here.
     */
    private TXSharePlatform convertPlatform(Platform platform) {
        TXSharePlatform txPlatform = TXSharePlatform.UNKNOWN;
        if (Wechat.NAME.equals(platform.getName()))
            txPlatform = TXSharePlatform.WECHAT;
        else if (WechatMoments.NAME.equals(platform.getName()))
            txPlatform = TXSharePlatform.FRIEND_CIRCLE;
        else if (SinaWeibo.NAME.equals(platform.getName()))
            txPlatform = TXSharePlatform.WEIBO;
        else if (QQ.NAME.equals(platform.getName()))
            txPlatform = TXSharePlatform.QQ;
        else if (QZone.NAME.equals(platform.getName()))
            txPlatform = TXSharePlatform.QZONE;
        else if (ShortMessage.NAME.equals(platform.getName()))
            txPlatform = TXSharePlatform.SMS;
        return txPlatform;
    }
}
