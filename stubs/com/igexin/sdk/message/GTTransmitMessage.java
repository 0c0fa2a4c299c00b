/**
 * Stand-in for a push channel's SDK (not served): a pass-through message. No message is ever pushed
 * here, so the stand-in never makes one.
 */
package com.igexin.sdk.message;

import java.io.Serializable;

public class GTTransmitMessage implements Serializable {
    private byte[] mPayload;

    protected GTTransmitMessage() {
    }

    public byte[] getPayload() {
        return mPayload;
    }
}
