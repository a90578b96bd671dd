/*
 * Holds one LinearLayout row inside the sideways scroll. setList fills it with one column per day,
 * each a sixth of the screen wide, and scales every column against the same max and min so the
 * dots line up. The row's dispatchDraw draws the children first and then both lines over them, in
 * row coordinates.
 */
package com.dormevo.memo.everyday.ui.weather.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import com.dormevo.memo.everyday.R
import com.dormevo.memo.everyday.ui.weather.bean.Weather15DayBean
import com.dormevo.memo.everyday.ui.weather.utils.WeatherTools
import com.dormevo.memo.everyday.utils.DateUtils

/**
 * 15日趋势: one Weather15DayItemView column per day, six on screen, scrolled sideways; the day and night
 * temperature dots of the columns are joined by two lines.
 */
class Weather15DayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    HorizontalScrollView(context, attrs, defStyleAttr) {
    private val dayPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeWidth = 2 * resources.displayMetrics.density }
    /**
     * Copies dayPaint's settings, stroke width included, so both lines share them; the colours are
     * set apart later.
     */
    private val nightPaint = Paint(dayPaint)
    private val row = object : LinearLayout(context) {
        override fun dispatchDraw(canvas: Canvas) {
            super.dispatchDraw(canvas)
            drawLine(canvas, dayPaint) { it.dayY() }
            drawLine(canvas, nightPaint) { it.nightY() }
        }
    }

    init {
        isHorizontalScrollBarEnabled = false
        addView(row)
        setDayAndNightLineColor(Color.parseColor("#FF6060"), Color.parseColor("#52BAFF"))
    }

    private fun drawLine(canvas: Canvas, paint: Paint, y: (Temperature15DayView) -> Float) {
        var lastX = 0f
        var lastY = 0f
        for (i in 0 until row.childCount) {
            val item = row.getChildAt(i) as Weather15DayItemView
            // A column without the temperature view ends this line there, leaving the segments
            // drawn before it.
            val temp = item.findViewById<Temperature15DayView>(R.id.ttvTemp) ?: return
            val x = item.left + item.tempX + temp.width / 2f
            val ty = item.top + item.tempY + y(temp)
            // The first column has no predecessor, so it only seeds lastX and lastY; n columns
            // give n-1 segments.
            if (i > 0) canvas.drawLine(lastX, lastY, x, ty, paint)
            lastX = x
            lastY = ty
        }
    }

    fun setDayAndNightLineColor(dayColor: Int, nightColor: Int) {
        dayPaint.color = dayColor
        nightPaint.color = nightColor
        for (i in 0 until row.childCount) {
            row.getChildAt(i).findViewById<Temperature15DayView>(R.id.ttvTemp)?.apply {
                this.dayColor = dayColor
                this.nightColor = nightColor
            }
        }
        row.invalidate()
    }

    fun setList(list: MutableList<Weather15DayBean>?) {
        row.removeAllViews()
        if (list.isNullOrEmpty()) return
        // Both extremes cover the day and night values of all days; e.g. days at 18/25 and 20/28
        // give min 18 and max 28 for every column.
        val max = list.maxOf { maxOf(it.tempDay, it.tempNight) }
        val min = list.minOf { minOf(it.tempDay, it.tempNight) }
        val width = resources.displayMetrics.widthPixels / 6
        list.forEachIndexed { i, bean ->
            val today = if (bean.type == 2) 1 else 0
            val item = Weather15DayItemView(context)
            item.setWeek(if (i == today) "今天" else if (i < today) "昨天" else bean.weekDay)
            item.setDate(DateUtils.getWeatherDate(bean.time, "MM/dd"))
            item.setDayWeather(bean.weatherText1)
            item.setNightWeather(bean.weatherText2)
            item.setDayImg(icon(bean.type, bean.iconDay))
            item.setNightImg(icon(bean.type, bean.iconNight))
            item.setMaxTemp(max)
            item.setMinTemp(min)
            // The higher value becomes the day dot and the lower the night dot, so the day line
            // stays above the night line even when tempNight exceeds tempDay.
            item.setDayTemp(maxOf(bean.tempDay, bean.tempNight))
            item.setNightTemp(minOf(bean.tempDay, bean.tempNight))
            item.setWindOri(bean.windDirection)
            item.setWindLevel(bean.windLevel + "级")
            item.setTvAir(bean.airLevel)
            item.setViewAir(bean.airLevel)
            if (i == today) item.setViewBac()
            if (i < today) item.alpha = 0.5f
            row.addView(item, LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT))
        }
        // New columns start with their own default dot colours, so the current paint colours are
        // applied to them again, which also redraws the row.
        setDayAndNightLineColor(dayPaint.color, nightPaint.color)
    }

    private fun icon(type: Int, code: Int) = if (type == 1) WeatherTools.getHFWeatherIcon(code) else WeatherTools.getMojiWeatherIcon(code)
}
