/*
 * Both entry points funnel into show, which drops null or empty text before building the toast
 * with the application context through ThreadUtils.runOnUiThread: directly when already on the
 * main thread, otherwise posted there.
 */
package com.dormevo.memo.everyday.utils

import android.widget.Toast
import com.dormevo.memo.everyday.app.MRAthoughtApplication

/** Toasts from any thread; null or empty text shows nothing. */
object ToastUtils {
    @JvmStatic
    fun showShort(msg: CharSequence?) = show(msg, Toast.LENGTH_SHORT)

    @JvmStatic
    fun showLong(msg: CharSequence?) = show(msg, Toast.LENGTH_LONG)

    private fun show(msg: CharSequence?, duration: Int) {
        if (msg.isNullOrEmpty()) return
        ThreadUtils.runOnUiThread { Toast.makeText(MRAthoughtApplication.CONTEXT, msg, duration).show() }
    }
}
