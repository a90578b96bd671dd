package com.dormevo.memo.everyday.ui.web

import android.content.Context
import android.content.Intent

/**
 * Opens web pages inside the app.
 */
object WebHelper {
    /** Shows [url] in WebActivity; [tag] names the page (e.g. "szcl", "privacy"). */
    @JvmStatic
    fun showWeb1(context: Context, url: String, tag: String) {
        val intent = Intent(context, WebActivity::class.java)
            .putExtra(WebActivity.EXTRA_URL, url)
            .putExtra(WebActivity.EXTRA_TAG, tag)
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
