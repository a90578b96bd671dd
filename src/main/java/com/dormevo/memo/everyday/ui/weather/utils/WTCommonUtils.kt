package com.dormevo.memo.everyday.ui.weather.utils

import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

object WTCommonUtils {
    /**
     * Lets a sideways chart inside the page's vertical scroll keep its drags, and lets the list beside it
     * scroll with the page instead of on its own.
     */
    fun solveScrollConflict(view: View, recyclerView: RecyclerView) {
        view.setOnTouchListener { v, event ->
            val dragging = event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_MOVE
            v.parent?.requestDisallowInterceptTouchEvent(dragging)
            false
        }
        recyclerView.isNestedScrollingEnabled = false
    }
}
