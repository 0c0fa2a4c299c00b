/*
 * Runs two server requests from one screen. sendCode asks for an SMS code for the typed number
 * and, on success, disables the send button for a minute; login sends number and code and branches
 * on the accounts that come back. A single account goes straight to enter; several are picked in a
 * dialog on a tablet or in a separate pick screen, whose answer returns through onActivityResult.
 * enter stores the account, sets mCampusId and mCampusName, opens TXMainActivity and closes this
 * screen, and onDestroy cancels any request or countdown still running.
 */
package com.vellelor.student.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.widget.Button
import android.widget.EditText
import com.baijiahulian.tianxiao.base.TXContext
import com.baijiahulian.tianxiao.base.util.TXResourceManager
import com.baijiahulian.tianxiao.service.TXBaseDataService
import com.baijiahulian.tianxiao.service.TXServiceResultModel
import com.baijiahulian.tianxiao.utils.TXContextUtil
import com.baijiahulian.tianxiao.views.TXTips
import com.baijiahulian.vellelor.ui.TXBaseActivity
import com.vellelor.student.R
import com.vellelor.student.model.TXAccountModel
import com.vellelor.student.ui.accountpick.TXAccountPickActivity
import unnamed.AccountManager
import unnamed.AccountPickDialog
import unnamed.CampusServices
import unnamed.ScreenUtilsKt.isTablet

/**
 * Logs in with the mobile number and the SMS code. The server answers with the user's accounts,
 * one per campus: one opens the lesson list at once, several are picked from first.
 */
class TXLoginActivity : TXBaseActivity() {

    /**
     * Handles of the pending requests, kept so a repeat tap and onDestroy can cancel them.
     */
    private var codeCancelable: TXResourceManager.Cancelable? = null
    private var loginCancelable: TXResourceManager.Cancelable? = null
    private var countDown: CountDownTimer? = null

    override fun bindContentView(): Boolean {
        setContentView(R.layout.tx_activity_login)
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCenterTitle(getString(R.string.tx_login))
        findViewById<Button>(R.id.btn_send_code).setOnClickListener { sendCode() }
        findViewById<Button>(R.id.btn_login).setOnClickListener { login() }
    }

    /**
     * Trimmed, so spaces around the number are not sent; both requests read it at the moment they
     * are made.
     */
    private fun mobile(): String = findViewById<EditText>(R.id.et_mobile).text.toString().trim()

    private fun sendCode() {
        // Cancels a code request still pending before sending another, so at most one answer is
        // waited for.
        codeCancelable?.cancel()
        val service = CampusServices.Companion!!.forContext(txContext).accountService
        codeCancelable = service.sendVerifyCode(this, mobile(), CODE_TYPE_LOGIN,
                object : TXBaseDataService.TXDataServiceListener {
                    override fun onDataBack(result: TXServiceResultModel, extra: Any?) {
                        // Answers are dropped once isActive is false, since they can arrive after
                        // the screen has gone.
                        if (!isActive) {
                            return
                        }
                        // A result code of 0 counts as success; any other code is shown to the
                        // user and the button stays enabled.
                        if (result.code == 0L) {
                            TXTips.show(R.string.tx_login_code_sent)
                            startCountDown()
                        } else {
                            result.show()
                        }
                    }
                }, null)
    }

    /** The code can be asked for again after a minute. */
    private fun startCountDown() {
        val button = findViewById<Button>(R.id.btn_send_code)
        button.isEnabled = false
        // Sixty seconds in one-second ticks; the label shows whole seconds left, so 59500 ms shows
        // 59.
        countDown = object : CountDownTimer(60_000L, 1_000L) {
            override fun onTick(millisUntilFinished: Long) {
                button.text = getString(R.string.tx_login_send_code_again, (millisUntilFinished / 1000).toInt())
            }

            override fun onFinish() {
                button.isEnabled = true
                button.setText(R.string.tx_login_send_code)
            }
        }.start()
    }

    private fun login() {
        // Cancels an earlier login still pending, so only the latest answer is acted on.
        loginCancelable?.cancel()
        val code = findViewById<EditText>(R.id.et_code).text.toString().trim()
        val service = CampusServices.Companion!!.forContext(txContext).accountService
        loginCancelable = service.login(this, mobile(), code,
                object : TXBaseDataService.TXDataServiceArrayListener<TXAccountModel> {
                    override fun onDataBack(result: TXServiceResultModel, accounts: List<TXAccountModel>?, extra: Any?) {
                        if (!isActive) {
                            return
                        }
                        when {
                            // Checked in order: an error first, then no accounts, and only then
                            // the count and the device decide where to go; after the null check
                            // accounts is non-null in the later branches.
                            result.code != 0L -> result.show()
                            accounts == null || accounts.isEmpty() -> TXTips.show(R.string.tx_login_account_empty)
                            accounts.size == 1 -> enter(accounts[0])
                            isTablet(this@TXLoginActivity) ->
                                AccountPickDialog.show(txContext, supportFragmentManager, accounts,
                                        object : AccountPickDialog.AccountPickListener {
                                            override fun onAccountPicked(model: TXAccountModel) {
                                                enter(model)
                                            }
                                        })
                            else -> TXAccountPickActivity.launcher.launch(this@TXLoginActivity, txContext, accounts, REQUEST_PICK_ACCOUNT)
                        }
                    }
                }, null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick, or one without data, leaves the login screen open.
        if (requestCode == REQUEST_PICK_ACCOUNT && resultCode == Activity.RESULT_OK && data != null) {
            // The picked account travels in the extra "intent.data" and must be a TXAccountModel.
            enter(data.getSerializableExtra("intent.data") as TXAccountModel)
        }
    }

    /** Keeps the account, sets its campus and opens the lesson list for it. */
    private fun enter(account: TXAccountModel) {
        // The account is stored before TXMainActivity starts, and finish takes the login screen
        // off the back stack.
        AccountManager.Companion!!.getInstance().setAccount(account)
        mCampusId = account.campusId
        mCampusName = account.campusName
        TXMainActivity.launch(this)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelled here so no answer or tick reaches the screen's views after it is destroyed.
        codeCancelable?.cancel()
        loginCancelable?.cancel()
        countDown?.cancel()
    }

    companion object {
        private const val REQUEST_PICK_ACCOUNT = 1
        /** The purpose of the SMS code: logging in. */
        private const val CODE_TYPE_LOGIN = 1

        /** Opens the login screen on a task of its own, with nothing of an earlier login under it. */
        @JvmStatic
        fun launch(txContext: TXContext) {
            val intent = Intent(txContext.androidContext, TXLoginActivity::class.java)
            // NEW_TASK lets a context that is not an activity start it; with CLEAR_TASK the
            // activities already in the task are finished first.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            TXContextUtil.wrapIntent(intent, txContext)
            txContext.androidContext.startActivity(intent)
        }
    }
}
