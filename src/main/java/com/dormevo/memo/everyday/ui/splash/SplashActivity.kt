/*
 * Shows a splash screen that refreshes the stored agreement links, updates a count of consecutive
 * login days, and opens the main screen four seconds after the user has agreed to the terms.
 * initView drives the flow: it starts getAgreementList in the background and updates "loginDay"
 * and "loginTime" in SPUtils. It then either calls next() at once or first shows AgreementDialog,
 * whose agree path saves consent, initialises the SDK and calls next(). next() schedules
 * mGoMainTask on mHandler, and onDestroy removes pending callbacks so openHome cannot run after
 * the activity is gone.
 */
package com.dormevo.memo.everyday.ui.splash

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import com.dormevo.memo.everyday.R
import com.dormevo.memo.everyday.api.MRRetrofitClient
import com.dormevo.memo.everyday.app.MRAthoughtApplication
import com.dormevo.memo.everyday.global.MRConfig
import com.dormevo.memo.everyday.ui.MainActivityMR
import com.dormevo.memo.everyday.ui.base.MRBaseActivity
import com.dormevo.memo.everyday.utils.MmkvUtil
import com.dormevo.memo.everyday.utils.SPUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class SplashActivity : MRBaseActivity() {

    private var premissDia: PermissionDialog? = null

    override fun setLayoutId(): Int {
        return R.layout.mr_ct_vo_pd
    }

    override fun initData() {

    }

    private val mHandler = Handler()

    private val mGoMainTask = Runnable {
        openHome()
    }
    private fun openHome() {
        val intent = Intent(this@SplashActivity, MainActivityMR::class.java)
        // CLEAR_TOP together with finish() below leaves the splash off the back stack, so pressing
        // back from the main screen does not return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()
    }

    override fun initView(bundle: Bundle?) {

        getAgreementList()

        //登录
        val loginDay = SPUtils.getInstance().getInt("loginDay", 1)
        // Dates are compared as "yyyy-MM-dd" strings parsed back to midnight, so the time of day
        // never affects the streak.
        val now = Date()
        val dateFormat = SimpleDateFormat("yyyy-MM-dd")
        val loginTimeSp = SPUtils.getInstance().getString("loginTime", "")
        // On the first launch there is no stored date, so the streak starts at 1 and today is
        // recorded.
        if (loginTimeSp.isNullOrEmpty()) {
            SPUtils.getInstance().put("loginDay", 1)
            SPUtils.getInstance().put("loginTime", dateFormat.format(now))
        } else {
            val loginTime = dateFormat.parse(loginTimeSp)
            val nowTime = dateFormat.parse(dateFormat.format(now))
            val loginTimeBeforeNow = loginTime.before(nowTime)
            // A second launch on the same day fails this test and leaves loginDay unchanged; only
            // a stored day earlier than today can change the count.
            if (loginTimeBeforeNow && loginTimeSp != dateFormat.format(now)) {
                val calendar = Calendar.getInstance()
                calendar.time = now
                // Calendar is lenient here, so a day below 1 rolls back into the previous month;
                // on the 1st this gives the second-to-last day of the previous month.
                calendar[Calendar.DAY_OF_MONTH] = calendar[Calendar.DAY_OF_MONTH] - 2
                val lastLogin = dateFormat.parse(loginTimeSp)
                val today = dateFormat.parse(dateFormat.format(now))
                val beforeToday: Boolean = lastLogin.compareTo(today) < 0
                val lastLogin2 = dateFormat.parse(loginTimeSp)
                val twoDaysAgo =
                    dateFormat.parse(dateFormat.format(calendar.time))
                // This is strictly after "today minus 2", so yesterday passes and the day before
                // yesterday fails. Together with beforeToday, only yesterday counts.
                val afterTwoDaysAgo: Boolean = lastLogin2.compareTo(twoDaysAgo) > 0
                // Example: today is the 12th, so twoDaysAgo is the 10th. A stored 11th raises
                // loginDay from 3 to 4, while a stored 10th or earlier resets it to 1.
                if (beforeToday && afterTwoDaysAgo) {
                    SPUtils.getInstance().put("loginDay", loginDay + 1)
                } else {
                    SPUtils.getInstance().put("loginDay", 1)
                }
            }
            // The stored date is rewritten on every non-first launch, so the next launch always
            // compares against the latest visit.
            SPUtils.getInstance().put("loginTime", dateFormat.format(now))
        }

        if (MRConfig.isAgree()) {
            next()
        } else {
            AgreementDialog.showAgreementDialog(this, object : AgreementDialog.AgreementCallBack {
                override fun onAgree() {
                    // Consent is saved before the SDK starts, so later launches skip the dialog
                    // and the SDK is only initialised after agreement.
                    MRConfig.saveAgreement(true)
                    (MRAthoughtApplication.CONTEXT as MRAthoughtApplication).initSdk()
                    next()
                }

                // Declining closes the splash without ever reaching the main screen.
                override fun onDelay() {
                    finish()
                }
            })
        }
    }

    fun next() {
        if (null != premissDia) {
            premissDia!!.dismiss()
        }
        // The delay is posted to mHandler rather than run directly, so onDestroy can cancel it if
        // the user leaves during the 4000 ms wait.
        mHandler.postDelayed(
            mGoMainTask,
            4000
        )
    }

    private val handler = Handler(Looper.getMainLooper())

    override fun onDestroy() {
        super.onDestroy()
        // 在activity销毁时释放资源
        handler.removeCallbacksAndMessages(null)
        // This removes a pending mGoMainTask, so a destroyed splash never starts the main screen.
        mHandler.removeCallbacksAndMessages(null)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The back key is consumed so the splash cannot be dismissed during the wait; every other
        // key falls through to the default handling.
        if (KeyEvent.KEYCODE_BACK === event.keyCode) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun getAgreementList(){
        // This scope is not tied to the activity, and next() does not wait for it, so navigation
        // can happen before the links are stored.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val client = MRRetrofitClient(1).service
                val agreementResult = client.getAgreementConfig()
                // Only a 200 code with non-null data updates storage. Types 1, 2, 7 and 8 each map
                // to one key, other types are ignored, and a repeated type overwrites the earlier
                // URL.
                if (agreementResult.code == 200 && agreementResult?.data != null) {
                    for (bean in agreementResult?.data!!) {
                        if (bean?.protocolType == 1) {
                            MmkvUtil.set("privacy_agreement", bean.protocolUrl)
                        }
                        if (bean?.protocolType == 2) {
                            MmkvUtil.set("user_agreement", bean.protocolUrl)
                        }
                        if (bean?.protocolType == 7){
                            MmkvUtil.set("sdk_list_agreement", bean.protocolUrl)
                        }
                        if (bean?.protocolType == 8){
                            MmkvUtil.set("detailed_list_agreement", bean.protocolUrl)
                        }
                    }
                }
            }catch (e : Exception){
                // Failures leave the stored agreement URLs unchanged
            }
        }
    }
}
