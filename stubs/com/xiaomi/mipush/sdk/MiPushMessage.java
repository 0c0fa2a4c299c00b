/**
 * Stand-in for a push channel's SDK (not served): a pushed message. No message is ever pushed here,
 * so the stand-in never makes one.
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {
    private String mContent;

    MiPushMessage() {
    }

    public String getContent() {
        return mContent;
    }

    @Override
    public String toString() {
        return "content={" + mContent + "}";
    }
}
