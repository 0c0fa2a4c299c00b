/*
 * A serializable record of one push event: the channel that raised it, an integer event type and a
 * message, with a toString for logging.
 */
package com.baijiahulian.tianxiao.push.model;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TXPushEventModel implements Serializable {

    /**
     * Event type codes. The Xiaomi receiver raises SET_TAG_SUCCESS with the first command argument
     * as the message.
     */
    public static final int SET_TAG_SUCCESS = 0x1;
    public static final int SET_TAG_FAILED = 0x2;

    /**
     * Has source retention, so it only tags the type parameter for readers and tools and leaves
     * nothing in the compiled class.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EVENT_TYPE {
    }

    public int type;
    public TXPushChannel channel;
    public String message;

    public TXPushEventModel(TXPushChannel channel, @EVENT_TYPE int type, String message) {
        this.type = type;
        this.channel = channel;
        this.message = message;
    }

    @Override
    public String toString() {
        return "TXPushEventModel{" +
                "type=" + type +
                ", channel=" + channel +
                ", message='" + message + '\'' +
                '}';
    }
}
