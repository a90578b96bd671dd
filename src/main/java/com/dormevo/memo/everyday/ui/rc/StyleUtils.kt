package com.dormevo.memo.everyday.ui.rc

import android.content.Context
import com.dormevo.memo.everyday.R

object StyleUtils {
    /**
     * The indicator drawn under the selected tab.
     */
    fun getRBIcon(context: Context): Int = R.drawable.rc_tab_indicator
}
