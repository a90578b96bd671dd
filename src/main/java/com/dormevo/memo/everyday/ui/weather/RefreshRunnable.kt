package com.dormevo.memo.everyday.ui.weather

import u77e1u9dd9u7ac8u9c45u9dd9u9f15u8c9cu9f98.u9f15u8836u9c45u7229u9b1au8836u9b1a_2

/**
 * When run, this calls 蠶鱅鼕 on the layout it was given.
 */
internal class RefreshRunnable(private val refreshLayout: u9f15u8836u9c45u7229u9b1au8836u9b1a_2) : Runnable {

    override fun run() {
        refreshLayout.蠶鱅鼕()
    }
}
