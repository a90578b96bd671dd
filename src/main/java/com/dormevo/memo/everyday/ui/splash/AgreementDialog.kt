/*
 * Builds a consent dialog with two tappable links in its message and reports the user's choice
 * through AgreementCallBack. showAgreementDialog assembles the message in one
 * SpannableStringBuilder, calling link for each agreement so that each span is placed at the
 * builder's current end. A link looks up its URL in MmkvUtil under its key only when tapped, then
 * opens it with WebHelper or shows a toast if it is still missing.
 */
package com.dormevo.memo.everyday.ui.splash

import android.app.Activity
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.dormevo.memo.everyday.ui.web.WebHelper
import com.dormevo.memo.everyday.utils.MmkvUtil
import com.dormevo.memo.everyday.utils.ToastUtils

/**
 * First-launch consent: the user agreement and privacy policy links, "同意" and "暂不同意".
 */
object AgreementDialog {

    /**
     * The 同意 button calls onAgree and 暂不同意 calls onDelay; setCancelable(false) stops back presses
     * and outside taps from closing the dialog without either.
     */
    interface AgreementCallBack {
        fun onAgree()
        fun onDelay()
    }

    fun showAgreementDialog(activity: Activity, cb: AgreementCallBack) {
        val text = SpannableStringBuilder("欢迎使用！请您阅读并同意")
        link(activity, text, "《用户协议》", "user_agreement")
        text.append("和")
        link(activity, text, "《隐私政策》", "privacy_agreement")
        text.append("，了解我们如何收集和使用您的信息。同意后即可开始使用。")
        val message = TextView(activity)
        // Padding is in raw pixels, not dp.
        message.setPadding(60, 40, 60, 0)
        message.text = text
        // Without LinkMovementMethod the ClickableSpans are still drawn, but taps never reach
        // their onClick.
        message.movementMethod = LinkMovementMethod.getInstance()
        AlertDialog.Builder(activity)
            .setTitle("用户协议与隐私政策")
            .setView(message)
            .setCancelable(false)
            .setPositiveButton("同意") { _, _ -> cb.onAgree() }
            .setNegativeButton("暂不同意") { _, _ -> cb.onDelay() }
            .show()
    }

    /** The URL is read at tap time: the splash fetches it while the dialog is open. */
    private fun link(activity: Activity, text: SpannableStringBuilder, title: String, key: String) {
        // start is read before the append, so the span covers exactly the title;
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended after it, such as "和", out of the link.
        val start = text.length
        text.append(title)
        text.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val url = MmkvUtil.getString(key)
                // A null or empty URL only shows the toast, and the dialog stays open so the link
                // can be tapped again.
                if (url.isNullOrEmpty()) ToastUtils.showShort("协议加载中，请稍后再试")
                else WebHelper.showWeb1(activity, url, key)
            }
        }, start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
