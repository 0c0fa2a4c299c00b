/*
 * Serializable holder for what is shared: title and link, site name and link, text, an image by
 * URL or local path, and WeChat mini-program fields. It travels in fragment arguments and is
 * copied field by field by TXShareTXSharePreProcessor before sharing. Equality and hashing cover
 * only title, titleUrl, site, siteUrl, content, imageUrl and imagePath, with two nulls counting as
 * equal. Messages that differ only in the four wx fields therefore compare equal.
 */
package com.baijiahulian.tianxiao.ui.share;

import java.io.Serializable;

/**
 * 分享信息
 */
public class TXShareMessage implements Serializable {

    public String title;
    public String titleUrl;
    public String site;
    public String siteUrl;

    /**
     * Weibo and SMS sharing append the tagged titleUrl to this text before sending.
     */
    public String content;

    public String imageUrl;
    public String imagePath;

    public String wxMpPath; // (微信分享小程序)
    public int wxMpType; // (微信分享小程序)
    public String wxUserName; // (微信分享小程序)
    public String wxMpImagePath; // (微信分享小程序封面图，本地 path)

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TXShareMessage that = (TXShareMessage) o;

        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        if (titleUrl != null ? !titleUrl.equals(that.titleUrl) : that.titleUrl != null)
            return false;
        if (content != null ? !content.equals(that.content) : that.content != null) return false;
        if (imageUrl != null ? !imageUrl.equals(that.imageUrl) : that.imageUrl != null)
            return false;
        if (imagePath != null ? !imagePath.equals(that.imagePath) : that.imagePath != null)
            return false;
        if (site != null ? !site.equals(that.site) : that.site != null) return false;
        return siteUrl != null ? siteUrl.equals(that.siteUrl) : that.siteUrl == null;

    }

    @Override
    public int hashCode() {
        // A null field adds 0; fields are mixed with factor 31 over the same fields equals
        // compares, which keeps equal messages at equal hashes.
        int result = title != null ? title.hashCode() : 0;
        result = 31 * result + (titleUrl != null ? titleUrl.hashCode() : 0);
        result = 31 * result + (content != null ? content.hashCode() : 0);
        result = 31 * result + (imageUrl != null ? imageUrl.hashCode() : 0);
        result = 31 * result + (imagePath != null ? imagePath.hashCode() : 0);
        result = 31 * result + (site != null ? site.hashCode() : 0);
        result = 31 * result + (siteUrl != null ? siteUrl.hashCode() : 0);
        return result;
    }
}
