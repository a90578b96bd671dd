package com.dormevo.memo.everyday.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Date formatting and parsing with SimpleDateFormat patterns.
 */
object DateUtils {
    private val WEEK = arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")

    /** True when the two epoch-ms instants fall on different calendar days. */
    @JvmStatic
    fun isNotDay(a: Long, b: Long): Boolean {
        val ca = Calendar.getInstance().apply { timeInMillis = a }
        val cb = Calendar.getInstance().apply { timeInMillis = b }
        return ca[Calendar.YEAR] != cb[Calendar.YEAR] || ca[Calendar.DAY_OF_YEAR] != cb[Calendar.DAY_OF_YEAR]
    }

    @JvmStatic
    fun dateToStr(date: Date, pattern: String): String = SimpleDateFormat(pattern, Locale.CHINA).format(date)

    @JvmStatic
    fun toLocaleString(date: Date, pattern: String): String = dateToStr(date, pattern)

    /** Parses with the pattern; throws on null or unparsable text. */
    @JvmStatic
    fun strToDate(str: String?, pattern: String): Date =
        SimpleDateFormat(pattern, Locale.CHINA).parse(requireNotNull(str) { "no date" })!!

    /** Reads the leading "yyyy-MM-dd" of an ISO timestamp or a plain date. */
    private fun day(date: String): Date = strToDate(date.take(10), "yyyy-MM-dd")

    /** Weekday name ("周一") of a text starting with yyyy-MM-dd. */
    @JvmStatic
    fun getWeekDay(date: String?): String {
        val c = Calendar.getInstance()
        c.time = day(date ?: return "")
        return WEEK[c[Calendar.DAY_OF_WEEK] - 1]
    }

    @JvmStatic
    fun getWeek(date: String?): String? = if (date.isNullOrEmpty()) null else getWeekDay(date)

    /** Re-formats a date (ISO or yyyy-MM-dd) with the pattern, e.g. "MM/dd". */
    @JvmStatic
    fun getWeatherDate(time: String?, pattern: String): String =
        if (time.isNullOrEmpty()) "" else dateToStr(day(time), pattern)

    /** [year, month 1-12, day] of the date. */
    @JvmStatic
    fun getCurrentDate(date: Date): IntArray? {
        val c = Calendar.getInstance()
        c.time = date
        return intArrayOf(c[Calendar.YEAR], c[Calendar.MONTH] + 1, c[Calendar.DAY_OF_MONTH])
    }
}
