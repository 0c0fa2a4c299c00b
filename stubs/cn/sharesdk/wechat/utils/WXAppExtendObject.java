/** Stand-in for the ShareSDK/MobSDK share library (not served): it cannot reach WeChat, QQ or Weibo, so a share there is reported to the listener as failed; a text message share ("system") goes to Android's share chooser. */
package cn.sharesdk.wechat.utils;

/** App-defined content of a WeChat message. */
public class WXAppExtendObject {

    public String extInfo;
}
