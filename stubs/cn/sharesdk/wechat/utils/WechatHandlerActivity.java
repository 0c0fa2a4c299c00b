/** Stand-in for the ShareSDK/MobSDK share library (not served): it cannot reach WeChat, QQ or Weibo, so a share there is reported to the listener as failed; a text message share ("system") goes to Android's share chooser. */
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

/**
 * The screen WeChat opens to hand a message to the app. No WeChat is connected to this build, so a
 * run or a test plays it: the starting intent carries the request in two extras,
 * {@link #EXTRA_REQUEST} ({@link #REQUEST_GET_MESSAGE} or {@link #REQUEST_SHOW_MESSAGE}) and
 * {@link #EXTRA_EXT_INFO} (the message's app-extend extInfo), and the matching callback gets the
 * message. With no request the screen only closes.
 */
public class WechatHandlerActivity extends Activity {
    public static final String EXTRA_REQUEST = "wechat.request";
    public static final String EXTRA_EXT_INFO = "wechat.extInfo";
    public static final String REQUEST_GET_MESSAGE = "getMessage";
    public static final String REQUEST_SHOW_MESSAGE = "showMessage";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String request = getIntent().getStringExtra(EXTRA_REQUEST);
        if (request != null) {
            WXAppExtendObject extend = new WXAppExtendObject();
            extend.extInfo = getIntent().getStringExtra(EXTRA_EXT_INFO);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = extend;
            if (REQUEST_GET_MESSAGE.equals(request)) {
                onGetMessageFromWXReq(msg);
            } else if (REQUEST_SHOW_MESSAGE.equals(request)) {
                onShowMessageFromWXReq(msg);
            }
        }
        finish();
    }

    /** WeChat asks the app for content; a subclass may react. */
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    /** WeChat asks the app to show a message; a subclass may react. */
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
