/*
 * Wraps an error as a numeric code, a message and an optional exception, built only through the
 * static errorWithCode factories because the constructor is protected. When no message is given,
 * it falls back to TXErrorConst's lookup for the code, and toString and print render everything
 * for logging.
 */
package com.baijiahulian.tianxiao.base.error;

import android.text.TextUtils;

import com.baijiahulian.tianxiao.base.log.TXLog;

import java.io.PrintWriter;
import java.io.StringWriter;

public class TXErrorModel {
    private static String TAG = "TXErrorModel";

    public long code;
    public String message;
    private Exception exception;

    protected TXErrorModel() {

    }

    public static TXErrorModel errorWithCode(long code) {
        return errorWithCode(code, "");
    }

    /**
     * A null or empty message counts as absent, so the text then comes from
     * TXErrorConst.getMessage(code).
     */
    public static TXErrorModel errorWithCode(long code, String message) {
        TXErrorModel errorModel = new TXErrorModel();
        errorModel.code = code;
        if (!TextUtils.isEmpty(message)) {
            errorModel.message = message;
        } else {
            errorModel.message = TXErrorConst.getMessage(code);
        }
        return errorModel;
    }

    /**
     * Here the message always comes from the code lookup, because the one-argument overload passes
     * an empty message.
     */
    public static TXErrorModel errorWithCode(long code, Exception exception) {
        TXErrorModel errorModel = errorWithCode(code);
        errorModel.exception = exception;
        return errorModel;
    }

    /**
     * Captures the full printed stack trace through a StringWriter, or returns an empty string
     * when there is no exception.
     */
    public String getStackMessage() {
        if (exception == null) {
            return "";
        }
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        exception.printStackTrace(printWriter);
        return stringWriter.toString();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[code:").append(code)
                .append(", message:").append(message)
                .append("]\n");
        sb.append(exception == null ? "exception null" : getStackMessage());
        return sb.toString();
    }

    public void print() {
        print(TAG);
    }

    public void print(String tag) {
        if (tag == null || tag.isEmpty()) {
            tag = TAG;
        }
        TXLog.e(tag, toString());
    }
}
