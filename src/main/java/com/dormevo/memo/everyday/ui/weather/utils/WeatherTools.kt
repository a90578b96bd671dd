package com.dormevo.memo.everyday.ui.weather.utils

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.dormevo.memo.everyday.R
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Weather texts, colours and icons: AQI bands, pollutant bands, hf/moji icon codes, wind direction, day or night.
 */
object WeatherTools {

    private val AQI_TEXT = arrayOf("优", "良", "轻度污染", "中度污染", "重度污染", "严重污染")
    private val AQI_SHORT = arrayOf("优", "良", "轻度", "中度", "重度", "严重")
    private val AQI_TIP = arrayOf(
        "空气质量令人满意，基本无空气污染，各类人群可正常活动",
        "空气质量可接受，极少数异常敏感人群应减少户外活动",
        "易感人群症状有轻度加剧，儿童、老年人及心脏病、呼吸系统疾病患者应减少长时间、高强度的户外锻炼",
        "易感人群症状进一步加剧，儿童、老年人及心脏病、呼吸系统疾病患者避免长时间、高强度的户外锻炼，一般人群适量减少户外运动",
        "心脏病和肺病患者症状显著加剧，运动耐受力降低，儿童、老年人及心脏病、肺病患者应停留在室内，一般人群减少户外运动",
        "健康人群运动耐受力降低，有明显强烈症状，儿童、老年人和病人应当留在室内，避免体力消耗，一般人群应避免户外活动"
    )

    /** Band 0..5 of an AQI: 0-50, 51-100, 101-150, 151-200, 201-300, above 300. */
    private fun aqiBand(aqi: Int): Int = when {
        aqi <= 50 -> 0
        aqi <= 100 -> 1
        aqi <= 150 -> 2
        aqi <= 200 -> 3
        aqi <= 300 -> 4
        else -> 5
    }

    /** Band 0..5 of a concentration against the upper limits of the first five bands. */
    private fun band(v: Int, limits: IntArray): Int = limits.indexOfFirst { v <= it }.let { if (it < 0) 5 else it }

    fun getAirQualityText(aqi: Int): String = AQI_TEXT[aqiBand(aqi)]

    /** The short label for small cells. */
    fun getAirQualityText(aqi: Int, type: Int): String = AQI_SHORT[aqiBand(aqi)]

    @DrawableRes
    fun getAqiIndexBg(aqi: Int): Int = com.dormevo.memo.everyday.ui.weather.utils.getAqiIndexBg(getAirQualityText(aqi))

    @ColorInt
    fun getAqiIndexColor(aqi: Int): Int = getAqiIndexColor(getAirQualityText(aqi))

    @ColorInt
    fun getAqiIndexColor(label: String): Int = com.dormevo.memo.everyday.ui.weather.utils.getAqiIndexColor(label)

    fun getAqiTipContent(aqi: Int): String = AQI_TIP[aqiBand(aqi)]

    private val PM2_5 = intArrayOf(35, 75, 115, 150, 250)
    private val PM10 = intArrayOf(50, 150, 250, 350, 420)
    private val SO2 = intArrayOf(50, 150, 475, 800, 1600)
    private val NO2 = intArrayOf(100, 200, 700, 1200, 2340)
    private val O3 = intArrayOf(160, 200, 300, 400, 800)
    private val CO = intArrayOf(5, 10, 35, 60, 90)

    fun getPM2_5Status(v: Int): String = AQI_TEXT[band(v, PM2_5)]
    fun getPM10Status(v: Int): String = AQI_TEXT[band(v, PM10)]
    fun getSo2Status(v: Int): String = AQI_TEXT[band(v, SO2)]
    fun getNo2Status(v: Int): String = AQI_TEXT[band(v, NO2)]
    fun getO3Status(v: Int): String = AQI_TEXT[band(v, O3)]
    fun getCOStatus(v: Int): String = AQI_TEXT[band(v, CO)]

    /** The label set after the value on the pollutant marker, e.g. "80 优". */
    fun getPM2_5Status(v: Int, type: Int): String = " " + getPM2_5Status(v)
    fun getPM10Status(v: Int, type: Int): String = " " + getPM10Status(v)
    fun getSo2Status(v: Int, type: Int): String = " " + getSo2Status(v)
    fun getNo2Status(v: Int, type: Int): String = " " + getNo2Status(v)
    fun getO3Status(v: Int, type: Int): String = " " + getO3Status(v)
    fun getCOStatus(v: Int, type: Int): String = " " + getCOStatus(v)

