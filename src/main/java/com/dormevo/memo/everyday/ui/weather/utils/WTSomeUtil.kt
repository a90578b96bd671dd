/*
 * Maps weather readings to display values: AQI category labels to a background drawable or a
 * color, a numeric AQI string to an icon by band, and a wind power number to a level from 0 to 12.
 * Each is a when over fixed labels or ranges, with the last branch catching everything unmatched.
 */
package com.dormevo.memo.everyday.ui.weather.utils

import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.dormevo.memo.everyday.R

/**
 *
 * 描述：额外的工具类
 */
/**
 * aqi 指数背景
 *
 * @param s aqi
 * @return 背景资源
 */
@DrawableRes
fun getAqiIndexBg(s: String): Int {
    // Matches exact label text; any other string, including an empty one, gets the over-300
    // background.
    return when (s) {
        "优" -> {
            R.drawable.bg_aqi_1to50
        }
        "良" -> {
            R.drawable.bg_aqi_50to100
        }
        "轻度污染" -> {
            R.drawable.bg_aqi_100to150
        }
        "中度污染" -> {
            R.drawable.bg_aqi_150to200
        }
        "重度污染" -> {
            R.drawable.bg_aqi_200to300
        }
        "严重污染" -> {
            R.drawable.bg_aqi_over300
        }
        else -> R.drawable.bg_aqi_over300
    }
}

@ColorInt
fun getAqiIndexColor(s: String): Int {
    // Uses the same labels as getAqiIndexBg and returns a color parsed from hex; unknown labels
    // get the same color as the last label.
    return when (s) {
        "优" -> {
            Color.parseColor("#49C628")
        }
        "良" -> {
            Color.parseColor("#F8D800")
        }
        "轻度污染" -> {
            Color.parseColor("#FE9250")
        }
        "中度污染" -> {
            Color.parseColor("#E42324")
        }
        "重度污染" -> {
            Color.parseColor("#9F44D3")
        }
        "严重污染" -> {
            Color.parseColor("#812525")
        }
        else -> Color.parseColor("#812525")
    }
}

/**
 * s must parse as an Int or toInt throws; for example "75" falls in 51..100 and gets ic_aqi2,
 * values of 50 or less, negatives included, get ic_aqi1, and anything over 300 gets ic_aqi6.
 */
@DrawableRes
fun getAqi15IndexBg(s:String): Int = when(s.toInt()){
    in Int.MIN_VALUE..50 -> {
        R.drawable.ic_aqi1
    }
    in 51..100 -> {
        R.drawable.ic_aqi2
    }
    in 101..150 -> {
        R.drawable.ic_aqi3
    }
    in 151..200 -> {
        R.drawable.ic_aqi4
    }
    in 201..300 -> {
        R.drawable.ic_aqi5
    }
    else -> R.drawable.ic_aqi6
}

/**
 * The bands run on without gaps, so power 25 falls in 20..28 and returns 4, zero and negatives
 * return 0, and 117 or more returns 12.
 */
fun getWindLevel(power:Int):Int = when(power){
    in Int.MIN_VALUE..0 -> 0
    in 1..5 -> 1
    in 6..11 -> 2
    in 12..19 -> 3
    in 20..28 -> 4
    in 29..38 -> 5
    in 39..49 -> 6
    in 50..61 -> 7
    in 62..74 -> 8
    in 75..88 -> 9
    in 89..102 -> 10
    in 103..116 -> 11
    else ->{
        if (power >= 117){
            12
        }else {
            3
        }
    }
}
