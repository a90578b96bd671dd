/*
 * Collects text in a SpannableStringBuilder tied to one TextView. append records where the new
 * piece starts, and setForegroundColor colours from that mark to the current end. create then puts
 * the builder into the TextView. So a colour must follow the append it belongs to, and two colours
 * on one piece stack as two spans.
 */
package com.dormevo.memo.everyday.utils

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.annotation.ColorInt

/**
 * Builds styled text piece by piece; a style applies to the piece appended last.
 */
class SpanUtils private constructor(private val tv: TextView) {
    private val builder = SpannableStringBuilder()
    private var start = 0

    fun append(text: CharSequence): SpanUtils {
        start = builder.length
        builder.append(text)
        return this
    }

    fun setForegroundColor(@ColorInt color: Int): SpanUtils {
        builder.setSpan(ForegroundColorSpan(color), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    fun create(): SpannableStringBuilder {
        tv.text = builder
        return builder
    }

    companion object {
        @JvmStatic
        fun with(tv: TextView): SpanUtils = SpanUtils(tv)
    }
}
