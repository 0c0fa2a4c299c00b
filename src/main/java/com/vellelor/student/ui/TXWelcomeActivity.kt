/*
 * Gates app start: it asks for storage permission, then phone-state permission, and finishes if
 * either is refused. With both granted, it sets up TXDeployManager for the app's environment and
 * sets the analytics UUID from the device IMEI. It stops behind an alert if the CPU is unsupported
 * or the cache cannot be enabled. Otherwise routeToNextScreen opens the main screen when a saved
 * account restores, or login when it does not, then finishes. Errors anywhere in the chain are
 * only logged.
 */
package com.vellelor.student.ui

import android.os.Bundle
import com.baijiahulian.tianxiao.base.log.TXLog
import com.baijiahulian.tianxiao.manager.TXCacheManager
import com.baijiahulian.tianxiao.manager.TXDeployManager
import com.baijiahulian.tianxiao.service.TXAnalyticsService
import com.baijiahulian.vellelor.ui.TXBaseActivity
import com.baijiahulian.tianxiao.utils.TXAppPermissionUtil
import com.baijiahulian.vellelor.views.TXAlert
import com.vellelor.student.App
import com.vellelor.student.R
import rx.functions.Action1
import unnamed.AccountManager

class TXWelcomeActivity : TXBaseActivity() {

    override fun bindContentView(): Boolean {
        setContentView(R.layout.tx_activity_welcome)
        return true
    }

    /**
     * The base class's app-opened check is skipped here, since this screen sets mAppOpened itself
     * at the start of onCreate.
     */
    override fun needCheckAppOpened(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TXBaseActivity.mAppOpened = true

        // A refusal finishes the screen, and the filter drops it so the phone-state request never
        // starts. concatMap ignores the storage result, because only true values reach it.
        TXAppPermissionUtil.requestStorage(this)
                .filter { granted ->
                    if (!granted) {
                        finish()
                    }
                    granted
                }
                .concatMap { granted -> TXAppPermissionUtil.requestPhoneStatus(this@TXWelcomeActivity) }
                .subscribe(Action1<Boolean> { granted ->
                    if (!granted) {
                        finish()
                        return@Action1
                    } else {
                        // The environment comes from App, and init runs before the other
                        // TXDeployManager calls below.
                        TXDeployManager.init(applicationContext, (application as App).environmentType)
                        TXAnalyticsService.Companion!!.getInstance().setUUID(TXDeployManager.getImei())
                        // Confirming the alert finishes the screen; the return keeps
                        // routeToNextScreen from running.
                        if (!TXDeployManager.isCpuEnabled()) {
                            // 不支持当前 CPU 架构
                            TXAlert.showMessage(this@TXWelcomeActivity,
                                    null,
                                    getString(R.string.tx_cpu_not_enabled_tip_format,
                                            TXDeployManager.getCpuName()),
                                    getString(R.string.tx_confirm),
                                    object : TXAlert.TXAlertOnButtonClickListener {
                                        override fun onButtonClick(alertView: TXAlert) {
                                            alertView.dismiss()
                                            finish()
                                        }
                                    })
                            return@Action1
                        }

                        // The cache check runs only after the CPU check passes; the alert's button
                        // also finishes the screen.
                        if (!TXCacheManager.getInstance().enableCache()) {
                            // 手机内存不够
                            TXAlert.showMessage(this@TXWelcomeActivity,
                                    getString(R.string.tx_no_space_title),
                                    getString(R.string.tx_no_space_message),
                                    getString(R.string.tx_no_space_confirm),
                                    object : TXAlert.TXAlertOnButtonClickListener {
                                        override fun onButtonClick(alertView: TXAlert) {
                                            alertView.dismiss()
                                            finish()
                                        }
                                    })

                            return@Action1
                        }

                        routeToNextScreen()
                    }

                }, ErrorLogger)
    }

    private fun routeToNextScreen() {
        // The campus id and name are copied from the restored account before the main screen
        // starts.
        if (AccountManager.Companion!!.getInstance().restoreAccount()) {
            mCampusId = AccountManager.Companion!!.getInstance().campusId
            mCampusName = AccountManager.Companion!!.getInstance().campusName
            TXMainActivity.launch(this)
        } else {
            TXLoginActivity.launch(this)
        }
        // Finishing removes the welcome screen, so back does not return to it.
        finish()
    }


    companion object

    /**
     * Logs only the throwable's message at debug level; nothing is retried and the screen stays
     * open.
     */
    private object ErrorLogger : Action1<Throwable> {
        private fun logError(throwable: Throwable) {
            TXLog.d("TXWelcomeActivity", throwable.message)
        }

        override fun call(throwable: Throwable) {
            logError(throwable)
        }
    }
}
