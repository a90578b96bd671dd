package com.dormevo.memo.everyday.ui.weather.bean

/** A living index cell; resource is its icon. */
class LiveIndexBean(var name: String?, var status: String?, var resource: Int, var infro: String?)

/** A health advice cell of the air-quality screen. */
class HealthBean(var title: String?, var category: String?, var resource: Int)

/** One pollutant: short name, Chinese name, concentration and band label. */
class QualityParameterBean(var name: String, var type: String, var value: Int, var status: String)

/** One AQI band of the scale explanation; id is its icon. */
class AQIBean(var name: String? = null, var content: String? = null, var id: Int = 0)

/** One day of the 10/15-day forecast; type 1 hf, 2 moji (icon codes of that provider). */
class Weather15DayBean {
    var time: String? = null
    var weekDay: String? = null
    var weatherText1: String? = null
    var weatherText2: String? = null
    var tempDay: Int = 0
    var tempNight: Int = 0
    var windLevel: String? = null
    var windDirection: String? = null
    var iconDay: Int = 0
    var iconNight: Int = 0
    var airLevel: String? = null
    var type: Int = 0
}

/** One hour of the 24-hour forecast; type 1 hf, 2 moji. */
class Weather24HBean {
    var time: String? = null
    var tem: Double = 0.0
    var weather: String? = null
    var windLevel: String? = null
    var windDirection: String? = null
    var weatherIcon: Int = 0
    var type: Int = 0
}
