/*
 * Passed to TXAccountManager.logout from App.setVersionType; it ignores success and checks only
 * that the error model is non-null.
 */
package com.vellelor.student;

import com.baijiahulian.tianxiao.base.error.TXErrorModel;
import com.baijiahulian.tianxiao.manager.TXAccountManager;

import kotlin.jvm.internal.Intrinsics;

public final class AccountLogoutListener implements TXAccountManager.TXAccountLogoutListener {
    AccountLogoutListener() {
    }

    @Override
    public void onError(TXErrorModel errorModel) {
        Intrinsics.checkParameterIsNotNull(errorModel, "errorModel");
    }

    @Override
    public void onSuccess() {
    }
}
