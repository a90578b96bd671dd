/*
 * The width follows the data. setHourItems stores the list and requests layout, and onMeasure then
 * returns 56dp per item by a fixed 180dp. IndexHorizontalScrollView passes its scroll position to
 * setScrollOffset, which turns it into a column index and redraws only when that index changes.
 * onDraw places every column from its index and scales all temperatures into one shared band.
 */
package com.dormevo.memo.everyday.ui.weather.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.dormevo.memo.everyday.ui.weather.bean.WeatherHoursModel

/**
 * 24小时天气: one column per hour with its temperature on a curve, its icon, wind level and hour.
 * The hour at the left edge of the scroll view is marked.
 */
class Today24HourView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {
    private val dp = resources.displayMetrics.density
    private val itemWidth = (56 * dp).toInt()
    private val viewHeight = (180 * dp).toInt()
    private var items: List<WeatherHoursModel> = emptyList()
    private var marked = 0
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#5099FF"); style = Paint.Style.STROKE; strokeWidth = 2 * dp
    }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#333333"); textSize = 12 * dp; textAlign = Paint.Align.CENTER
    }

    fun setHourItems(items: List<WeatherHoursModel>) {
        this.items = items
        requestLayout()
        invalidate()
    }

    /** The scroll offset of the enclosing IndexHorizontalScrollView. */
    fun setScrollOffset(offset: Int) {
        // Integer division gives the column whose left edge is at or before the offset; e.g. 56dp
        // at density 2 is 112px, so offset 250 gives column 2. Clamping keeps a fling past either
        // end on the first or last column.
        val index = if (items.isEmpty()) 0 else (offset / itemWidth).coerceIn(0, items.size - 1)
        if (index != marked) {
            marked = index
            invalidate()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(itemWidth * items.size, viewHeight)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (items.isEmpty()) return
        val max = items.maxOf { it.temperature }
        val min = items.minOf { it.temperature }
        val top = 36 * dp
        val band = 60 * dp
        val path = Path()
        items.forEachIndexed { i, item ->
            val x = itemWidth * i + itemWidth / 2f
            // The warmest hour sits at 36dp and the coldest at 96dp; e.g. max 30, min 20 and
            // temperature 25 give 36 + 60*5/10 = 66dp. Equal max and min would divide by zero, so
            // every point goes to the middle.
            val y = top + if (max == min) band / 2 else band * (max - item.temperature) / (max - min)
            if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
            canvas.drawText("${item.temperature}°", x, y - 8 * dp, textPaint)
            ContextCompat.getDrawable(context, item.icon)?.let {
                it.setBounds((x - 12 * dp).toInt(), (112 * dp).toInt(), (x + 12 * dp).toInt(), (136 * dp).toInt())
                it.draw(canvas)
            }
            canvas.drawText("${item.windLevel}级", x, 154 * dp, textPaint)
            // The colour is set for each column and restored after the hour label, so the mark
            // colours only that hour and none of the later texts.
            textPaint.color = if (i == marked) Color.parseColor("#5099FF") else Color.parseColor("#333333")
            canvas.drawText("${item.tempStamp}时", x, 174 * dp, textPaint)
            textPaint.color = Color.parseColor("#333333")
        }
        canvas.drawPath(path, linePaint)
    }
}
