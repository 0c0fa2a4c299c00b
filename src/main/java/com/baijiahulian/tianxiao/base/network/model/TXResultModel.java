/*
 * Builds result records of a code, a message and stack text through static factories, because the
 * constructor is protected. A bare code gets its message from TXErrorModel.errorWithCode, and a
 * null error becomes code -1 before conversion.
 */
package com.baijiahulian.tianxiao.base.network.model;

import com.baijiahulian.tianxiao.base.error.TXErrorModel;

public class TXResultModel {

    public long code;
    public String message;
    public String stackMessage;

    protected TXResultModel(long code, String message, String stackMessage) {
        this.code = code;
        this.message = message;
        this.stackMessage = stackMessage;
    }

    public static TXResultModel resultWithCode(long code, String message, String stackMessage) {
        return new TXResultModel(code, message, stackMessage);
    }

    /**
     * Uses an empty stack message, so toString ends with the newline and nothing after it.
     */
    public static TXResultModel resultWithCode(long code, String message) {
        return resultWithCode(code, message, "");
    }

    public static TXResultModel resultWithCode(long code) {
        return resultWithError(TXErrorModel.errorWithCode(code));
    }

    public static TXResultModel resultWithError(TXErrorModel error) {

        if (error == null) {
            error = TXErrorModel.errorWithCode(-1L);
        }

        return resultWithCode(error.code, error.message, error.getStackMessage());
    }

    @Override
    public String toString() {
        return "[code:" + code + ", message:" + message + "]" + "\n" + stackMessage;
    }
}
