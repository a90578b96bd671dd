package com.dormevo.memo.everyday.ui.weather.view

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView

/**
 * Scrolls the 24-hour chart sideways and tells the chart how far it is scrolled, so the chart marks the hour at the left edge.
 */
class IndexHorizontalScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    HorizontalScrollView(context, attrs, defStyleAttr) {
    private var today24HourView: Today24HourView? = null

    fun setToday24HourView(today24HourView: Today24HourView) {
        this.today24HourView = today24HourView
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        today24HourView?.setScrollOffset(l)
    }
}
