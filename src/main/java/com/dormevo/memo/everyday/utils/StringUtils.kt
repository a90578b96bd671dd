/*
 * Null-tolerant emptiness check: true for null or zero-length text, while blank text such as " "
 * counts as not empty.
 */
package com.dormevo.memo.everyday.utils

object StringUtils {
    @JvmStatic
    fun isEmpty(s: CharSequence?): Boolean = s.isNullOrEmpty()
}
