package com.vellelor.student;

import com.baijiahulian.tianxiao.base.error.TXErrorModel;
import com.baijiahulian.tianxiao.manager.TXAccountManager;

import unnamed.asi;

/**
 * Passed to logout by setVersionType, which restarts the app right after. Both callbacks do
 * nothing.
 */
public final class AccountLogoutListener implements TXAccountManager.TXAccountLogoutListener {
    AccountLogoutListener() {
    }

    @Override
    public void onError(TXErrorModel errorModel) {
        asi.b(errorModel, "errorModel");
    }

    @Override
    public void onSuccess() {
    }
}
