/*
 * Wraps a third-party sharing SDK behind one entry point, share. That call either copies a link,
 * saves a local image to the gallery, or passes a built parameter set to an SDK platform. For SDK
 * platforms, the enum value is mapped to a platform name, and setShareData fills in the title,
 * text, links and a share type from the message. shareByPlatform then applies per-platform
 * adjustments before sharing. Results reach the caller's TXShareListener, directly for copy and
 * save and through a new TXShareSdkListener for each SDK share. One instance is kept, built from
 * the application context, and the SDK is initialised in its constructor.
 */
package com.baijiahulian.tianxiao.ui.share;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.ClipboardManager;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.base.error.TXErrorModel;
import com.baijiahulian.tianxiao.manager.TXFileManager;
import com.baijiahulian.tianxiao.utils.TXCommonUtils;
import com.baijiahulian.vellelor.utils.TXImageLoaderUtils;
import com.mob.MobSDK;

import java.io.File;

/**
 * function:get the wrapper data for shareSDk
 *
 */
public class TXShare {
    /**
     * Lazily created singleton; the first caller's context decides which application context is
     * kept, and contexts passed later are ignored.
     */
    private static TXShare mInstance;
    private Context mContext;

    private static final int SHARE_THUMBNAIL_IMAGE_SIZE = 200;


    public static TXShare getInstance(Context context) {
        if (mInstance == null) {
            synchronized (TXShare.class) {
                if (mInstance == null) {
                    // Holding the application context keeps this long-lived instance from
                    // retaining an activity.
                    mInstance = new TXShare(context.getApplicationContext());
                }
            }
        }
        return mInstance;
    }

    private TXShare(Context context) {
        this.mContext = context;
        MobSDK.init(mContext,"YOUR_MOB_APP_KEY","YOUR_MOB_APP_SECRET");
    }

    /**
     * share by different platform
     *
     * @param platform
     * @param message
     * @param listener
     */
    public void share(TXSharePlatform platform, TXShareMessage message, @NonNull TXShareListener listener) {
        // Computed for every platform, although COPY and SAVE_IMAGE do not use it.
        String shareName = getSharePlatformName(platform);
        switch (platform) {
            case COPY:
                copyShareUrl(message, listener);
                return;
            case SAVE_IMAGE:
                saveImage(message, listener);
                return;
            default:
                //get the share sdk by the share platform
                shareByPlatform(shareName, message, listener);
                return;
        }
    }

    /**
     * get share platform name
     *
     * @param platform
     * @return
     */
    private String getSharePlatformName(TXSharePlatform platform) {
        // Platforms without a case here, COPY and SAVE_IMAGE among them, keep the empty name.
        String platformName = "";
        switch (platform) {
            case WECHAT:
                platformName = Wechat.NAME;
                break;
            case FRIEND_CIRCLE:
                platformName = WechatMoments.NAME;
                break;
            case WEIBO:
                platformName = SinaWeibo.NAME;
                break;
            case QQ:
                platformName = QQ.NAME;
                break;
            case QZONE:
                platformName = QZone.NAME;
                break;
            case SMS:
                platformName = ShortMessage.NAME;
                break;
        }
        return platformName;
    }

    /**
     * sharded by different platform
     *
     * @param platformName
     * @param message
     */
    private void shareByPlatform(String platformName, TXShareMessage message, TXShareListener listener) {
        // An empty name ends the share here without any call to the listener.
        if (TextUtils.isEmpty(platformName)) {
            return;
        }
        Platform.ShareParams sp = new Platform.ShareParams();
        //set share data
        setShareData(sp, message);
        Platform plat = ShareSDK.getPlatform(platformName);
        //微博图文只支持http
        if (SinaWeibo.NAME.equals(platformName)) {
            String imageUrl = sp.getImageUrl();
            if (!TextUtils.isEmpty(imageUrl) && imageUrl.startsWith("https")) {
                imageUrl = imageUrl.replaceFirst("https", "http");
                sp.setImageUrl(imageUrl);
            }
        }
        // QQ、QZone分享使用图文分享时，只能设置图片，不能设置其他参数，否则报错
        if ((QQ.NAME.equals(platformName) || QZone.NAME.equals(platformName)) && 2 == sp.getShareType()) {
            sp.setText(null);
            sp.setTitle(null);
            sp.setTitleUrl(null);
        }
        //微信小程序
        if (!TextUtils.isEmpty(message.wxMpPath) && !TextUtils.isEmpty(message.wxUserName) && Wechat.NAME.equals(platformName)) {
            sp.setShareType(11);
            sp.setWxPath(message.wxMpPath);
            sp.setWxUserName(message.wxUserName);
            sp.setWxMiniProgramType(message.wxMpType);
            sp.setUrl(message.titleUrl);
            if(!TextUtils.isEmpty(message.wxMpImagePath))
                sp.setImagePath(message.wxMpImagePath);
        }
        // Each share gets its own TXShareSdkListener holding that caller's listener.
        TXShareSdkListener sdkListener = new TXShareSdkListener();
        sdkListener.setListener(listener);
        plat.setPlatformActionListener(sdkListener);
        plat.share(sp);
    }

