/*
 * Holds the code and message of an API result, decides whether the message may be shown to the
 * user, and shows it as a tip. The error domain derived from the code is cached and recomputed
 * when the code changes. Outside the beta and online environments, the error code and stack
 * message are appended to the tip.
 */
package com.baijiahulian.tianxiao.service;

import android.text.TextUtils;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.base.error.TXErrorDomainModel;
import com.baijiahulian.tianxiao.base.error.TXErrorModel;
import com.baijiahulian.tianxiao.base.network.model.TXResultModel;
import com.baijiahulian.tianxiao.manager.TXContextManager;
import com.baijiahulian.tianxiao.manager.TXDeployManager;
import com.baijiahulian.tianxiao.views.TXTips;

/**
 * API 请求的最终结果model
 */
public class TXServiceResultModel extends TXResultModel {
    private static final String TAG = "TXServiceResultModel";

    /**
     * The code the cached domain was built from. Together with domain being null, the -1 start
     * value forces the first lookup.
     */
    private long lastDomainSplitCode = -1L;
    private TXErrorDomainModel domain = null;

    protected TXServiceResultModel(long code, String message, String errorJsonMsg) {
        super(code, message, errorJsonMsg);
    }

    protected TXErrorDomainModel getDomain() {
        // Recomputes when the code differs from the one last used, so a changed code never reads a
        // stale domain.
        if (domain == null || lastDomainSplitCode != this.code) {
            domain = TXErrorDomainModel.domainWithCode(this.code);
            lastDomainSplitCode = this.code;
        }
        return domain;
    }

    public static TXServiceResultModel resultWithCode(long code, String message, String errorJsonMsg) {
        return new TXServiceResultModel(code, message, errorJsonMsg);
    }

    public static TXServiceResultModel resultWithCode(long code, String message) {
        return TXServiceResultModel.resultWithCode(code, message, "");
    }

    public static TXServiceResultModel resultWithCode(long code) {
        return TXServiceResultModel.resultWithError(TXErrorModel.errorWithCode(code));
    }

    /**
     * A null error becomes the error for code -1.
     */
    public static TXServiceResultModel resultWithError(TXErrorModel error) {
        if (error == null) {
            error = TXErrorModel.errorWithCode(-1L);
        }
        return TXServiceResultModel.resultWithCode(error.code, error.message);
    }

    /**
     * The checks run in order. An empty message is never shown, code 1012020010 always is, and so
     * are V2 codes. After that, a domain side of 1 or an actual code of 5000 or more hides the
     * message, and anything else is shown.
     */
    public boolean isExposedToUser() {
        if (TextUtils.isEmpty(message)) {
            return false;
        }
        if (1012020010L == code) {
            return true;
        }
        if (isErrorCodeV2()) {
            return true;
        }
        if (getDomain().getSide() == 1) {
            return false;
        }
        if (getDomain().getActualCode() >= 5000) {
            return false;
        }
        return true;
    }

    public void show() {
        show("");
    }

    /**
     * Picks the result's own message if it may be shown, else a non-empty defaultTip, else the
     * client default tip resource. Each is passed through getMessageForUser.
     */
    public void show(String defaultTip) {
        String showToUser;

        if (isExposedToUser()) {
            showToUser = getMessageForUser(message, stackMessage, code);
        } else if (!TextUtils.isEmpty(defaultTip)) {
            showToUser = getMessageForUser(defaultTip, stackMessage, code);
        } else {
            String tip = TXContextManager.getInstance().getString(R.string.tx_network_request_error_client_default_tip);
            showToUser = getMessageForUser(tip, stackMessage, code);
        }

        showTip(showToUser);
    }

    protected boolean isErrorCodeV2() {
        // A code is V2 when integer division by 1,000,000 gives 0. That means fewer than seven
        // digits: 123456 gives 0 and counts as V2, while 1012020010 gives 1012 and does not.
        return Math.abs(code / 1000000) == 0L;
    }

    protected void showTip(String showToUser) {
        TXTips.show(showToUser);
    }

    protected String getMessageForUser(String showToUser, String errorMsg, long errorCode) {
        // Beta and online return the text unchanged. Any other environment, for code 500, gives
        // the text + " (错误代码500)" + a newline + the stack message.
        if (TXDeployManager.EnvironmentType.TYPE_BETA == TXDeployManager.getEnvironmentType() ||
                TXDeployManager.EnvironmentType.TYPE_ONLINE == TXDeployManager.getEnvironmentType()) {
            return showToUser;
        } else {
            return showToUser + " (错误代码" + errorCode + ")\n" + errorMsg;
        }
    }
}
