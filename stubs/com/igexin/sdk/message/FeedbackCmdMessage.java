/**
 * Stand-in for a push channel's SDK (not served): a receipt of a pushed message (action 10006).
 * No message is ever pushed here, so the stand-in never makes one.
 */
package com.igexin.sdk.message;

public class FeedbackCmdMessage extends GTCmdMessage {
    private String mAppid;
    private String mTaskId;
    private String mActionId;
    private String mResult;
    private long mTimeStamp;
    private String mClientId;

    protected FeedbackCmdMessage() {
        super(10006);
    }

    public String getAppid() {
        return mAppid;
    }

    public String getTaskId() {
        return mTaskId;
    }

    public String getActionId() {
        return mActionId;
    }

    public String getResult() {
        return mResult;
    }

    public long getTimeStamp() {
        return mTimeStamp;
    }

    public String getClientId() {
        return mClientId;
    }
}
