/** Stand-in for the map SDK (not served): its start-up call; the stand-in map needs no set-up. */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    /** Nothing to set up: the stand-in map and searches work without a key or native code. */
    public static void initialize(Context context) {
    }
}