    private val ICON_CODES = intArrayOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 12, 13, 14, 16, 17, 18, 21, 22, 25, 29, 30, 31, 32, 33, 34, 36, 37, 38, 39, 43, 44, 45)
    private val ICONS = intArrayOf(
        R.mipmap.ic_weather_icon_1, R.mipmap.ic_weather_icon_2, R.mipmap.ic_weather_icon_3, R.mipmap.ic_weather_icon_4,
        R.mipmap.ic_weather_icon_5, R.mipmap.ic_weather_icon_6, R.mipmap.ic_weather_icon_7, R.mipmap.ic_weather_icon_8,
        R.mipmap.ic_weather_icon_9, R.mipmap.ic_weather_icon_10, R.mipmap.ic_weather_icon_12, R.mipmap.ic_weather_icon_13,
        R.mipmap.ic_weather_icon_14, R.mipmap.ic_weather_icon_16, R.mipmap.ic_weather_icon_17, R.mipmap.ic_weather_icon_18,
        R.mipmap.ic_weather_icon_21, R.mipmap.ic_weather_icon_22, R.mipmap.ic_weather_icon_25, R.mipmap.ic_weather_icon_29,
        R.mipmap.ic_weather_icon_30, R.mipmap.ic_weather_icon_31, R.mipmap.ic_weather_icon_32, R.mipmap.ic_weather_icon_33,
        R.mipmap.ic_weather_icon_34, R.mipmap.ic_weather_icon_36, R.mipmap.ic_weather_icon_37, R.mipmap.ic_weather_icon_38,
        R.mipmap.ic_weather_icon_39, R.mipmap.ic_weather_icon_43, R.mipmap.ic_weather_icon_44, R.mipmap.ic_weather_icon_45
    )

    /** Moji codes without an icon of their own, paired with the code of the same kind of weather. */
    private val MOJI_SAME = mapOf(11 to 10, 15 to 14, 19 to 9, 20 to 18, 23 to 22, 24 to 22, 26 to 25, 27 to 25,
        28 to 25, 35 to 18, 40 to 39, 41 to 39, 42 to 39, 46 to 45)

    /** AccuWeather-style hf codes 1..44 as the moji code of the same weather (index = hf code). */
    private val HF_TO_MOJI = intArrayOf(0, 0, 0, 1, 1, 45, 1, 2, 2, 2, 2, 18, 3, 3, 3, 4, 4, 4, 8, 13, 13, 13, 15, 14,
        19, 6, 19, 6, 6, 6, 0, 0, 1, 30, 30, 31, 31, 30, 31, 33, 33, 4, 4, 34, 34)

    @DrawableRes
    fun getMojiWeatherIcon(code: Int): Int {
        val i = ICON_CODES.indexOf(MOJI_SAME[code] ?: code)
        return if (i < 0) R.mipmap.icon_weather_sun else ICONS[i]
    }

    @DrawableRes
    fun getHFWeatherIcon(code: Int): Int = getMojiWeatherIcon(if (code in HF_TO_MOJI.indices) HF_TO_MOJI[code] else 0)

    private val WIND_DIR = mapOf("N" to "北", "NNE" to "北东北", "NE" to "东北", "ENE" to "东东北", "E" to "东",
        "ESE" to "东东南", "SE" to "东南", "SSE" to "南东南", "S" to "南", "SSW" to "南西南", "SW" to "西南",
        "WSW" to "西西南", "W" to "西", "WNW" to "西西北", "NW" to "西北", "NNW" to "北西北")

    /** A wind direction code ("NE") in Chinese without "风"; other text is returned as it is. */
    fun getWindDir(dir: String): String? = WIND_DIR[dir.trim().uppercase()] ?: dir

    /** Whether the time of day of [time] lies between those of sunrise and sunset; true when one is unknown. */
    fun isDay(sunRise: String?, sunSet: String?, time: String?, format: String): Boolean {
        val minutes = listOf(sunRise, sunSet, time).map {
            val date = try { SimpleDateFormat(format).parse(it ?: "") } catch (e: Exception) { null } ?: return true
            val c = Calendar.getInstance().apply { this.time = date }
            c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE)
        }
        return minutes[2] >= minutes[0] && minutes[2] < minutes[1]
    }
}
