/** Stand-in for a push channel's SDK (not served): a push request that could not be made. */
package com.huawei.android.pushagent.api;

public class PushException extends Exception {
    public PushException(String message) {
        super(message);
    }
}
