package com.dormevo.memo.everyday.ui.weather

import com.scwang.smartrefresh.layout.api.RefreshLayout

/**
 * When run, this finishes the refresh of the layout it was given.
 */
internal class RefreshRunnable(private val refreshLayout: RefreshLayout) : Runnable {

    override fun run() {
        refreshLayout.finishRefresh()
    }
}
