/** Stand-in for the ShareSDK/MobSDK share library (not served): it cannot reach WeChat, QQ or Weibo, so a share there is reported to the listener as failed; a text message share ("system") goes to Android's share chooser. */
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * One share target. {@link #share} hands the content over at once and reports the outcome to the
 * listener before it returns: onComplete when the target took it, onError with the reason when it
 * could not.
 */
public abstract class Platform {

    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    // action code passed to the listener
    private static final int ACTION_SHARE = 9;

    private PlatformActionListener mListener;

    public abstract String getName();

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    public void share(ShareParams params) {
        PlatformActionListener listener = mListener;
        try {
            send(params);
        } catch (Throwable t) {
            if (listener != null) {
                listener.onError(this, ACTION_SHARE, t);
            }
            return;
        }
        if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    /** Hands the content to the target; throws when the target cannot take it. */
    protected abstract void send(ShareParams params) throws Throwable;

    /** What to share; the share type decides which fields the target reads. */
    public static class ShareParams {
        private String mTitle;
        private String mText;
        private String mTitleUrl;
        private String mUrl;
        private String mSite;
        private String mSiteUrl;
        private String mImageUrl;
        private String mImagePath;
        private int mShareType;
        private String mWxPath;
        private String mWxUserName;
        private int mWxMiniProgramType;

        public String getTitle() {
            return mTitle;
        }

        public void setTitle(String title) {
            mTitle = title;
        }

        public String getText() {
            return mText;
        }

        public void setText(String text) {
            mText = text;
        }

        public String getTitleUrl() {
            return mTitleUrl;
        }

        public void setTitleUrl(String titleUrl) {
            mTitleUrl = titleUrl;
        }

        public String getUrl() {
            return mUrl;
        }

        public void setUrl(String url) {
            mUrl = url;
        }

        public void setSite(String site) {
            mSite = site;
        }

        public void setSiteUrl(String siteUrl) {
            mSiteUrl = siteUrl;
        }

        public String getImageUrl() {
            return mImageUrl;
        }

        public void setImageUrl(String imageUrl) {
            mImageUrl = imageUrl;
        }

        public void setImagePath(String imagePath) {
            mImagePath = imagePath;
        }

        public int getShareType() {
            return mShareType;
        }

        public void setShareType(int shareType) {
            mShareType = shareType;
        }

        public void setWxPath(String wxPath) {
            mWxPath = wxPath;
        }

        public void setWxUserName(String wxUserName) {
            mWxUserName = wxUserName;
        }

        public void setWxMiniProgramType(int wxMiniProgramType) {
            mWxMiniProgramType = wxMiniProgramType;
        }
    }
}
