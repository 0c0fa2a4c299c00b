/** Stand-in for the maker's playback player SDK (not served): keeps the settings it is started with. */
package com.baijiayun;

import android.content.Context;

public class BJYPlayerSDK {

    // The settings of the last build(); the stand-in plays nothing, so they only stay on record.
    static Context sContext;
    static boolean sDevelopMode;
    static String sCustomDomain;
    static boolean sEncrypt;

    private BJYPlayerSDK() {
    }

    public static class Builder {
        private final Context mContext;
        private boolean mDevelopMode;
        private String mCustomDomain;
        private boolean mEncrypt;

        public Builder(Context context) {
            mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder setDevelopMode(boolean developMode) {
            mDevelopMode = developMode;
            return this;
        }

        public Builder setCustomDomain(String customDomain) {
            mCustomDomain = customDomain;
            return this;
        }

        public Builder setEncrypt(boolean encrypt) {
            mEncrypt = encrypt;
            return this;
        }

        /** Makes these the settings of the process. */
        public void build() {
            sContext = mContext;
            sDevelopMode = mDevelopMode;
            sCustomDomain = mCustomDomain;
            sEncrypt = mEncrypt;
        }
    }
}
