package com.dormevo.memo.everyday.ui.weather.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * The temperature part of one day's column: the day and night temperatures as dots placed between the
 * lowest and highest temperature of all days, each with its value. Weather15DayView joins the dots of the columns.
 */
class Temperature15DayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {
    private val dp = resources.displayMetrics.density
    private var temperatureDay = 0
    private var temperatureNight = 0
    private var maxTemp = 0
    private var minTemp = 0
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = 12 * dp; textAlign = Paint.Align.CENTER }
    var dayColor = Color.parseColor("#FF6060")
    var nightColor = Color.parseColor("#52BAFF")

    fun setTemperatureDay(temperature: Int) { temperatureDay = temperature; invalidate() }
    fun setTemperatureNight(temperature: Int) { temperatureNight = temperature; invalidate() }
    fun setMaxTemp(maxTemp: Int) { this.maxTemp = maxTemp; invalidate() }
    fun setMinTemp(minTemp: Int) { this.minTemp = minTemp; invalidate() }

    /** The y of a temperature's dot in this view. */
    fun tempY(temperature: Int): Float {
        val top = 24 * dp
        val band = height - 48 * dp
        return if (maxTemp == minTemp) top + band / 2 else top + band * (maxTemp - temperature) / (maxTemp - minTemp)
    }

    fun dayY(): Float = tempY(temperatureDay)
    fun nightY(): Float = tempY(temperatureNight)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(getDefaultSize((48 * dp).toInt(), widthMeasureSpec), (150 * dp).toInt())
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val x = width / 2f
        paint.color = dayColor
        canvas.drawCircle(x, dayY(), 3 * dp, paint)
        canvas.drawText("$temperatureDay°", x, dayY() - 8 * dp, paint)
        paint.color = nightColor
        canvas.drawCircle(x, nightY(), 3 * dp, paint)
        canvas.drawText("$temperatureNight°", x, nightY() + 18 * dp, paint)
    }
}
