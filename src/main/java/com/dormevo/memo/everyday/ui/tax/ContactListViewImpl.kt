/*
 * Replaces ListView's built-in fast scroller with a hand-drawn index strip. setFastScrollEnabled
 * only sets a flag and never calls super. dispatchDraw paints the section labels down the right
 * edge, and onTouchEvent maps a touch in that strip to a section and jumps there. Both get the
 * sections through indexer(), so if the adapter is not a SectionIndexer the list behaves like a
 * plain ListView.
 */
package com.dormevo.memo.everyday.ui.tax

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.HeaderViewListAdapter
import android.widget.ListView
import android.widget.SectionIndexer

/**
 * City list whose fast scroll is an index strip on the right edge: the adapter's sections are
 * drawn there, and touching one jumps to the first row of that section.
 */
class ContactListViewImpl @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ListView(context, attrs) {
    private var indexEnabled = false
    /**
     * The strip is 24dp wide, converted to pixels; drawing and touch hit-testing both use this
     * width.
     */
    private val barWidth = 24 * resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#5099FF")
        textAlign = Paint.Align.CENTER
        textSize = 12 * resources.displayMetrics.scaledDensity
    }

    override fun setFastScrollEnabled(enabled: Boolean) {
        indexEnabled = enabled
        invalidate()
    }

    override fun isFastScrollEnabled(): Boolean = indexEnabled

    /**
     * ListView wraps its adapter in a HeaderViewListAdapter when header views are added, so the
     * wrapped adapter is the one checked for SectionIndexer.
     */
    private fun indexer(): SectionIndexer? =
        ((adapter as? HeaderViewListAdapter)?.wrappedAdapter ?: adapter) as? SectionIndexer

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        val sections = indexer()?.sections ?: return
        if (!indexEnabled || sections.isEmpty()) return
        // The strip is split into equal slots. For example, a height of 1200 with 24 sections
        // gives a step of 50, so label i is centred at 50i + 25; adding a third of the text size
        // lowers the baseline toward that centre.
        val step = height.toFloat() / sections.size
        sections.forEachIndexed { i, s ->
            canvas.drawText(s.toString(), width - barWidth / 2, step * i + step / 2 + paint.textSize / 3, paint)
        }
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val indexer = indexer()
        val count = indexer?.sections?.size ?: 0
        if (indexEnabled && count > 0 && ev.x >= width - barWidth) {
            // The y fraction times the count picks the slot: y = 610 of 1200 with 24 sections
            // gives 12.2, so section 12. coerceIn keeps a drag above or below the view on the
            // first or last section.
            val section = (ev.y / height * count).toInt().coerceIn(0, count - 1)
            // The indexer counts adapter rows only, so adding the header count turns that into a
            // list position.
            setSelection(headerViewsCount + indexer!!.getPositionForSection(section))
            return true
        }
        return super.onTouchEvent(ev)
    }
}
