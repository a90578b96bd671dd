package com.dormevo.memo.everyday.ui.weather.utils

import com.dormevo.memo.everyday.app.MRAthoughtApplication
import com.dormevo.memo.everyday.ui.weather.bean.AdressBean
import com.dormevo.memo.everyday.ui.weather.bean.AdressManagerBean
import com.dormevo.memo.everyday.ui.weather.bean.CityBean
import com.dormevo.memo.everyday.utils.MmkvUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Weather cities: the division data shipped in assets/city.json (province > city > district with
 * 6-digit codes) and the chosen cities (at most 10, in page order) kept in MmkvUtil.
 */
object WTCityUtils {
    private const val KEY = "weather_citys"
    private const val MAX = 10
    /** cityId of the location city; other cities get ids above it. */
    private const val LOCATION_ID = 1
    private val HOT_CODES = listOf("110100", "310100", "440100", "440300", "120100", "500100", "330100", "320100", "320500",
        "420100", "510100", "610100", "430100", "410100", "370200", "350200", "530100", "810100")

    /** One division of city.json; children are cities of a province or districts of a city. */
    private class Division(val name: String?, val code: String?, val nickname: String?,
                           val cities: List<Division>?, val districts: List<Division>?)

    private val data: List<Division> by lazy {
        val json = MRAthoughtApplication.CONTEXT.assets.open("city.json").bufferedReader().use { it.readText() }
        Gson().fromJson<List<Division>>(json, object : TypeToken<List<Division>>() {}.type)
    }

    /** The saved cities in page order, read afresh from the store. */
    val selectCitys: MutableList<AdressManagerBean>
        get() = MmkvUtil.getString(KEY)?.let {
            Gson().fromJson<MutableList<AdressManagerBean>>(it, object : TypeToken<MutableList<AdressManagerBean>>() {}.type)
        } ?: ArrayList()

    /** The saved cities; setting it stores the given list and order. */
    var citys: MutableList<AdressManagerBean>
        get() = selectCitys
        set(value) = MmkvUtil.set(KEY, Gson().toJson(value))

    val hotCites: MutableList<AdressManagerBean>?
        get() = HOT_CODES.mapNotNull { code -> place(code) }.toMutableList()

    fun getProvince(): List<AdressBean> = data.map { it.bean() }

    fun getCitys(provinceCode: String): List<AdressBean> =
        data.find { it.code == provinceCode }?.cities.orEmpty().map { it.bean() }

    fun getDistricts(cityCode: String): List<AdressBean> =
        data.flatMap { it.cities.orEmpty() }.find { it.code == cityCode }?.districts.orEmpty().map { it.bean() }

    private fun Division.bean() = AdressBean(name, code, nickname)

    /** Cities whose province, city or district name holds name; each ready to be added. */
    fun getCitesByName(name: String): List<AdressManagerBean> {
        val list = ArrayList<AdressManagerBean>()
        for (p in data) {
            // A municipality or region is found once, as its city of the same name.
            if (p.name!!.contains(name) && p.cities.orEmpty().none { it.name == p.name }) {
                list.add(AdressManagerBean(null, p.code).apply { province = p.name })
            }
            for (c in p.cities.orEmpty()) {
                if (c.name!!.contains(name)) list.add(AdressManagerBean(c.name, c.code).apply { province = p.name })
                for (d in c.districts.orEmpty()) {
                    if (d.name!!.contains(name)) list.add(AdressManagerBean(c.name, d.code).apply { province = p.name; district = d.name })
                }
            }
        }
        return list
    }

    /** The place with this code as a city to save: province, city and district names from the data. */
    private fun place(code: String?): AdressManagerBean? {
        for (p in data) {
            if (p.code == code) return AdressManagerBean(null, code).apply { province = p.name }
            for (c in p.cities.orEmpty()) {
                if (c.code == code) return AdressManagerBean(c.name, code).apply { province = p.name }
                c.districts.orEmpty().find { it.code == code }?.let {
                    return AdressManagerBean(c.name, code).apply { province = p.name; district = it.name ?: "" }
                }
            }
        }
        return null
    }

    /** The name of the city (or province) that a division code belongs to, or null. */
    fun findCityById(cid: String?): String? {
        val bean = place(cid) ?: return null
        return bean.city ?: bean.province
    }

    /** The code of the saved city with this code, or null when it is not saved. */
    fun findCityManagerById(code: String?): String? = selectCitys.find { it.code == code }?.code

    fun queryLocationCity(): AdressManagerBean? = selectCitys.find { it.isLocation }

    /** Adds the city and gives it a new cityId; false when 10 cities are saved. */
    fun insertCity(bean: AdressManagerBean): Boolean {
        val list = selectCitys
        if (list.size >= MAX) return false
        bean.cityId = (list.maxOfOrNull { it.cityId } ?: 0).coerceAtLeast(LOCATION_ID) + 1
        list.add(bean)
        citys = list
        return true
    }

    fun deleteCity(bean: AdressManagerBean): Boolean {
        val list = selectCitys
        val removed = list.removeAll { it.cityId == bean.cityId }
        if (removed) citys = list
        return removed
    }

    /** Makes bean the default city. */
    fun updateCity(bean: AdressManagerBean): Boolean {
        val list = selectCitys
        if (list.none { it.cityId == bean.cityId }) return false
        list.forEach { it.isDefault = it.cityId == bean.cityId }
        citys = list
        return true
    }

    /** Stores bean's weather summary; isCurrentShow true marks it as the city on screen. */
    fun updateCityBean(bean: AdressManagerBean, isCurrentShow: Boolean): Boolean {
        val list = selectCitys
        val saved = list.find { it.cityId == bean.cityId } ?: return false
        saved.type = bean.type
        saved.iconId = bean.iconId
        saved.weatherRange = bean.weatherRange
        if (isCurrentShow) list.forEach { it.isCurrentShow = it === saved }
        citys = list
        return true
    }

    /**
     * Keeps the located place as the location city, first in the list.
     * Returns 0 when it can't be kept, 1 when the location city was added or changed, 2 when it is unchanged.
     */
    fun updateLocation(located: CityBean): Int {
        if (located.state != 1) return 0
        val bean = place(located.code)?.apply { if (city == null) city = located.city }
            ?: if (located.city.isNullOrEmpty() || located.code.isNullOrEmpty()) return 0
            else AdressManagerBean(located.city, located.code).apply { province = located.province; district = located.district ?: "" }
        val list = selectCitys
        val old = list.find { it.isLocation }
        if (old != null && old.code == bean.code) return 2
        // A saved city of the same place becomes the location city.
        val same = list.find { it.code == bean.code }
        list.removeAll { it === old || it === same }
        if (list.size >= MAX) return 0
        bean.isLocation = true
        bean.cityId = LOCATION_ID
        bean.isDefault = (old ?: same)?.isDefault ?: false
        list.add(0, bean)
        citys = list
        return 1
    }
}
