package com.dormevo.memo.everyday.ui.weather.utils

import com.nlf.calendar.Solar

/**
 * 农历: the lunar month and day of a solar date, from cn.6tail:lunar.
 */
object LunarUtil {
    /** [month name with "月", day name], e.g. ["正月", "初五"]. Month is 1-12. */
    fun solarToLunar(year: Int, month: Int, day: Int): Array<String> {
        val lunar = Solar.fromYmd(year, month, day).lunar
        return arrayOf(lunar.monthInChinese + "月", lunar.dayInChinese)
    }
}
