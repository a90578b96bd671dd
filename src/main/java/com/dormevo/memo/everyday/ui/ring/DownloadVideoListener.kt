/*
 * Maps each download stage to the overlay. Start shows it, and downloading writes the progress as
 * a percent. Pause, cancel and error hide it. Completion hides it and then calls fragment.toRing.
 * If the file is already downloaded, toRing is called straight away, and the overlay is never
 * shown. Every view lookup goes through fragment.view, so all view work depends on the fragment
 * still having a view.
 */
package com.dormevo.memo.everyday.ui.ring

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.dormevo.memo.everyday.R
import download.DownloadListener
import download.DownloadTask
import com.dormevo.memo.everyday.utils.ThreadUtils
import com.dormevo.memo.everyday.utils.isInternetAvailable

/**
 * Relays download callbacks to the fragment's ll_download overlay and percent text, posting every
 * view change through ThreadUtils.runOnUiThread. A callback that runs after the fragment's view is
 * gone (the user left the screen) does nothing.
 */
class DownloadVideoListener(private val fragment: RingFragment) : DownloadListener {

    override fun onPrepare(task: DownloadTask?) {

    }

    override fun onStart(task: DownloadTask?) {
        ThreadUtils.runOnUiThread {
            val loadingLayout = fragment.view?.findViewById<LinearLayout>(R.id.ll_download) ?: return@runOnUiThread
            loadingLayout.visibility = View.VISIBLE
        }
    }
    /**
     * Unlike the other callbacks, this calls toRing on the calling thread instead of posting it
     * through ThreadUtils.runOnUiThread.
     */
    override fun onAlreadyDownload() {
        fragment.toRing()
    }
    override fun onDownloading(task: DownloadTask?) {
        ThreadUtils.runOnUiThread {
            // Progress is converted with toInt before the percent sign is added. If the percent
            // TextView is missing, nothing is written.
            fragment.view?.findViewById<TextView>(R.id.tv_load_percent)?.text =
                ("${task?.progress?.toInt()}%")
        }
    }

    override fun onPause(task: DownloadTask?) {
        ThreadUtils.runOnUiThread {
            val loadingLayout = fragment.view?.findViewById<LinearLayout>(R.id.ll_download) ?: return@runOnUiThread
            loadingLayout.visibility = View.GONE
        }
    }

    override fun onCancel(task: DownloadTask?) {
        ThreadUtils.runOnUiThread {
            val loadingLayout = fragment.view?.findViewById<LinearLayout>(R.id.ll_download) ?: return@runOnUiThread
            loadingLayout.visibility = View.GONE
        }
    }

    override fun onCompleted(task: DownloadTask?) {
        ThreadUtils.runOnUiThread {
            val loadingLayout = fragment.view?.findViewById<LinearLayout>(R.id.ll_download) ?: return@runOnUiThread
            loadingLayout.visibility = View.GONE
            // toRing runs only after the overlay is hidden. It is skipped when the view is already
            // gone, because of the early return above.
            fragment.toRing()
        }
    }

    override fun onError(task: DownloadTask?, errorCode: Int) {
        ThreadUtils.runOnUiThread {
            // The toast appears only when isInternetAvailable reports no connection; other errors
            // just hide the overlay. A null activity returns from the whole block, so the overlay
            // stays visible.
            if (!isInternetAvailable()) {
                Toast.makeText(fragment.activity ?: return@runOnUiThread, "网络连接异常！", Toast.LENGTH_LONG).show()
            }
            val loadingLayout = fragment.view?.findViewById<LinearLayout>(R.id.ll_download) ?: return@runOnUiThread
            loadingLayout.visibility = View.GONE
        }
    }
}
