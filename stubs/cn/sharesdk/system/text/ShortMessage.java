/** Stand-in for the ShareSDK/MobSDK share library (not served): it cannot reach WeChat, QQ or Weibo, so a share there is reported to the listener as failed; a text message share ("system") goes to Android's share chooser. */
package cn.sharesdk.system.text;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;

import com.mob.MobSDK;

/**
 * Text message share: the text (else the title and link) goes to Android's share chooser as
 * plain text, where the user picks the messaging app. The share counts as complete once the
 * chooser has opened; it fails when there is no text, no context from MobSDK.init, or no app
 * to take it.
 */
public class ShortMessage extends Platform {

    public static final String NAME = "ShortMessage";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected void send(Platform.ShareParams params) throws Throwable {
        Context context = MobSDK.getContext();
        if (context == null) {
            throw new IllegalStateException("MobSDK.init was not called");
        }
        String text = params.getText();
        if (TextUtils.isEmpty(text)) {
            text = join(params.getTitle(), TextUtils.isEmpty(params.getTitleUrl()) ? params.getUrl() : params.getTitleUrl());
        }
        if (TextUtils.isEmpty(text)) {
            throw new IllegalArgumentException("没有可发送的文字");
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(send, null);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // ActivityNotFoundException when no app takes plain text
        context.startActivity(chooser);
    }

    private static String join(String first, String second) {
        if (TextUtils.isEmpty(first)) {
            return second;
        }
        return TextUtils.isEmpty(second) ? first : first + " " + second;
    }
}
