/*
 * Plain holders for the "moji" weather answer: the current condition, daily forecasts, hourly
 * rows, the current AQI and its forecast, living indices and alerts. Most fields are nullable
 * strings that callers parse themselves. MojiForecastBean is the only class with behaviour, a date
 * ordering that lets a forecast list be sorted.
 */
package com.dormevo.memo.everyday.ui.weather.bean

/**
 * The "moji" weather data. Numbers come as strings; times are "yyyy-MM-dd HH:mm:ss", dates "yyyy-MM-dd".
 * Forecast index 0 is yesterday, 1 today.
 */
class MojiDataBean {
    var condition: MojiConditionBean? = null
    var forecast: List<MojiForecastBean>? = null
    var hourly: List<MojiHourlyBean>? = null
    var aqi: MojiAqiBean? = null
    /**
     * This is the only MutableList here, so callers can reorder or trim it in place.
     */
    var aqiForecast: MutableList<MojiAqiForecastBean>? = null
    /**
     * Living indices are grouped under string keys, and each key maps to a list of entries.
     */
    var liveIndex: Map<String, List<MojiLiveIndexBean>>? = null
    var alert: List<MojiAlertBean>? = null
}

class MojiConditionBean {
    var icon: String? = null
    var condition: String? = null
    var temp: String? = null
    var tips: String? = null
    var sunRise: String? = null
    var sunSet: String? = null
    var updatetime: String? = null
}

class MojiHourlyBean {
    var hour: String? = null
    var temp: String? = null
    var condition: String? = null
    var windlevel: String? = null
    var windDir: String? = null
    var updatetime: String? = null
    var iconDay: String? = null
    var iconNight: String? = null
}

class MojiAlertBean {
    var content: String? = null
}

/** pubtime: epoch milliseconds. */
class MojiAqiBean {
    var value: String? = null
    var pm25C: String? = null
    var pm10C: String? = null
    var so2C: String? = null
    var no2C: String? = null
    var o3C: String? = null
    var coC: String? = null
    var pubtime: String? = null
}

class MojiAqiForecastBean {
    var date: String? = null
    /**
     * The forecast value is already an Int, unlike MojiAqiBean.value, which is a string.
     */
    var value: Int = 0
}

/** Ordered by date. */
class MojiForecastBean : Comparable<MojiForecastBean> {
    var predictDate: String? = null
    var conditionDay: String? = null
    var conditionNight: String? = null
    var conditionIdDay: String? = null
    var conditionIdNight: String? = null
    var tempDay: String? = null
    var tempNight: String? = null
    var windLevelDay: String? = null
    var windDirDay: String? = null
    /**
     * sunrise and sunset default to "" rather than null, unlike sunRise and sunSet in
     * MojiConditionBean.
     */
    var sunrise: String = ""
    var sunset: String = ""

    /**
     * Compares the date texts character by character; with zero-padded "yyyy-MM-dd" dates that
     * matches calendar order, because month 09 sorts before 10. A null date counts as "" and sorts
     * first.
     */
    override fun compareTo(other: MojiForecastBean): Int = (predictDate ?: "").compareTo(other.predictDate ?: "")
}

class MojiLiveIndexBean {
    var code: Int = 0
    var name: String? = null
    var status: String? = null
    var desc: String? = null
}
