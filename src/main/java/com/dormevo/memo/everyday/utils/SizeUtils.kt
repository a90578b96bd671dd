package com.dormevo.memo.everyday.utils

import com.dormevo.memo.everyday.app.MRAthoughtApplication

object SizeUtils {
    /** dp to px with the application's display density. */
    @JvmStatic
    fun dp2px(dp: Float): Int = DisplayUtil.dip2px(MRAthoughtApplication.CONTEXT, dp)
}
