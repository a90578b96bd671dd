package lunar

import com.nlf.calendar.Lunar
import java.util.Date

/**
 * A day of the lunar calendar with its almanac: 宜 (yi) and 忌 (ji), handed on to cn.6tail:lunar.
 */
class LunarDay private constructor(private val lunar: Lunar) {
    val yi: List<String>? get() = lunar.dayYi
    val ji: List<String>? get() = lunar.dayJi

    companion object {
        @JvmStatic
        fun fromDate(date: Date): LunarDay = LunarDay(Lunar.fromDate(date))
    }
}
