/** Stand-in for the Sophix hot-fix SDK (not served): the SDK's kept application context. */
package com.taobao.sophix.b;

import android.content.Context;

public final class b {

    /**
     * The application context the SDK reads system services from. Nothing in this stand-in sets
     * it (the tree never initialises the SDK with an application), so readers must allow null.
     */
    public static Context b;

    private b() {
    }
}
