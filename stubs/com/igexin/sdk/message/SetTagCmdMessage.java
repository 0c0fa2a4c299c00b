/** Stand-in for a push channel's SDK (not served): the result of setting tags (action 10009). */
package com.igexin.sdk.message;

public class SetTagCmdMessage extends GTCmdMessage {
    public static final int ACTION = 10009;

    private final String mSn;
    private final String mCode;

    public SetTagCmdMessage(String sn, String code) {
        super(ACTION);
        mSn = sn;
        mCode = code;
    }

    /** The serial number given to setTag. */
    public String getSn() {
        return mSn;
    }

    /** "0" on success, else an error code. */
    public String getCode() {
        return mCode;
    }

    @Override
    public String toString() {
        return "SetTagCmdMessage{sn=" + mSn + ", code=" + mCode + "}";
    }
}
