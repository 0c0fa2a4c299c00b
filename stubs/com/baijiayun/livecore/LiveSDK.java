/** Stand-in for the maker's live-room core SDK (not served): its environment setting. */
package com.baijiayun.livecore;

public class LiveSDK {

    /** Prefix of the custom server domain the live rooms run on. */
    public static String customEnvironmentPrefix;

    private LiveSDK() {
    }
}
