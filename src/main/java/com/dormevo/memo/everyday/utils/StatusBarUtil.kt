package com.dormevo.memo.everyday.utils

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.View
import android.view.ViewGroup

/**
 * Room for the transparent status bar above the screens' own top bars.
 */
object StatusBarUtil {
    private fun height(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    /** Adds the status-bar height to the view's top padding (and to a fixed height). */
    @JvmStatic
    fun setPaddingSmart(context: Context, view: View) {
        val h = height(context)
        val lp = view.layoutParams
        if (lp != null && lp.height > 0) lp.height += h
        view.setPadding(view.paddingLeft, view.paddingTop + h, view.paddingRight, view.paddingBottom)
    }

    /** Adds the status-bar height to the view's top margin. */
    @JvmStatic
    fun setMargin(context: Context, view: View) {
        val lp = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        lp.topMargin += height(context)
        view.layoutParams = lp
    }

    /** Dark (black) status-bar icons when [dark] is true. */
    @JvmStatic
    fun darkMode(activity: Activity, dark: Boolean) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        val decor = activity.window.decorView
        val flag = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        decor.systemUiVisibility = if (dark) decor.systemUiVisibility or flag else decor.systemUiVisibility and flag.inv()
    }
}
