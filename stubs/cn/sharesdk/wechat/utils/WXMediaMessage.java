/** Stand-in for the ShareSDK/MobSDK share library (not served): it cannot reach WeChat, QQ or Weibo, so a share there is reported to the listener as failed; a text message share ("system") goes to Android's share chooser. */
package cn.sharesdk.wechat.utils;

/** A message WeChat hands to the app; mediaObject holds its content, e.g. a WXAppExtendObject. */
public class WXMediaMessage {

    public Object mediaObject;
}
