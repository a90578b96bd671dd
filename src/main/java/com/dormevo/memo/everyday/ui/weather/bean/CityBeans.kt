package com.dormevo.memo.everyday.ui.weather.bean

/** One administrative division of the city data (province, city or district); nickname is its short name. */
class AdressBean(var name: String? = null, var code: String? = null, var nickname: String? = null)

/**
 * A saved weather city. code is the division code (duplicates are refused by it), cityId names its page
 * (given by WTCityUtils.insertCity; 1 is the location city). type/iconId/weatherRange are the last weather summary.
 */
class AdressManagerBean(var city: String? = null, var code: String? = null) {
    var cityId: Int = 0
    var province: String? = null
    var district: String = ""
    var isLocation: Boolean = false
    var isDefault: Boolean = false
    var isCurrentShow: Boolean = false
    var type: Int = 0
    var iconId: Int = 0
    var weatherRange: String? = null
}

/** A location result: state 1 located, 0 failed; code is the division code of the place. */
class CityBean {
    var state: Int? = null
    var province: String? = null
    var city: String? = null
    var district: String? = null
    var code: String? = null
}

/** The IP location service's answer; cid is the division code. */
class IpCityBean {
    var cid: String? = null
}

/** EventBus message: login names the event ("city_select", "up", …), code the city's cityId. */
class MessageEvent(var code: Int, var login: String?)
