/*
 * Handles WeChat requests delivered through the ShareSDK handler activity: an incoming message
 * brings up the app's own launch activity, and a show-message request carrying an app-extend
 * object shows its extra info in a short toast.
 */
package com.baijiahulian.vellelor.wxapi;

import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

/**
 * 分享回调
 */
public class WXEntryActivity extends WechatHandlerActivity {

    /* 微信发送请求到第三方应用时，会回调到该方法 */
    @Override
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
        if (msg != null) {
            Intent packageIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            startActivity(packageIntent);
        }
    }

    /* 微信请求展示消息时回调，弹出消息附带的扩展信息 */
    @Override
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        // The instanceof check guards the cast; other media object types are ignored.
        if (msg != null && msg.mediaObject != null && (msg.mediaObject instanceof WXAppExtendObject)) {
            Toast.makeText(this, ((WXAppExtendObject) msg.mediaObject).extInfo, Toast.LENGTH_SHORT).show();
        }
    }
}
