package com.dormevo.memo.everyday.utils

import java.math.BigDecimal
import java.math.RoundingMode

object WTArithUtil {
    /** a / b, exact to 10 decimal places. */
    @JvmStatic
    fun div(a: Double, b: Number): Double =
        BigDecimal.valueOf(a).divide(BigDecimal(b.toString()), 10, RoundingMode.HALF_UP).toDouble()
}
