/*
 * Holds one process-wide TXWebViewConfigInterface and forwards web view requests for the auth
 * token, user id, user name and cookie setup to it. Until init is called, the getters return null
 * or 0 and setCookies does nothing.
 */
package com.baijiahulian.tianxiao.manager;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.webkit.CookieManager;

import com.baijiahulian.tianxiao.listener.TXWebViewConfigInterface;

public class TXWebViewManger {

    private TXWebViewConfigInterface mConfig;

    private TXWebViewManger() {
    }

    public static TXWebViewManger getInstance() {
        return InnerHolder.INSTANCE;
    }

    static final class InnerHolder {
        private static final TXWebViewManger INSTANCE = new TXWebViewManger();

        private InnerHolder() {
        }
    }

    /**
     * The context argument is not used; calling again replaces the stored config.
     */
    public void init(@NonNull Context context, @NonNull TXWebViewConfigInterface configInterface) {
        this.mConfig = configInterface;
    }

    @Nullable
    public String getAuthToken() {
        if (null == mConfig) {
            return null;
        } else {
            return mConfig.getAuthToken();
        }
    }

    public long getUserId() {
        if (null == mConfig) {
            // 0 stands for the user id when no config has been set.
            return 0;
        } else {
            return mConfig.getUserId();
        }
    }

    @Nullable
    public String getUserName() {
        if (null == mConfig) {
            return null;
        } else {
            return mConfig.getUserName();
        }
    }

    /**
     * With no config the cookie manager is left unchanged for this url.
     */
    public void setCookies(CookieManager cookieManager, String url) {
        if (null != mConfig) {
            mConfig.setCookies(cookieManager, url);
        }
    }
}
