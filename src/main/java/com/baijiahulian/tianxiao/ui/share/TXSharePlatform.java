/*
 * Lists the share targets, each carrying the string and drawable resource ids used to label and
 * draw it in the share grid. UNKNOWN has both ids set to 0. It is what TXShareSdkListener reports
 * for a ShareSDK platform it does not recognise.
 */
package com.baijiahulian.tianxiao.ui.share;

import com.baijiahulian.tianxiao.base.R;

/**
 * 分享平台
 */
public enum TXSharePlatform {

    /**
     * 微信聊天页
     */
    WECHAT(R.string.tx_wechat, R.drawable.tx_selector_share_wechat),
    /**
     * 微信朋友圈
     */
    FRIEND_CIRCLE(R.string.tx_friend_circle, R.drawable.tx_selector_share_friend_circle),
    /**
     * 微博
     */
    WEIBO(R.string.tx_sina, R.drawable.tx_selector_share_sina),
    /**
     * 好友聊天页
     */
    QQ(R.string.tx_qq, R.drawable.tx_selector_share_qq),
    /**
     * QQ空间
     */
    QZONE(R.string.tx_qzone, R.drawable.tx_selector_share_qzone),
    /**
     * 短信
     */
    SMS(R.string.tx_sms, R.drawable.tx_selector_share_sms),
    /**
     * 复制链接
     */
    COPY(R.string.tx_copy_link, R.drawable.tx_selector_share_copy_link),
    /**
     * 保存图片
     */
    SAVE_IMAGE(R.string.tx_save_image, R.drawable.tx_selector_share_save),
    UNKNOWN(0, 0);

    /**
     * Fixed at construction; getNameId and getIconId return them unchanged.
     */
    private int mPlatformNameId;
    private int mPlatformIconId;

    TXSharePlatform(int platformNameId, int platformIconId) {
        this.mPlatformNameId = platformNameId;
        this.mPlatformIconId = platformIconId;
    }

    /**
     * @return 获取名字ID
     */
    public int getNameId() {
        return mPlatformNameId;
    }

    /**
     * @return 获取图标ID
     */
    public int getIconId() {
        return mPlatformIconId;
    }
}
