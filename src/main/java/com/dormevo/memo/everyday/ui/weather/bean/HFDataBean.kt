/*
 * Plain holders that mirror the nested objects of the "hf" weather answer, one class per object,
 * with no logic. Every property is a var with a default, so a part missing from the answer is left
 * null or zero. HFDataBean is the root; the daily forecasts sit one level down in
 * HFForecastsDailyBean.dailyForecasts, and every temperature and wind speed is wrapped in
 * HFValueBean.
 */
package com.dormevo.memo.everyday.ui.weather.bean

/**
 * The "hf" weather data. Times are "yyyy-MM-dd'T'HH:mm:ssXXX"; daily and hourly temperatures are in °F,
 * the current temperature in °C, wind speeds in km/h.
 */
class HFDataBean {
    /**
     * These are the current readings: index is the overall AQI and each pollutant is a whole
     * number.
     */
    var airquality: HFAirqualityBean? = null
    var airquality1day: List<HFAirquality1dayBean>? = null
    var indices: List<HFIndicesBean>? = null
    /**
     * Current conditions come as a list, so readers must handle an empty or null list before
     * taking an entry.
     */
    var currentconditions: List<HFCurrentConditionBean>? = null
    var forecastsDaily: HFForecastsDailyBean? = null
    var forecastsHourly: List<HFHourlyBean>? = null
    var alerts: List<HFAlertBean>? = null
}

class HFAirqualityBean {
    var index: Int = 0
    var date: String? = null
    var particulateMatter2_5: Int = 0
    var particulateMatter10: Int = 0
    var sulfurDioxide: Int = 0
    var nitrogenDioxide: Int = 0
    var ozone: Int = 0
    var carbonMonoxide: Int = 0
}

/** One hour of the last 24 hours' AQI, oldest first. */
class HFAirquality1dayBean {
    var date: String? = null
    var index: Int = 0
}

class HFIndicesBean {
    var id: Int = 0
    /**
     * ID is a read-only alias of id with no backing field, so it always returns id's current
     * value.
     */
    val ID: Int get() = id
    var name: String? = null
    var category: String? = null
    var text: String? = null
    var localDateTime: String? = null
}

class HFCurrentConditionBean {
    var weatherIcon: Int = 0
    var weatherText: String? = null
    var localObservationDateTime: String? = null
    /**
     * isDayTime defaults to true, so a missing flag is treated as daytime.
     */
    var isDayTime: Boolean = true
    var temperature: HFMetricBean? = null
}

class HFMetricBean {
    /**
     * The current temperature is read as temperature.metric.value; hourly and daily values skip
     * the metric level.
     */
    var metric: HFValueBean? = null
}

class HFValueBean {
    var value: Double = 0.0
}

class HFForecastsDailyBean {
    var headline: HFHeadlineBean? = null
    var dailyForecasts: List<DailyForecastsBean>? = null

    /**
     * This class is nested, so code outside refers to it as
     * HFForecastsDailyBean.DailyForecastsBean.
     */
    class DailyForecastsBean {
        var date: String? = null
        var sun: HFSunBean? = null
        var temperature: HFTemperatureBean? = null
        var day: HFHalfDayBean? = null
        var night: HFHalfDayBean? = null
        var airAndPollen: List<HFAirAndPollenBean>? = null
    }
}

class HFHeadlineBean {
    var text: String? = null
}

class HFSunBean {
    var rise: String? = null
    var set: String? = null
}

class HFTemperatureBean {
    var minimum: HFValueBean? = null
    var maximum: HFValueBean? = null
}

class HFHalfDayBean {
    /**
     * icon is nullable, unlike HFHourlyBean.weatherIcon, so a missing half-day icon is null rather
     * than 0.
     */
    var icon: Int? = null
    var iconPhrase: String? = null
    var wind: HFWindBean? = null
}

class HFWindBean {
    var speed: HFValueBean? = null
    var direction: HFDirectionBean? = null
}

class HFDirectionBean {
    var localized: String? = null
}

class HFAirAndPollenBean {
    var value: Int = 0
}

class HFHourlyBean {
    var dateTime: String? = null
    /**
     * The hourly temperature is an HFValueBean directly, without the metric wrapper that current
     * conditions use.
     */
    var temperature: HFValueBean? = null
    var iconPhrase: String? = null
    var wind: HFWindBean? = null
    var weatherIcon: Int = 0
}

class HFAlertBean {
    /**
     * An alert's text is held in its area entries, not on the alert itself.
     */
    var area: List<HFAreaBean>? = null
}

class HFAreaBean {
    var text: String? = null
}
