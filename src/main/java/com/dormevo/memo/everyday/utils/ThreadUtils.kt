package com.dormevo.memo.everyday.utils

import android.os.Handler
import android.os.Looper

object ThreadUtils {
    private val main by lazy { Handler(Looper.getMainLooper()) }

    /** Runs at once on the main thread, else posts there. */
    @JvmStatic
    fun runOnUiThread(r: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run() else main.post(r)
    }
}
