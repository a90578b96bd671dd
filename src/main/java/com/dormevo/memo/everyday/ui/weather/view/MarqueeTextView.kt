/*
 * Sets up an AppCompatTextView in init as a single-line marquee, and reports focus at all times so
 * TextView starts the scrolling without the view holding real focus.
 */
package com.dormevo.memo.everyday.ui.weather.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A one-line text that always scrolls (marquee), focused or not.
 */
class MarqueeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle) :
    AppCompatTextView(context, attrs, defStyleAttr) {
    init {
        setSingleLine()
        ellipsize = TextUtils.TruncateAt.MARQUEE
        // -1 repeats the marquee without end.
        marqueeRepeatLimit = -1
    }

    override fun isFocused(): Boolean = true
}
