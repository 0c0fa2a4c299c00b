/*
 * Installs itself as the default handler for uncaught exceptions and sets up Bugly crash
 * reporting. It then attaches version, build and account details to reports as custom user data.
 * init must run first, because setNormalInfo, updateUserInfo and the crash handler all return
 * early while the stored context is null. On a crash in the main process, the app restarts only
 * when TXStartProtectionManager reports that the crash count has been reached.
 */
package com.baijiahulian.tianxiao.manager;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.baijiahulian.tianxiao.base.log.TXLog;
import com.baijiahulian.tianxiao.model.TXAccountModel;
import com.baijiahulian.tianxiao.utils.TXAppUtils;
import com.baijiahulian.tianxiao.utils.TXEncryptUtils;
import com.tencent.bugly.crashreport.CrashReport;

public class TXCrashManager implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "TXCrashManager";
    private Context mContext;

    private TXCrashManager() {
    }

    static final class InnerHolder {
        private static final TXCrashManager INSTANCE = new TXCrashManager();

        private InnerHolder() {
        }
    }

    public static TXCrashManager getInstance() {
        return InnerHolder.INSTANCE;
    }

    /**
     * Reports are uploaded only from the main process, as decided by TXAppUtils.isMainProcess;
     * other processes still initialise reporting.
     */
    public void init(@NonNull Context context, boolean isDebug, String appId) {
        this.mContext = context.getApplicationContext();
        Thread.setDefaultUncaughtExceptionHandler(this);

        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(mContext);
        strategy.setUploadProcess(TXAppUtils.isMainProcess(mContext));
        CrashReport.initCrashReport(mContext, appId, isDebug, strategy);
    }

    public void setNormalInfo(String appKey, String buildKey) {
        if (mContext == null) return;
        CrashReport.putUserData(mContext, "versionMark", appKey);
        CrashReport.putUserData(mContext, "buildNum", buildKey);
        // The version value joins the deploy version name and the numeric version code, e.g.
        // "2.3.0" and 230 give "2.3.0(230)".
        CrashReport.putUserData(mContext, "version",
                String.format("%1$s(%2$s)",
                        TXDeployManager.getVersion(),
                        TXAppUtils.getAppVersionCode(mContext)));
    }

    /**
     * Needs a logged-in account with non-null account info. Campus number and cascade id are
     * always sent as text, while campus name and account name are sent only when non-empty, after
     * passing through encryptAndConfuse.
     */
    public void updateUserInfo() {
        if (mContext == null) return;

        if (!TXAccountManager.getInstance().isLogin()) return;

        TXAccountModel account = TXAccountManager.getInstance().getAccountInfo();
        if (account == null) return;
        String orgNumber, orgName, nickName, roleId;

        //机构号：campusNumber
        orgNumber = String.valueOf(account.campusNumber);
        CrashReport.putUserData(mContext, "orgNumber", orgNumber);
        //机构名：campusName
        orgName = account.campusName;
        if (!TextUtils.isEmpty(orgName)) {
            orgName = TXEncryptUtils.getInstance().encryptAndConfuse(orgName);
            CrashReport.putUserData(mContext, "orgName", orgName);
        }
        //昵称：nickName
        nickName = account.accountName;
        if (!TextUtils.isEmpty(nickName)) {
            nickName = TXEncryptUtils.getInstance().encryptAndConfuse(nickName);
            CrashReport.putUserData(mContext, "nickName", nickName);
        }
        //角色：roleId
        roleId = String.valueOf(account.cascadeId);
        CrashReport.putUserData(mContext, "roleId", roleId);
    }


    /**
     * The message is logged before the context check, so it is recorded even when init has not
     * run.
     */
    @Override
    public void uncaughtException(Thread t, Throwable e) {
        TXLog.e(TAG, "uncaughtException " + (e != null ? e.getMessage() : ""));
        if (mContext == null) return;
        if (!TXAppUtils.isMainProcess(mContext)) return;
        TXLog.d(TAG, "isAppForeground " + TXContextManager.getInstance().isAppForeground());
        if (TXStartProtectionManager.getInstance().reachCrashCount()) {
            TXAppUtils.restartApp(mContext);
        }
    }
}