    /**
     * Copies titleUrl to the clipboard and always reports code 0 with the success text.
     */
    private void copyShareUrl(TXShareMessage message, TXShareListener listener) {
        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(mContext.CLIPBOARD_SERVICE);
        cm.setText(message.titleUrl);
        listener.onShareResult(TXSharePlatform.COPY, TXErrorModel.errorWithCode(0, mContext.getString(R.string.tx_share_copy_link_success)));
    }

    /**
     * Success with code 0 needs three things: a non-empty path, an existing file and a gallery
     * destination. If any of them is missing, control falls through to the failure report with
     * code 1012020002.
     */
    private void saveImage(TXShareMessage message, TXShareListener listener) {
        if (!TextUtils.isEmpty(message.imagePath)) {
            File imageFile = new File(message.imagePath);
            if (imageFile.exists()) {
                File outPutFile = TXFileManager.getGalleryPictureFile(imageFile.getName(), true);
                if (outPutFile != null) {
                    TXFileManager.copyFile(message.imagePath, outPutFile.getAbsolutePath());
                    //通知系统保存成功，否则图库要重启才能看到图片
                    TXCommonUtils.notifySystemMediaRefresh(outPutFile);
                    listener.onShareResult(TXSharePlatform.SAVE_IMAGE, TXErrorModel.errorWithCode(0, mContext.getString(R.string.tx_share_save_image_success)));
                    return;
                }
            }
        }
        listener.onShareResult(TXSharePlatform.SAVE_IMAGE, TXErrorModel.errorWithCode(1012020002, mContext.getString(R.string.tx_share_save_image_fail)));
    }

    /**
     * Picks the share type from what the message holds, in this order. An image URL together with
     * a title URL gives a web page share. An image URL alone, or failing that a local image path,
     * gives an image share. Otherwise the share is text.
     */
    private void setShareData(Platform.ShareParams sp, TXShareMessage message) {
        sp.setTitle(message.title);
        sp.setText(message.content);
        sp.setTitleUrl(message.titleUrl);// 标题的超链接
        sp.setSite(message.site);//QZone分享完之后返回应用时提示框上显示的名称
        sp.setSiteUrl(message.siteUrl);//QZone分享参数
        if (!TextUtils.isEmpty(message.imageUrl) && !TextUtils.isEmpty(message.titleUrl)) {
            // request a thumbnail-sized image when the url can still be processed
            if (TXImageLoaderUtils.isEnabledProcessImage(message.imageUrl)) {
                if (!TXImageLoaderUtils.isProcessedUrl(message.imageUrl)) {
                    if (!TXImageLoaderUtils.isExistAliParams(message.imageUrl)) {
                        // The resized URL is written back into the caller's message, so the
                        // caller's object is changed by this call.
                        message.imageUrl = TXImageLoaderUtils.getImageUrl(message.imageUrl, SHARE_THUMBNAIL_IMAGE_SIZE, SHARE_THUMBNAIL_IMAGE_SIZE);
                    }
                }
            }
            sp.setImageUrl(message.imageUrl);
            sp.setUrl(message.titleUrl);
            sp.setShareType(Platform.SHARE_WEBPAGE);
        } else if (!TextUtils.isEmpty(message.imageUrl)) {
            sp.setImageUrl(message.imageUrl);
            sp.setShareType(Platform.SHARE_IMAGE);
        } else if (!TextUtils.isEmpty(message.imagePath)) {
            sp.setImagePath(message.imagePath);
            sp.setShareType(Platform.SHARE_IMAGE);
        } else {
            sp.setShareType(Platform.SHARE_TEXT);
        }
    }
}
