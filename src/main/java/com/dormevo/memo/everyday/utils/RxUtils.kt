package com.dormevo.memo.everyday.utils

import android.os.SystemClock
import android.view.View

/**
 * Throttled clicks: a tap within [INTERVAL] ms of the last accepted one is ignored.
 */
object RxUtils {
    private const val INTERVAL = 1000L

    interface OnEvent {
        fun onEventClick()
    }

    @JvmStatic
    fun doubleClick(view: View, listener: OnEvent) {
        var last = 0L
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (last == 0L || now - last >= INTERVAL) {
                last = now
                listener.onEventClick()
            }
        }
    }
}
