/** Stand-in for the ShareSDK/MobSDK share library (not served): it cannot reach WeChat, QQ or Weibo, so a share there is reported to the listener as failed; a text message share ("system") goes to Android's share chooser. */
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

/**
 * The screen WeChat opens to hand a message to the app. No WeChat is connected to this build, so
 * no message ever arrives: the screen closes at once and the two callbacks are not called.
 */
public class WechatHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    /** WeChat asks the app for content; a subclass may react. */
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    /** WeChat asks the app to show a message; a subclass may react. */
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
