/*
 * Prepares a message for one platform and hands it to TXShare. The caller's message is copied into
 * a new object, so the original is left unchanged. The copy's site becomes the app name and its
 * siteUrl a fixed value. For the six social and SMS platforms a source query parameter naming the
 * channel is appended to titleUrl, and for Weibo and SMS the tagged link is also added to the
 * text.
 */
package com.baijiahulian.tianxiao.ui.share;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.utils.TXUrlUtils;

/**
 * 分享预处理
 * 给分享链接增加 source 渠道参数
 */
public class TXShareTXSharePreProcessor {
    private static final String SHARE_CHANNEL_WECHAT = "sj_wxhy_fx_act"; // 微信好友
    private static final String SHARE_CHANNEL_FRIEND_CIRCLE = "sj_wxpyq_fx_act"; // 朋友圈
    private static final String SHARE_CHANNEL_QZONE = "sj_qqkj_fx_act"; // QQ空间
    private static final String SHARE_CHANNEL_QQ = "sj_qqhy_fx_act"; // qq好友
    private static final String SHARE_CHANNEL_WEIBO = "sj_sinawb_fx_act"; // 微博
    private static final String SHARE_CHANNEL_SMS = "sj_sjdx_fx_act"; // 短信
    private static final String SHARE_CHANNEL_TRAINEE = "sj_qqhy_fx_act";

    /**
     * message must be non-null because its fields are read at once; the fragment calls this only
     * when it holds a message.
     */
    public static void share(Context context, TXSharePlatform platform, TXShareMessage message, @NonNull TXShareListener listener) {

        TXShareMessage shareMessage = new TXShareMessage();
        shareMessage.title = message.title;
        shareMessage.imageUrl = message.imageUrl;
        shareMessage.imagePath = message.imagePath;
        shareMessage.content = message.content;
        shareMessage.titleUrl = message.titleUrl;

        shareMessage.site = context.getString(R.string.app_name);
        shareMessage.siteUrl = "http://share-site.example";

        shareMessage.wxMpPath = message.wxMpPath;
        shareMessage.wxUserName = message.wxUserName;
        shareMessage.wxMpType = message.wxMpType;
        shareMessage.wxMpImagePath = message.wxMpImagePath;

        // Chosen once from the original link: "&" when TXUrlUtils reports the link already has
        // parameters, "?" otherwise. Example: a link with no query becomes link + "?source=" +
        // channel, while a link with a query gets "&source=" + channel.
        String c = TXUrlUtils.urlHasParams(shareMessage.titleUrl) ? "&" : "?";

        // COPY, SAVE_IMAGE and UNKNOWN have no case, so their link is passed on without a source
        // parameter.
        switch (platform) {
            case QQ:
                // A null or empty link is left as is, so no bare "?source=" string is produced.
                if (!TextUtils.isEmpty(shareMessage.titleUrl))
                    shareMessage.titleUrl = String.format("%s%ssource=%s", shareMessage.titleUrl, c, SHARE_CHANNEL_QQ);
                break;
            case QZONE:
                if (!TextUtils.isEmpty(shareMessage.titleUrl))
                    shareMessage.titleUrl = String.format("%s%ssource=%s", shareMessage.titleUrl, c, SHARE_CHANNEL_QZONE);
                break;
            case WECHAT:
                if (!TextUtils.isEmpty(shareMessage.titleUrl))
                    shareMessage.titleUrl = String.format("%s%ssource=%s", shareMessage.titleUrl, c, SHARE_CHANNEL_WECHAT);
                break;
            case FRIEND_CIRCLE:
                if (!TextUtils.isEmpty(shareMessage.titleUrl))
                    shareMessage.titleUrl = String.format("%s%ssource=%s", shareMessage.titleUrl, c, SHARE_CHANNEL_FRIEND_CIRCLE);
                break;
            case WEIBO:
                if (!TextUtils.isEmpty(shareMessage.titleUrl)) {
                    shareMessage.titleUrl = String.format("%s%ssource=%s", shareMessage.titleUrl, c, SHARE_CHANNEL_WEIBO);
                    // The tagged link is also appended directly to the text, with no separator
                    // between them.
                    shareMessage.content += shareMessage.titleUrl;
                }
                break;
            case SMS:
                if (!TextUtils.isEmpty(shareMessage.titleUrl)) {
                    shareMessage.titleUrl = String.format("%s%ssource=%s", shareMessage.titleUrl, c, SHARE_CHANNEL_SMS);
                    shareMessage.content += shareMessage.titleUrl;
                }
                break;
        }

        // TXShare carries out the share and reports the outcome through listener.
        TXShare.getInstance(context).share(platform, shareMessage, listener);
    }
}
