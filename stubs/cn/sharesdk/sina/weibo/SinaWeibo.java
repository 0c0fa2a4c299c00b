/** Stand-in for the ShareSDK/MobSDK share library (not served): it cannot reach WeChat, QQ or Weibo, so a share there is reported to the listener as failed; a text message share ("system") goes to Android's share chooser. */
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

/** Weibo: not reachable from this build, so every share fails. */
public class SinaWeibo extends Platform {

    public static final String NAME = "SinaWeibo";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected void send(Platform.ShareParams params) throws Throwable {
        throw new Exception("此版本不能分享到微博");
    }
}
