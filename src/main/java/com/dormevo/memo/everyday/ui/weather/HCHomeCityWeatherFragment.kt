/*
 * Shows one city's weather page. A location becomes a weather request, the reply arrives through
 * the view model's weatherData stream, and the page's panels are filled from it: the header,
 * alerts, hourly chart, 10- or 15-day forecast, live indices, air quality and calendar.
 * getInstance stores the address, and initData calls init, which picks an offline, no-city or
 * fetching state; getData then asks WeatherViewModel for data. startObserve registers one observer
 * that branches on the reply's provider, "hf" or "moji", converts its beans into shared view beans
 * and caches the raw replies in fields that click handlers read later. EventBus messages and the
 * parent WeatherFragment coordinate scrolling and the top bar.
 */
package com.dormevo.memo.everyday.ui.weather

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dormevo.memo.everyday.R
import com.dormevo.memo.everyday.ui.base.MRBaseVMFragment
import com.dormevo.memo.everyday.ui.weather.bean.AdressManagerBean
import com.dormevo.memo.everyday.ui.weather.bean.HFAirqualityBean
import com.dormevo.memo.everyday.ui.weather.bean.HFDataBean
import com.dormevo.memo.everyday.ui.weather.bean.HFIndicesBean
import com.dormevo.memo.everyday.ui.weather.bean.LiveIndexBean
import com.dormevo.memo.everyday.ui.weather.bean.MojiAqiBean
import com.dormevo.memo.everyday.ui.weather.bean.MojiDataBean
import com.dormevo.memo.everyday.ui.weather.bean.MojiForecastBean
import com.dormevo.memo.everyday.ui.weather.bean.MojiLiveIndexBean
import com.dormevo.memo.everyday.ui.weather.bean.QualityParameterBean
import com.dormevo.memo.everyday.ui.weather.bean.Weather15DayBean
import com.dormevo.memo.everyday.ui.weather.bean.Weather24HBean
import com.dormevo.memo.everyday.ui.weather.bean.WeatherHoursModel
import com.dormevo.memo.everyday.ui.weather.utils.WeatherTools
import com.dormevo.memo.everyday.ui.weather.view.IndexHorizontalScrollView
import com.dormevo.memo.everyday.ui.weather.view.Today24HourView
import com.dormevo.memo.everyday.utils.DateUtils
import com.dormevo.memo.everyday.utils.MmkvUtil
import com.dormevo.memo.everyday.utils.ToastUtils
import com.dormevo.memo.everyday.utils.isInternetAvailable
import com.dormevo.memo.everyday.vm.WeatherViewModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import java.util.Collections
import java.util.Date
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.graphics.Rect
import android.view.Display
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import com.dormevo.memo.everyday.ui.weather.bean.MojiAqiForecastBean
import com.dormevo.memo.everyday.ui.weather.utils.LunarUtil
import com.dormevo.memo.everyday.ui.weather.utils.WTCityUtils
import com.dormevo.memo.everyday.ui.weather.view.TodayAriView
import com.google.android.material.tabs.TabLayout
import lunar.LunarDay
import android.graphics.Color
import android.os.Handler
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import com.dormevo.memo.everyday.ui.weather.air.HCAirQualityActivity
import com.dormevo.memo.everyday.ui.weather.bean.MessageEvent
import com.dormevo.memo.everyday.ui.weather.utils.WTCommonUtils
import com.dormevo.memo.everyday.ui.weather.view.JudgeNestedScrollView
import com.dormevo.memo.everyday.ui.weather.view.Weather15DayView
import com.dormevo.memo.everyday.utils.RxUtils
import com.dormevo.memo.everyday.utils.SizeUtils
import com.dormevo.memo.everyday.utils.StatusBarUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.umeng.analytics.MobclickAgent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import androidx.lifecycle.Observer
import com.dormevo.memo.everyday.global.MRACConfig
import com.dormevo.memo.everyday.ui.weather.bean.Weather
import com.dormevo.memo.everyday.ui.weather.utils.getAqiIndexBg
import com.dormevo.memo.everyday.ui.weather.utils.getAqiIndexColor
import com.dormevo.memo.everyday.ui.weather.utils.getWindLevel
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import com.dormevo.memo.everyday.ui.weather.view.MarqueeTextView
import com.dormevo.memo.everyday.ui.weather.view.TodayMoonSunView
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Every helper reads views through requireView(), which throws IllegalStateException when there is
 * no view, so they only work between the view's creation and its destruction.
 */
class HCHomeCityWeatherFragment : MRBaseVMFragment<WeatherViewModel>() {

    companion object {
        /**
         * TYPE_DEFAULT and TYPE_SELECT are the values meant for getInstance's type argument.
         */
        const val TYPE_DEFAULT = 1
        const val TYPE_SELECT = 2
        /**
         * Builds the fragment and copies province, city and district out of the bean. A null bean
         * leaves all three as empty strings and addressManagerBean null, so init later shows the
         * add-city panel instead of fetching.
         */
        fun getInstance(type: Int, addressManagerBean: AdressManagerBean? = null) = HCHomeCityWeatherFragment()
                .apply {
                    this.type = type
                    this.addressManagerBean = addressManagerBean
                    this.province = addressManagerBean?.province?:""
                    this.city = addressManagerBean?.city?:""
                    this.district= addressManagerBean?.district?:""
                }
    }

    private var type = 0
    /**
     * Location names that getData sends as province, city and area; getLiveIndex also uses them to
     * title its dialog.
     */
    private var province = ""
    private var city = ""
    private var district = ""

    private var toolBarPositionY = 0
    /**
     * Last hf reply and its air-quality part, kept so the air-quality and live-index click
     * handlers can pass them on. A later moji reply does not clear them, so values from both
     * providers can be held at once.
     */
    private var hfData: HFDataBean? = null
    private var hfAQI: HFAirqualityBean? = null
    /**
     * Last moji reply and its aqi part, used the same way as the hf fields above.
     */
    private var mojiData: MojiDataBean? = null
    private var mojiAQI: MojiAqiBean? = null

    /**
     * Pollutant rows for TodayAriView. toAorLis clears it and then adds exactly six rows, so it
     * never holds more than six entries.
     */
    private val mData = ArrayList<QualityParameterBean>()

    /**
     * Set to true once a Weather reply has been handled by the observer.
     */
    private var isrefresh = false
    /**
     * weather15DayList holds at most the first six days of weather15Day and backs the collapsed
     * list; setLess and setMore swap the adapter between the two lists.
     */
    private var weather15DayList: MutableList<Weather15DayBean>? = null
    private var weather15dayAdapter: HCWeather15DayAdapter? = null
    private var addressManagerBean: AdressManagerBean? = null
    /**
     * Rows shown by getLiveIndex, replaced with a new list each time a reply carries indices.
     */
    private var liveIndexData: MutableList<LiveIndexBean>? = null
    private var weather15Day: MutableList<Weather15DayBean>? = null
    /**
     * Hourly rows built from either provider. get24HourWeather reads this with !!, so it must be
     * filled before that call.
     */
    private var weather24h: MutableList<Weather24HBean>? = null

    /**
     * Dialog from the latest getData call. It is dismissed when a reply arrives, on pause, on
     * destroy and in the error path.
     */
    private var loadingDialog: LoadingDialog? = null
    /**
     * Copied from setUserVisibleHint; getData shows the loading dialog only while it is true.
     */
    private var isVisibleToUser = false
    private var isInitView = false
    /**
     * Guards startObserve so the weatherData observer is added only once. isInitView is set in
     * initView.
     */
    private var isSetObserver = false



    /**
     * Turns an hf index into a live-index row, but only when its localDateTime falls on today. The
     * timestamp with offset is parsed, reformatted to yyyy-MM-dd and compared as a string with
     * today's date in the same format, so entries for other days are dropped. type is the icon
     * resource for the row. Nothing is added while liveIndexData is null.
     */
    private fun addData(bean: HFIndicesBean, type: Int) {
        val date = DateUtils.strToDate(bean.localDateTime, "yyyy-MM-dd'T'HH:mm:ssXXX")
        val time = DateUtils.dateToStr(date, "yyyy-MM-dd")
        val today = DateUtils.dateToStr(Date(), "yyyy-MM-dd")
        if (today == time) {
            liveIndexData?.add(LiveIndexBean(bean.name, bean.category, type, bean.text))
        }
    }

    /**
     * Moji indices carry no date, so every one passed in is added. status fills the category slot
     * and desc fills the text slot.
     */
    private fun addMojiData(bean: MojiLiveIndexBean, type: Int) {
        liveIndexData?.add(LiveIndexBean(bean.name, bean.status, type, bean.desc))
    }

    /**
     * Builds chart items from weather24h, choosing the hf or moji icon table by each row's type (1
     * is hf). Temperatures are rounded here: 21.6 becomes 22 and -0.4 becomes 0. The wind level
     * string must parse as an integer, or the call throws into the observer's catch.
     */
    private fun get24HourWeather() {
        val items: MutableList<WeatherHoursModel> = ArrayList()
        for (bean in weather24h!!) {
            val model = WeatherHoursModel()
            model.setWeather(bean.weather)
            model.setIcon(if (bean.type == 1) WeatherTools.getHFWeatherIcon(bean.weatherIcon) else WeatherTools.getMojiWeatherIcon(bean.weatherIcon))
            model.setTemperature(bean.tem.roundToInt())
            model.setTempStamp(bean.time)
            model.setWindLevel(bean.windLevel!!.toInt())
            items.add(model)
        }
        // The scroll view is linked to the chart before the items are handed over.
        val indexHorizontalScrollView = requireView().findViewById<IndexHorizontalScrollView>(R.id.indexHorizontalScrollView)
        indexHorizontalScrollView.setToday24HourView(requireView().findViewById<Today24HourView>(R.id.today24Hour))
        requireView().findViewById<Today24HourView>(R.id.today24Hour).setHourItems(items)
    }

    /**
     * Writes the AQI badge in the header. backgroundRes is a drawable id and textColor is a color
     * value, not a resource id.
     */
    private fun setCityWeatherAir(text: String, backgroundRes: Int, textColor: Int) {
        requireView().findViewById<TextView>(R.id.tv_city_weather_air).apply {
            this.text = text
            this.setBackgroundResource(backgroundRes)
            this.setTextColor(textColor)
        }
    }

    /**
     * Shows a loading dialog only when the caller asks for one and the page is visible, then posts
     * the location through mViewModel.getWeatherInfo. Nothing is returned: the result arrives
     * later on weatherData and is handled in startObserve. A null argument throws at the !!;
     * init's default passes false.
     */
    private fun getData(mIsShowDialog: Boolean?) {
        if (mIsShowDialog!! && isVisibleToUser) {
            // A dialog still showing from an earlier fetch is closed before its reference is replaced.
            loadingDialog?.dismiss()
            loadingDialog = LoadingDialog(requireActivity())
            loadingDialog!!.show()
        }
        // LinkedHashMap keeps the entries in insertion order: province, city, area.
        val headers: MutableMap<String, Any> = LinkedHashMap()
        headers["Content-Type"] = "application/x-www-form-urlencoded"
        val mPostMap: MutableMap<String, Any> = LinkedHashMap()
        mPostMap["province"] = province
        mPostMap["city"] = city
        // district is sent under the key area.
        mPostMap["area"] = district
        mViewModel.getWeatherInfo(headers, mPostMap)
    }

    /**
     * Creates a fresh four-column grid and adapter on each call and hands it liveIndexData, filled
     * left to right. Nine rows, for example, take lines of 4, 4 and 1. The click handler reads
     * liveIndexData and both forecasts at click time, so it always sees the latest reply.
     */
    private fun getLiveIndex() {
        val layoutManager = GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false)
        val liveIndexAdapter = HCLiveIndexAdapter()
        requireView().findViewById<RecyclerView>(R.id.rcv_live_index).apply {
            this.layoutManager = layoutManager
            this.adapter = liveIndexAdapter
        }
        liveIndexAdapter.setNewInstance(liveIndexData)
        liveIndexAdapter.setOnItemClickListener { adapter, view, position ->
            // The most specific non-empty location name is shown in the dialog
            LiveIndexDialog(requireActivity(), if (!TextUtils.isEmpty(district)) {
                district
            } else if (!TextUtils.isEmpty(city)) {
                city
            } else {
                province
            }, liveIndexData?.get(position), hfData?.forecastsDaily?.dailyForecasts, mojiData?.forecast).show()
        }
    }

    /**
     * Today's air text goes to two views, tv_today_air and tv_air, with the same background color.
     */
    private fun setTodayAir(text: String, color: Int) {
        requireView().findViewById<TextView>(R.id.tv_today_air).apply {
            this.text = text
            this.setBackgroundColor(color)
        }
        requireView().findViewById<TextView>(R.id.tv_air).apply {
            this.text = text
            this.setBackgroundColor(color)
        }
    }

    /**
     * Only the tomorrow label is touched; there is no second view as there is for today.
     */
    private fun setTomorrowAir(text: String, color: Int) {
        requireView().findViewById<TextView>(R.id.tv_tomorrow_air).apply {
            this.text = text
            this.setBackgroundColor(color)
        }
    }

    /**
     * Chooses one of three page states. With no network it shows the error panel with a retry
     * button. With no saved address it shows the add-city panel and hides retry. Otherwise it
     * shows the refresh layout and fetches. The default of false lets pull-to-refresh fetch
     * without a dialog, while initData and the retry button pass true.
     */
    private fun init(mIsShowDialog: Boolean? = false) {
        // The network is checked first, so an offline page that has no city shows the network
        // message rather than the add-city one.
        if (!isInternetAvailable()) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.ll_net_error).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.ll_net_error).setBackgroundResource(R.drawable.hc_bg_net_error)
            requireView().findViewById<ImageView>(R.id.iv_error).setImageResource(R.drawable.icon_network_error)
            requireView().findViewById<TextView>(R.id.tv_try_again).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_net_error).text = "当前网络不可用 试试看刷新页面"
            ToastUtils.showLong("网络不可用")
        } else {
            if (addressManagerBean == null) {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.ll_net_error).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.ll_net_error).setBackgroundResource(R.drawable.hc_bg_no_city_manager)
                requireView().findViewById<ImageView>(R.id.iv_error).setImageResource(R.drawable.icon_no_city_manager)
                requireView().findViewById<TextView>(R.id.tv_net_error).text = "点击左上角添加城市吧～"
                requireView().findViewById<TextView>(R.id.tv_try_again).visibility = View.GONE
            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.ll_net_error).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_try_again).visibility = View.VISIBLE
                getData(mIsShowDialog)
            }
        }
    }

    /**
     * Compares the navigation bar height cached in MMKV with the current one. When they differ it
     * stores the new value and returns true. For example, a cache of 0 and a measured 126 saves
     * 126 and returns true; the next call measuring 126 returns false.
     */
    private fun isReLayout(): Boolean {
        val navigationBarCache = MmkvUtil.getInt("NavigationBarHeight")
        val navigationBarHeight = getNavigationBarHeight(requireActivity())
        if (navigationBarCache != navigationBarHeight) {
            MmkvUtil.set("NavigationBarHeight", navigationBarHeight)
            return true
        }
        return false
    }

    /**
     * Fills the "days cooler" and "days with rain" labels from a sorted copy of the moji forecast,
     * so the caller's list keeps its order. The first day is never counted as a drop because it
     * has no day before it. tempDay and conditionDay must be non-null and tempDay must be numeric,
     * or the call throws.
     */
    private fun load15DayTemp(forecasts: List<MojiForecastBean>) {
        val forecastList: MutableList<MojiForecastBean> = ArrayList()
        forecastList.addAll(forecasts)
        // The loop below reads the copy sorted by date, so each day is compared with the day before.
        Collections.sort(forecastList)
        var lastDayTemp: MojiForecastBean? = null
        var jiangwen = 0
        var jiangyu = 0
        // Count days with a drop of at least 3 degrees and days with rain
        for (i in forecastList.indices) {
            val day2Temp = forecastList[i]
            if (lastDayTemp != null) {
                // The previous day's value minus this day's, as integers. 20 then 16 gives 4,
                // which counts; 16 then 15 gives 1, which does not; a rise gives a negative number
                // and never counts. Day temperatures 20, 16, 15, 11 therefore count two days.
                if (lastDayTemp.tempDay!!.toInt() - day2Temp.tempDay!!.toInt() >= 3) {
                    jiangwen++
                }
            }
            if (day2Temp.conditionDay!!.contains("雨")) {
                jiangyu++
            }
            lastDayTemp = day2Temp
        }
        requireView().findViewById<TextView>(R.id.tv_temp_jiang).text = "${jiangwen}天降温"
        requireView().findViewById<TextView>(R.id.tv_rain_jiang).text = "${jiangyu}天有雨"
    }

    /**
     * Fills the lunar date, the month-and-day line with its weekday, and the first three yi and ji
     * items, all for the update time, which must be in yyyy-MM-dd HH:mm:ss form. A null or empty
     * time hides the whole lunar block instead.
     */
    private fun loadCalendar(sqlTime: String?) {
        if (sqlTime == null || sqlTime.isEmpty()) {
            requireView().findViewById<RelativeLayout>(R.id.ll_lunarDay).visibility = View.GONE
            return
        }
        val parseDate = DateUtils.strToDate(sqlTime, "yyyy-MM-dd HH:mm:ss")
        // The result is indexed 0 to 2 and passed to solarToLunar in that order. Indices 1 and 2
        // are also written before the 月 and 日 markers below.
        val resultCurrentDate = DateUtils.getCurrentDate(parseDate)!!


        val resultLunarParts =
            LunarUtil.solarToLunar(
                resultCurrentDate[0],
                resultCurrentDate[1],
                resultCurrentDate[2]
            )
        // Returns early when the layout has no tv_lunarDay view, leaving the date line and the yi
        // and ji rows as they were.
        if (requireView().findViewById<TextView>(R.id.tv_lunarDay) == null) {
            return
        }
        requireView().findViewById<TextView>(R.id.tv_lunarDay)
            .setText(resultLunarParts[0] + resultLunarParts[1])
        requireView().findViewById<TextView>(R.id.tv_update_time).text =
            resultCurrentDate[1].toString() + "月" + resultCurrentDate[2].toString() + "日 " +
                    DateUtils.getWeekDay(sqlTime)


        // The time is parsed again for LunarDay, which supplies the yi and ji lists.
        val newDate = DateUtils.strToDate(sqlTime, "yyyy-MM-dd HH:mm:ss")

        val lunarDay = LunarDay.fromDate(newDate)
        val yi_day = lunarDay.yi


        val ji_day = lunarDay.ji

        var yi_dayStr = ""
        // A null or empty list shows 无. Otherwise the items whose index is 0, 1 or 2 are joined
        // with single spaces, so [a, b, c, d] gives a b c.
        if (yi_day == null || yi_day.isEmpty()) {
            requireView().findViewById<TextView>(R.id.tv_dayyi).text = "无"
        } else {
            for (item in yi_day) {
                if (yi_day.indexOf(item) <= 2) {
                    if (yi_dayStr.isEmpty()) {
                        yi_dayStr = item
                    } else {
                        yi_dayStr = "$yi_dayStr $item"
                    }
                }
            }
            requireView().findViewById<TextView>(R.id.tv_dayyi).text = yi_dayStr
        }
        var ji_dayStr = ""


        // Same rule as for yi: 无 when empty, otherwise at most the first three items joined by
        // spaces.
        if (ji_day == null || ji_day.isEmpty()) {
            requireView().findViewById<TextView>(R.id.tv_dayji).text = "无"
        } else {
            for (item in ji_day) {
                if (ji_day.indexOf(item) <= 2) {
                    if (ji_dayStr.isEmpty()) {
                        ji_dayStr = item
                    } else {
                        ji_dayStr = "$ji_dayStr $item"
                    }
                }
            }
            requireView().findViewById<TextView>(R.id.tv_dayji).text = ji_dayStr
        }
    }





    /**
     * Hides the tab strip, the pager and the rl_zx block. Both visibility events from EventBus
     * call this as well, so either event ends with these views hidden.
     */
    private fun showOrHide() {
        requireView().findViewById<TabLayout>(R.id.magic_indicator).visibility = View.GONE
        requireView().findViewById<ViewPager>(R.id.view_pager).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.rl_zx).visibility = View.GONE
    }
    /**
     * 5天空气质量
     */
    private fun to5dayLis(aqiForecast: MutableList<MojiAqiForecastBean>?) {
        // A null or empty list hides the whole section. Otherwise a new five-column grid and
        // adapter are created on each call.
        if (aqiForecast?.isNotEmpty() == true) {
            requireView().findViewById<LinearLayout>(R.id.ll_day_quality).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.rcv_day_quality).layoutManager = GridLayoutManager(requireContext(), 5)
            val aqi5DayAdapter = HCAqi5DayAdapter()
            requireView().findViewById<RecyclerView>(R.id.rcv_day_quality).adapter = aqi5DayAdapter
            // Shows at most five days, in one row of the five-column grid. The list is copied
            // before being cut, so aqiForecast is left unchanged.
            if (aqiForecast.size > 5) {
                aqi5DayAdapter.setNewInstance(aqiForecast?.toMutableList()?.subList(0, 5))
            } else {
                aqi5DayAdapter.setNewInstance(aqiForecast?.toMutableList())
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_day_quality).visibility =  View.GONE
        }
    }

    /**
     * Shows the pollutant panel for a moji AQI reply and hides it for null. Each concentration
     * string is parsed as a double and truncated toward zero: "35.8" becomes 35, and an empty or
     * null string becomes 0. The same number goes to the matching WeatherTools status function. A
     * string that is not a number throws into the observer's catch. Rows are added in a fixed
     * order: PM2.5, PM10, SO2, NO2, O3, CO.
     */
    private fun toAorLis(bean: MojiAqiBean?) {
        if (bean == null) {
            requireView().findViewById<ConstraintLayout>(R.id.cl_ari).visibility = View.GONE
            return
        }
        requireView().findViewById<ConstraintLayout>(R.id.cl_ari).visibility = View.VISIBLE

        mData.clear()//清空数据
        mData.add(
            QualityParameterBean(
                "PM2.5",
                "细颗粒物",
                if (TextUtils.isEmpty(bean.pm25C)) 0 else bean.pm25C!!.toDouble().toInt(),
                WeatherTools.getPM2_5Status(if (TextUtils.isEmpty(bean.pm25C)) 0 else bean.pm25C!!.toDouble().toInt())
            )
        )
        mData.add(
            QualityParameterBean(
                "PM10",
                "粗颗粒物",
                if (TextUtils.isEmpty(bean.pm10C)) 0 else bean.pm10C!!.toDouble().toInt(),
                WeatherTools.getPM10Status(if (TextUtils.isEmpty(bean.pm10C)) 0 else bean.pm10C!!.toDouble().toInt())
            )
        )

        mData.add(
            QualityParameterBean(
                "SO2",
                "二氧化硫",
                if (TextUtils.isEmpty(bean.so2C)) 0 else bean.so2C!!.toDouble().toInt(),
                WeatherTools.getSo2Status(if (TextUtils.isEmpty(bean.so2C)) 0 else bean.so2C!!.toDouble().toInt())
            )
        )
        mData.add(
            QualityParameterBean(
                "NO2",
                "二氧化氮",
                if (TextUtils.isEmpty(bean.no2C)) 0 else bean.no2C!!.toDouble().toInt(),
                WeatherTools.getNo2Status(if (TextUtils.isEmpty(bean.no2C)) 0 else bean.no2C!!.toDouble().toInt())
            )
        )
        mData.add(
            QualityParameterBean(
                "O3",
                "臭氧",
                if (TextUtils.isEmpty(bean.o3C)) 0 else bean.o3C!!.toDouble().toInt(),
                WeatherTools.getO3Status(if (TextUtils.isEmpty(bean.o3C)) 0 else bean.o3C!!.toDouble().toInt())
            )
        )
        mData.add(
            QualityParameterBean(
                "CO",
                "一氧化碳",
                if (TextUtils.isEmpty(bean.coC)) 0 else bean.coC!!.toDouble().toInt(),
                WeatherTools.getCOStatus(if (TextUtils.isEmpty(bean.coC)) 0 else bean.coC!!.toDouble().toInt())
            )
        )
        requireView().findViewById<TodayAriView>(R.id.todayAriView).setData(mData)
    }

    /**
     * Writes the provider code, the icon id and the temperature range into the saved address, then
     * persists it through WTCityUtils.updateCityBean with false. The observer passes 1 for hf and
     * 2 for moji. Nothing happens when addressManagerBean is null.
     */
    private fun updateCityWeather(weatherType: Int, weatherDrawable: Int, weatherRange: String) {
        addressManagerBean?.run {
            this.type = weatherType
            this.iconId = weatherDrawable
            this.weatherRange = weatherRange
            WTCityUtils.updateCityBean(this, false)
        }
    }
    /**
     * Measures the navigation bar from the window's real display size. In landscape it is the gap
     * between the real width and the content view's width. In portrait it is the gap between the
     * real height and the bottom of the visible frame: a real height of 2400 and a visible bottom
     * of 2274 give 126. A context that is not an Activity returns 0.
     */
    fun getNavigationBarHeight(context: Context): Int {
        if (context !is Activity) {
            return 0
        }
        //获取屏幕尺寸
        val defaultDisplay: Display = context.getWindow().getWindowManager().getDefaultDisplay()
        val point = Point()
        defaultDisplay.getRealSize(point)
        val decorView: View = context.getWindow().getDecorView()
        val configuration: Configuration = context.resources.configuration
        //判断横竖屏，获取导航栏的高度
        if (Configuration.ORIENTATION_LANDSCAPE == configuration.orientation) { //左右横屏
            val contentView = decorView.findViewById<View>(android.R.id.content)
            // abs keeps the result non-negative whichever width is larger.
            return Math.abs(point.x - contentView.width)
        } else { //上下竖屏
            //获取decorView内容展示的尺寸
            val rectObserve = Rect()
            decorView.getWindowVisibleDisplayFrame(rectObserve)
            return Math.abs(rectObserve.bottom - point.y)
        }
    }

    /**
     * Wires everything once per view: EventBus registration, status-bar padding on the top bar,
     * the click handlers, the 15-day list adapter, pull-to-refresh, and the retry and back
     * buttons. isInitView is set first.
     */
    override fun initView() {
        isInitView = true
        // EventBus throws when the same subscriber registers twice, so the check matters if
        // initView runs again after the view is recreated.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        StatusBarUtil.setPaddingSmart(activity!!, requireView().findViewById<Toolbar>(R.id.rl_info_top_bar))

        RxUtils.doubleClick(requireView().findViewById<TextView>(R.id.tv_city_weather_air), object : RxUtils.OnEvent {
            override fun onEventClick() {
                // Logs an analytics event through MobclickAgent, then opens the air-quality screen
                // with both providers' cached data. Values from a provider that has not replied
                // are passed as null.
                MobclickAgent.onEvent(requireActivity(), "wxtq_kqzl")
                HCAirQualityActivity.actionStart(
                    requireActivity(),
                    hfAQI,
                    mojiAQI,
                    hfData?.airquality1day,
                    mojiData?.aqiForecast,
                    hfData?.indices,
                    mojiData?.liveIndex
                )
            }
        })
        // The adapter is created here and filled later by setLess and setMore. Both use !!, so
        // they must not run before initView.
        weather15dayAdapter = HCWeather15DayAdapter()
        requireView().findViewById<RecyclerView>(R.id.rv15Day).layoutManager =
            LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rv15Day).adapter = weather15dayAdapter

        RxUtils.doubleClick(requireView().findViewById<AppCompatTextView>(R.id.tv_trend), object : RxUtils.OnEvent {
            override fun onEventClick() {
                setQS()
            }
        })

        RxUtils.doubleClick(requireView().findViewById<AppCompatTextView>(R.id.tv_list), object : RxUtils.OnEvent {
            override fun onEventClick() {
                setLB()
            }
        })

        RxUtils.doubleClick(requireView().findViewById<ImageView>(R.id.iv_15day_down), object : RxUtils.OnEvent {
            override fun onEventClick() {
                setMore()
            }
        })
        RxUtils.doubleClick(requireView().findViewById<ImageView>(R.id.iv_15day_up), object : RxUtils.OnEvent {
            override fun onEventClick() {
                setLess()
            }
        })
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {

            // Refresh calls init without a dialog and ends the refresh animation after 2000 ms
            // whatever the reply, because the observer never tells the refresh layout that data
            // has arrived.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                init()
                Handler().postDelayed({ refreshLayout.finishRefresh() }, 2000)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
            }
        })
        // Retry repeats the whole init check, this time with a loading dialog.
        requireView().findViewById<TextView>(R.id.tv_try_again).setOnClickListener {
            init(true)
        }

        // Hides the tab strip, the pager and the rl_zx block from the start.
        showOrHide()

        // Back returns the parent WeatherFragment to its expanded state: change gets 170 dp in
        // pixels and 0, the scroll view jumps to the top, and hidden(false) is called. The parent
        // must be a WeatherFragment or the cast throws.
        requireView().findViewById<ImageView>(R.id.iv_info_back).setOnClickListener {
            (parentFragment as WeatherFragment).change(
                SizeUtils.dp2px(170f),
                0
            )
            requireView().findViewById<JudgeNestedScrollView>(R.id.nestedScrollView)
                .fullScroll(
                    View.FOCUS_UP)
            (parentFragment as WeatherFragment).hidden(false)
        }
    }


    /**
     * Dismisses any loading dialog still open when the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        loadingDialog?.dismiss()
    }

    /**
     * Unregistering together with the view keeps onEvent, which calls requireView, from running
     * after the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Runs on the main thread for every MessageEvent posted while the view exists. "up" acts only
     * in the page whose address cityId equals event.code, so with several city pages only the
     * matching one scrolls; the smooth scroll is posted so it runs after pending layout. "top"
     * acts only while the top bar is visible, and repeats the back button's steps.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MessageEvent) {
        when (event.login) {
            "up" -> {
                val fragment = parentFragment as WeatherFragment
                if (event.code == addressManagerBean!!.cityId) {
                    fragment.setTrans()
                    requireView().findViewById<JudgeNestedScrollView>(R.id.nestedScrollView)
                        .post {
                            requireView().findViewById<JudgeNestedScrollView>(R.id.nestedScrollView)
                                .smoothScrollTo(0, 0)
                        }
                }
            }
            "top" -> {
                if (requireView().findViewById<Toolbar>(R.id.rl_info_top_bar).visibility == View.VISIBLE) {
                    (parentFragment as WeatherFragment).change(
                        SizeUtils.dp2px(170f),
                        0
                    )
                    requireView().findViewById<JudgeNestedScrollView>(R.id.nestedScrollView)
                        .fullScroll(
                            View.FOCUS_UP)
                    (parentFragment as WeatherFragment).hidden(false)
                }
            }
            "visibility_gone" -> {
                showOrHide()
            }
            "visibility_visible" -> {
                showOrHide()
            }
        }
    }

    /**
     * Closes the dialog when the page leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        if (loadingDialog?.isShowing == true)
            loadingDialog?.dismiss()
    }

    // Switches the 15-day forecast to the list
    fun setLB() {
        requireView().findViewById<AppCompatTextView>(R.id.tv_trend)
            .setTextColor(Color.parseColor("#282828"))
        requireView().findViewById<AppCompatTextView>(R.id.tv_trend)
            .setBackgroundResource(0)
        requireView().findViewById<AppCompatTextView>(R.id.tv_list)
            .setTextColor(Color.parseColor("#5099FF"))
        requireView().findViewById<AppCompatTextView>(R.id.tv_list)
            .setBackgroundResource(R.drawable.shape_15day_tab_selected)
        requireView().findViewById<Weather15DayView>(R.id.weather15DayView).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.rv15Day).visibility = View.VISIBLE
        // The more/less row belongs only to the list view, so it is shown here and hidden by
        // setQS.
        requireView().findViewById<LinearLayout>(R.id.ll_home_15day_more).visibility = View.VISIBLE
    }

    /**
     * Collapses the list to weather15DayList, the first six days, and swaps the up and down
     * arrows.
     */
    fun setLess() {
        weather15dayAdapter!!.setNewInstance(weather15DayList)
        requireView().findViewById<ImageView>(R.id.iv_15day_up).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.iv_15day_down).visibility = View.VISIBLE
    }

    /**
     * Expands to the full weather15Day list. With hf data that is every daily entry the observer
     * built; with moji it is the whole forecast.
     */
    fun setMore() {
        weather15dayAdapter!!.setNewInstance(weather15Day)
        requireView().findViewById<ImageView>(R.id.iv_15day_up).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.iv_15day_down).visibility = View.GONE
    }

    // Switches the 15-day forecast to the trend chart
    fun setQS() {
        requireView().findViewById<AppCompatTextView>(R.id.tv_trend)
            .setTextColor(Color.parseColor("#5099FF"))
        requireView().findViewById<AppCompatTextView>(R.id.tv_trend)
            .setBackgroundResource(R.drawable.shape_15day_tab_selected)
        requireView().findViewById<AppCompatTextView>(R.id.tv_list)
            .setTextColor(Color.parseColor("#282828"))
        requireView().findViewById<AppCompatTextView>(R.id.tv_list)
            .setBackgroundResource(0)
        // The chart always gets the full weather15Day list, not the six-day subset.
        requireView().findViewById<Weather15DayView>(R.id.weather15DayView).setList(weather15Day)
        requireView().findViewById<Weather15DayView>(R.id.weather15DayView)
            .setDayAndNightLineColor(Color.parseColor("#FF6060"), Color.parseColor("#52BAFF"))
        requireView().findViewById<Weather15DayView>(R.id.weather15DayView)
            .let {
                // solveScrollConflict is handed the chart and the list view together.
                WTCommonUtils.solveScrollConflict(
                    it,
                    requireView().findViewById(R.id.rv15Day)
                )
            }
        requireView().findViewById<Weather15DayView>(R.id.weather15DayView).visibility =
            View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.rv15Day).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_home_15day_more).visibility = View.GONE
    }

    /**
     * The base call runs first, then the flag is cached for getData's dialog check.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.isVisibleToUser = isVisibleToUser
    }

    /**
     * The observer is registered only once per
     * fragment instance, because isSetObserver is never reset.
     */
    override fun startObserve() {
        if(isSetObserver)return
        isSetObserver = true
        // observe(this, ...) ties the observer to the fragment's lifecycle, not the view's.
        mViewModel.weatherData.observe(this, Observer {
            // Everything below runs in one try, so any exception hides the refresh layout and
            // shows the service-error panel. Views updated before the failure keep their new
            // values, hidden behind the panel.
            try {
                // Dismissed before any check, so even a null reply closes the dialog.
                loadingDialog?.dismiss()
                if (it == null) {
                    return@Observer
                }

                // An Exception value means the request failed; the panel shows a message and
                // offers retry.
                if (it is Exception) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility = View.GONE
                    requireView().findViewById<RelativeLayout>(R.id.ll_net_error).visibility = View.VISIBLE
                    requireView().findViewById<RelativeLayout>(R.id.ll_net_error).setBackgroundResource(R.mipmap.iv_bg_error)
                    requireView().findViewById<ImageView>(R.id.iv_error).setImageResource(R.mipmap.iv_net_error)
                    requireView().findViewById<TextView>(R.id.tv_net_error).setText("抱歉，该地区不在服务范围内，请重新选择地区 ")
                    requireView().findViewById<TextView>(R.id.tv_try_again).visibility = View.VISIBLE
                }else if (it is Weather) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility = View.VISIBLE
                    requireView().findViewById<RelativeLayout>(R.id.ll_net_error).visibility = View.GONE
                    // The reply names its provider. Each branch records it in MRACConfig (0 for
                    // hf, 1 for moji), caches the raw data and fills the same views from beans of
                    // a different shape. Any other provider string only swaps the panel visibility
                    // above.
                    when (it.weatherProvider) {
                        "hf" -> {
                            // The hf branch records the provider before checking hfData, while the
                            // moji branch checks mojiData first.
                            MRACConfig.getInstance().setWeatherApi(0)
                            if (it.hfData == null) {
                                return@Observer
                            }
                            hfData = it.hfData
                            hfAQI = hfData?.airquality
                            if(it.hfData?.currentconditions != null && it.hfData?.currentconditions!!.isNotEmpty()){
                                // Temperatures arrive in Fahrenheit and are converted with (F -
                                // 32) / 1.8, rounded to the nearest degree: 46.4°F gives 8, and
                                // 26.6°F gives -3.
                                // The guard covers only currentconditions, so a missing
                                // dailyForecasts[0] throws and lands in the outer catch.
                                updateCityWeather(1, it.hfData?.currentconditions!![0]!!.weatherIcon,((it.hfData?.forecastsDaily?.dailyForecasts!![0]!!.temperature!!.minimum!!.value - 32.0) / 1.8).roundToInt().toString() + "°～"+ (((it.hfData?.forecastsDaily?.dailyForecasts!![0]!!.temperature!!.maximum!!.value - 32.0) / 1.8).roundToInt().toString())+ "°" )
                            }
                            // The badge shows the raw index number. Its colors come from
                            // getAirQualityText of that index, with 0 used when the index is null.
                            if(hfAQI != null){
                                requireView().findViewById<TextView>(R.id.tv_city_weather_air).visibility = View.VISIBLE
                                setCityWeatherAir(hfAQI?.index.toString(),getAqiIndexBg(WeatherTools.getAirQualityText(hfAQI?.index?:0)),getAqiIndexColor(WeatherTools.getAirQualityText(hfAQI?.index?:0)))
                            }else {
                                requireView().findViewById<TextView>(R.id.tv_city_weather_air).visibility = View.GONE

                            }

                            // The first alert's first area text goes to the marquee when there is
                            // one. Otherwise the daily headline text is used, and it is also the
                            // fallback when there are no alerts.
                            if(it.hfData?.alerts !=null && it.hfData?.alerts!!.isNotEmpty()){
                                if (it!!.hfData?.alerts!![0].area != null  && it!!.hfData?.alerts!![0].area!!.isNotEmpty() ) {
                                    setHeadline(it!!.hfData?.alerts!![0].area!![0].text)
                                }else {
                                    setHeadline(it!!.hfData?.forecastsDaily?.headline?.text)
                                }
                            }else setHeadline(it!!.hfData?.forecastsDaily?.headline?.text)
                            //24小时天气
                            if(it!!.hfData?.forecastsHourly != null && it!!.hfData?.forecastsHourly!!.isNotEmpty()){
                                // Hourly hf temperatures are converted to Celsius without rounding
                                // (70°F gives 21.11), and get24HourWeather rounds them later. Each
                                // dateTime is cut down to its hour, HH. Wind speed is truncated to
                                // an Int, turned into a level by getWindLevel and stored as a
                                // string.
                                weather24h = ArrayList()
                                for(data in it!!.hfData?.forecastsHourly!!){
                                    var weather24 = Weather24HBean()
                                    weather24.time = DateUtils.dateToStr(DateUtils.strToDate(data.dateTime,"yyyy-MM-dd'T'HH:mm:ssXXX"),"HH")
                                    weather24.tem = (data.temperature?.value!! - 32)/ 1.8
                                    weather24.weather = data.iconPhrase
                                    weather24.windLevel = getWindLevel(data.wind?.speed?.value!!.toInt()).toString()
                                    weather24.windDirection = data.wind?.direction?.localized
                                    weather24.weatherIcon = data.weatherIcon
                                    weather24.type = 1
                                    weather24h?.add(weather24)

                                }
                                get24HourWeather()
                            }
                            //15日或者10日数据
                            if(it!!.hfData?.forecastsDaily?.dailyForecasts != null && it!!.hfData?.forecastsDaily?.dailyForecasts!!.isNotEmpty()){
                                // The daily block reads entries 0 and 1 as today and tomorrow, so
                                // it needs at least two days. With only one, index 1 throws into
                                // the catch.
                                sunRise(DateUtils.dateToStr(DateUtils.strToDate(it!!.hfData?.forecastsDaily?.dailyForecasts!![0].sun?.rise,"yyyy-MM-dd'T'HH:mm:ssXXX"),"HH:mm"))
                                sunSet(DateUtils.dateToStr(DateUtils.strToDate(it!!.hfData?.forecastsDaily?.dailyForecasts!![0].sun?.set,"yyyy-MM-dd'T'HH:mm:ssXXX"),"HH:mm"))
                                setTodayWeather(it!!.hfData!!.forecastsDaily!!.dailyForecasts!![0].day?.iconPhrase)
                                setTomorrowWeather(it!!.hfData!!.forecastsDaily!!.dailyForecasts!![1].day?.iconPhrase)
                                setTodayWeatherIcon(WeatherTools.getHFWeatherIcon(it!!.hfData!!.forecastsDaily!!.dailyForecasts!![0].day?.icon!!))
                                setTomorrowWeatherIcon(WeatherTools.getHFWeatherIcon(it!!.hfData!!.forecastsDaily!!.dailyForecasts!![1].day?.icon!!))
                                // Each label shows min/max in Celsius, each rounded: 41°F and 59°F
                                // give 5°/15°.
                                setTodayTem(((it!!.hfData!!.forecastsDaily!!.dailyForecasts!![0].temperature?.minimum!!.value - 32) / 1.8).roundToInt().toString() + "°/" + ((it!!.hfData!!.forecastsDaily!!.dailyForecasts!![0].temperature?.maximum!!.value - 32) / 1.8).roundToInt().toString() + "°")
                                setTomorrowTem(((it!!.hfData!!.forecastsDaily!!.dailyForecasts!![1].temperature?.minimum!!.value - 32) / 1.8).roundToInt().toString() + "°/" + ((it!!.hfData!!.forecastsDaily!!.dailyForecasts!![1].temperature?.maximum!!.value - 32) / 1.8).roundToInt().toString() + "°")

                                // The air labels, the 10-day titles and the forecast list are
                                // filled only when day 0 has airAndPollen. Tomorrow's entry and
                                // every later day's first entry are then read with !!, so each day
                                // must carry one.
                                if(it!!.hfData!!.forecastsDaily!!.dailyForecasts!![0].airAndPollen != null && it!!.hfData!!.forecastsDaily!!.dailyForecasts!![0].airAndPollen!!.isNotEmpty()){
                                    setTodayAir(WeatherTools.getAirQualityText(it!!.hfData!!.forecastsDaily!!.dailyForecasts!![0].airAndPollen!![0].value),getAqiIndexColor(WeatherTools.getAirQualityText(it!!.hfData!!.forecastsDaily!!.dailyForecasts!![0].airAndPollen!![0].value)))
                                    setTomorrowAir(WeatherTools.getAirQualityText(it!!.hfData!!.forecastsDaily!!.dailyForecasts!![1].airAndPollen!![0].value),getAqiIndexColor(WeatherTools.getAirQualityText(it!!.hfData!!.forecastsDaily!!.dailyForecasts!![1].airAndPollen!![0].value)))


                                    // Every daily entry becomes a list row of type 1; the titles
                                    // call this a 10-day forecast.
                                    weather15Day = ArrayList()
                                    requireView().findViewById<AppCompatTextView>(R.id.tv_15day_title).setText("10日预报")
                                    requireView().findViewById<TextView>(R.id.tv_15day_list_title).setText("查看10天天气")
                                    for(data in it!!.hfData?.forecastsDaily?.dailyForecasts!!){
                                        var hailfMonth = Weather15DayBean()
                                        hailfMonth.time = data.date
                                        hailfMonth.weekDay = DateUtils.getWeek(data.date)
                                        hailfMonth.weatherText1 = data.day?.iconPhrase
                                        hailfMonth.weatherText2 = data.night?.iconPhrase
                                        // tempDay takes the maximum and tempNight the minimum,
                                        // rounded like the header.
                                        hailfMonth.tempDay = ((data.temperature?.maximum?.value!! - 32) / 1.8).roundToInt()
                                        hailfMonth.tempNight = ((data.temperature?.minimum?.value!! - 32) / 1.8).roundToInt()
                                        hailfMonth.windLevel = getWindLevel(data.day?.wind?.speed?.value!!.toInt()).toString()
                                        hailfMonth.windDirection = data.day?.wind?.direction?.localized
                                        hailfMonth.iconDay = data.day?.icon!!
                                        hailfMonth.iconNight = data.night?.icon!!
                                        hailfMonth.airLevel = WeatherTools.getAirQualityText(data.airAndPollen!![0].value)
                                        hailfMonth.type = 1
                                        weather15Day!!.add(hailfMonth)
                                    }

                                    // Keeps the first six rows for the collapsed list. With ten
                                    // days, rows 0 to 5 are kept and rows 6 to 9 exist only in
                                    // weather15Day.
                                    weather15DayList = ArrayList()
                                    for (data in weather15Day!!){
                                        if(weather15DayList!!.size < 6){
                                            weather15DayList!!.add(data)
                                        }
                                    }
                                    // setLB shows the list view and setLess fills it with the
                                    // six-row subset, so every reply resets the section to the
                                    // collapsed list.
                                    setLB()
                                    setLess()
                                }
                            }
                            // The current temperature uses the metric value truncated, so 7.8
                            // shows 7°. The observation time is reformatted to month, day and
                            // time, followed by the publish marker.
                            if(it!!.hfData?.currentconditions !=null && it!!.hfData?.currentconditions!!.isNotEmpty()){
                                setTem("${it!!.hfData!!.currentconditions!![0].temperature?.metric?.value?.toInt()}°")
                                setWeatherText(it!!.hfData!!.currentconditions!![0].weatherText)
                                setWeatherMessageTime(DateUtils.dateToStr(DateUtils.strToDate(it!!.hfData!!.currentconditions!![0].localObservationDateTime,"yyyy-MM-dd'T'HH:mm:ssXXX"),"MM月dd日 HH:mm")+ "发布")
                                val isDayTime = it!!.hfData?.currentconditions!![0].isDayTime
                                // The background follows the current icon code. Each listed code
                                // picks a drawable, only code 8 also depends on day or night, and
                                // any unlisted code keeps the previous background.
                                when (it!!.hfData?.currentconditions!![0].weatherIcon) {
                                    1, 2, 3, 5, 30 -> {
                                        requireView().findViewById<LinearLayout>(R.id.ll_111).background = resources.getDrawable(R.mipmap.iv_bg_home_day_sun)
                                    }
                                    4, 6, 7 -> {
                                        requireView().findViewById<LinearLayout>(R.id.ll_111).background = resources.getDrawable(R.mipmap.iv_bg_home_day_cloud)
                                    }
                                    8 -> {
                                        if (isDayTime) {
                                            requireView().findViewById<LinearLayout>(R.id.ll_111).background = resources.getDrawable(R.mipmap.iv_bg_home_other1)
                                        } else {
                                            requireView().findViewById<LinearLayout>(R.id.ll_111).background = resources.getDrawable(R.mipmap.iv_bg_home_other2)
                                        }
                                    }
                                    11, 24, 25, 31, 32 -> {
                                        requireView().findViewById<LinearLayout>(R.id.ll_111).background = resources.getDrawable(R.mipmap.iv_bg_home_other4)
                                    }
                                    12, 13, 14, 18, 26 -> {
                                        requireView().findViewById<LinearLayout>(R.id.ll_111).background = resources.getDrawable(R.mipmap.iv_bg_home_day_rain)
                                    }
                                    15, 16, 17 -> {
                                        requireView().findViewById<LinearLayout>(R.id.ll_111).background = resources.getDrawable(R.mipmap.iv_bg_home_other3)
                                    }
                                    19, 20, 21, 22, 23, 29 -> {
                                        requireView().findViewById<LinearLayout>(R.id.ll_111).background = resources.getDrawable(R.mipmap.iv_bg_home_day_snow)
                                    }
                                    33, 34, 37 -> {
                                        requireView().findViewById<LinearLayout>(R.id.ll_111).background = resources.getDrawable(R.mipmap.iv_bg_home_night_sun)
                                    }
                                    35, 36, 38 -> {
                                        requireView().findViewById<LinearLayout>(R.id.ll_111).background = resources.getDrawable(R.mipmap.iv_bg_home_night_cloud)
                                    }
                                    39,40 -> {
                                        requireView().findViewById<LinearLayout>(R.id.ll_111).background = resources.getDrawable(R.mipmap.iv_bg_home_night_rain)
                                    }
                                    41, 42 ->{
                                        requireView().findViewById<LinearLayout> (R.id.ll_111).background = resources.getDrawable(R.mipmap.iv_bg_home_other5)
                                    }
                                    43, 44 -> {
                                        requireView().findViewById<LinearLayout>(R.id.ll_111).background = resources.getDrawable(R.mipmap.iv_bg_home_night_snow)
                                    }
                                }
                            }
                            // liveIndexData is rebuilt from the hf indices. Only the listed ids
                            // get a row, each with its own icon, and addData also drops entries
                            // not dated today. The grid is redrawn even when no row survives.
                            if(it!!.hfData?.indices !=null && it!!.hfData?.indices!!.isNotEmpty()){
                                liveIndexData = ArrayList()
                                for(data in it!!.hfData?.indices!!){
                                    when(data.id){
                                        11->{
                                            addData(data,R.mipmap.icon_set_sail)
                                        }
                                        13->{
                                            addData(data,R.mipmap.icon_fishing)
                                        }
                                        25->{
                                            addData(data,R.mipmap.icon_cold)
                                        }
                                        12->{
                                            addData(data,R.mipmap.icon_star)
                                        }
                                        40->{
                                            addData(data,R.mipmap.icon_self_tour)
                                        }
                                        29->{
                                            addData(data,R.mipmap.icon_motion)
                                        }
                                        -2->{
                                            addData(data,R.mipmap.icon_indoor_activities)
                                        }
                                        23->{
                                            addData(data,R.mipmap.icon_asthma)
                                        }
                                    }
                                }
                                getLiveIndex()
                            }
                        }


                        "moji" -> {
                            if (it.mojiData == null) {
                                return@Observer
                            }
                            MRACConfig.getInstance().setWeatherApi(1)
                            mojiData = it.mojiData
                            mojiAQI = mojiData?.aqi
                            // Forecast index 1 fills the today slots and index 2 the tomorrow
                            // slots, so this block needs at least three entries or it throws into
                            // the catch. Min and max are taken across tempNight and tempDay, so
                            // the order is right whichever is larger: night 12 and day 20 give
                            // 12°/20°.
                            if(it.mojiData?.forecast != null && it.mojiData?.forecast!!.isNotEmpty()){
                                updateCityWeather(2, it.mojiData?.condition?.icon!!.toInt(),  min(it.mojiData?.forecast!![1].tempNight!!.toInt(),it.mojiData?.forecast!![1].tempDay!!.toInt())
                                    .toString() + "~/"+ max(it.mojiData?.forecast!![1].tempNight!!.toInt(),it.mojiData?.forecast!![1].tempDay!!.toInt()).toString()+"°")
                                setTodayWeather(it!!.mojiData!!.forecast!![1].conditionDay)
                                setTomorrowWeather(it!!.mojiData!!.forecast!![2].conditionDay)
                                setTodayWeatherIcon(WeatherTools.getMojiWeatherIcon(it!!.mojiData!!.forecast!![1].conditionIdDay!!.toInt()))
                                setTomorrowWeatherIcon(WeatherTools.getMojiWeatherIcon(it!!.mojiData!!.forecast!![2].conditionIdDay!!.toInt()))
                                setTodayTem(min(it.mojiData?.forecast!![1].tempNight!!.toInt(),it.mojiData?.forecast!![1].tempDay!!.toInt())
                                    .toString() + "°/"+ max(it.mojiData?.forecast!![1].tempNight!!.toInt(),it.mojiData?.forecast!![1].tempDay!!.toInt()).toString()+"°")
                                setTomorrowTem(min(it.mojiData?.forecast!![2].tempNight!!.toInt(),it.mojiData?.forecast!![2].tempDay!!.toInt())
                                    .toString() + "°/"+ max(it.mojiData?.forecast!![2].tempNight!!.toInt(),it.mojiData?.forecast!![2].tempDay!!.toInt()).toString()+"°")

                                // The today and tomorrow air labels need at least five aqiForecast
                                // entries and read entries 1 and 2. With fewer, all three air
                                // labels are hidden.
                                if(it.mojiData?.aqiForecast != null && it.mojiData?.aqiForecast!!.size >= 5){
                                    setTodayAir(WeatherTools.getAirQualityText(it.mojiData?.aqiForecast!![1].value,1),getAqiIndexColor(WeatherTools.getAirQualityText(it.mojiData?.aqiForecast!![1].value)))
                                    setTomorrowAir(WeatherTools.getAirQualityText(it.mojiData?.aqiForecast!![2].value,1),getAqiIndexColor(WeatherTools.getAirQualityText(it.mojiData?.aqiForecast!![2].value)))

                                }else {
                                    requireView().findViewById<TextView>(R.id.tv_today_air).visibility = View.GONE
                                    requireView().findViewById<TextView>(R.id.tv_tomorrow_air).visibility = View.GONE
                                    requireView().findViewById<TextView>(R.id.tv_air).visibility = View.GONE
                                }
                                // Every forecast entry becomes a type 2 row, and the titles call
                                // this a 15-day forecast. Empty temperature or condition-id
                                // strings become 0 instead of throwing, but strings that are not
                                // numbers still throw.
                                weather15Day = ArrayList()
                                requireView().findViewById<AppCompatTextView>(R.id.tv_15day_title).setText("15日预报")
                                requireView().findViewById<TextView>(R.id.tv_15day_list_title).setText("查看15天天气")
                                for(data in it!!.mojiData?.forecast!!){
                                    var hailfMonth = Weather15DayBean()
                                    hailfMonth.time = data.predictDate
                                    hailfMonth.weekDay = DateUtils.getWeek(data.predictDate)
                                    hailfMonth.weatherText1 = data.conditionDay
                                    hailfMonth.weatherText2 = data.conditionNight
                                    hailfMonth.tempDay = if (TextUtils.isEmpty(data.tempDay)) 0 else data.tempDay!!.toInt()
                                    hailfMonth.tempNight = if (TextUtils.isEmpty(data.tempNight)) 0 else data.tempNight!!.toInt()
                                    hailfMonth.windLevel = data.windLevelDay
                                    hailfMonth.windDirection = data.windDirDay
                                    hailfMonth.iconDay = if (TextUtils.isEmpty(data.conditionIdDay)) 0 else data.conditionIdDay!!.toInt()
                                    hailfMonth.iconNight = if (TextUtils.isEmpty(data.conditionIdNight))
                                    {0}
                                    else {
                                        data.conditionIdNight!!.toInt()
                                    }
                                    hailfMonth.type = 2
                                    weather15Day!!.add(hailfMonth)
                                }
                                // Same six-row cut as in the hf branch: with fifteen days, rows 0
                                // to 5 form the collapsed list.
                                weather15DayList = ArrayList()
                                for (data in weather15Day!!){
                                    if(weather15DayList!!.size < 6){
                                        weather15DayList!!.add(data)
                                    }
                                }
                                setLB()
                                setLess()
                            }
                            // sw aqi
                            if(mojiAQI != null && !TextUtils.isEmpty(mojiAQI?.value)){
                                requireView().findViewById<TextView>(R.id.tv_city_weather_air).visibility = View.VISIBLE
                                setCityWeatherAir(mojiAQI?.value!!,getAqiIndexBg(WeatherTools.getAirQualityText(mojiAQI?.value!!.toInt())),getAqiIndexColor(WeatherTools.getAirQualityText(mojiAQI?.value!!.toInt())))
                            }else{
                                requireView().findViewById<TextView>(R.id.tv_city_weather_air).visibility = View.GONE
                            }
                            if(it!!.mojiData?.alert != null && it!!.mojiData?.alert!!.isNotEmpty()){
                                setHeadline(it!!.mojiData?.alert!![0].content)
                            }else {
                                setHeadline(mojiData?.condition?.tips)
                            }
                            //24小时天气
                            if(it!!.mojiData?.hourly != null && it!!.mojiData?.hourly!!.isNotEmpty()){
                                weather24h = ArrayList()
                                for(data in it!!.mojiData?.hourly!!){
                                    var weather24 = Weather24HBean()
                                    weather24.time = data.hour
                                    weather24.tem = if (TextUtils.isEmpty(data.temp)) 0.0 else data.temp!!.toDouble()
                                    weather24.weather = data.condition
                                    weather24.windLevel = data.windlevel
                                    weather24.windDirection = WeatherTools.getWindDir(data.windDir!!)
                                    weather24.weatherIcon = if (WeatherTools.isDay(it!!.mojiData?.condition!!.sunRise,it!!.mojiData?.condition!!.sunSet,data.updatetime,"yyyy-MM-dd HH:mm:ss")) (if(TextUtils.isEmpty(data.iconDay))0 else data.iconDay!!.toInt()) else if (TextUtils.isEmpty(data.iconNight)) 0 else data.iconNight!!.toInt()
                                    weather24.type = 2
                                    weather24h?.add(weather24)
                                }
                                get24HourWeather()
                            }
                            //日出日落
                            if(!TextUtils.isEmpty(it!!.mojiData?.condition?.sunRise)){
                                sunRise(DateUtils.dateToStr(DateUtils.strToDate(it!!.mojiData?.condition!!.sunRise,"yyyy-MM-dd HH:mm:ss"),"HH:mm"))
                            }
                            if(!TextUtils.isEmpty(it!!.mojiData?.condition?.sunSet)){
                                sunSet(DateUtils.dateToStr(DateUtils.strToDate(it!!.mojiData?.condition!!.sunSet,"yyyy-MM-dd HH:mm:ss"),"HH:mm"))
                            }
                            setTem(it!!.mojiData?.condition?.temp+"°")
                            setWeatherText(it!!.mojiData?.condition?.condition)
                            if(!TextUtils.isEmpty(it!!.mojiData?.condition?.updatetime)){
                                // The update time is reformatted like the hf observation time, and
                                // only when present.
                                setWeatherMessageTime(DateUtils.dateToStr(DateUtils.strToDate(it!!.mojiData?.condition?.updatetime,"yyyy-MM-dd HH:mm:ss"),"MM月dd日 HH:mm")+ "发布")
                            }
                            //天气背景
                            if(!TextUtils.isEmpty(mojiData?.condition?.icon)) {
                                val isDayTime = WeatherTools.isDay(it!!.mojiData!!.condition!!.sunRise,it!!.mojiData!!.condition!!.sunSet,it!!.mojiData!!.condition!!.updatetime,"yyyy-MM-dd HH:mm:ss")
                                when (mojiData!!.condition!!.icon!!.toInt()) {
                                    0 -> {
                                        requireView().findViewById<LinearLayout>(R.id.ll_111).background = resources.getDrawable(R.mipmap.iv_bg_home_day_sun)
                                    }
                                    1 -> {
                                        requireView().findViewById<LinearLayout>(R.id.ll_111).background = resources.getDrawable(R.mipmap.iv_bg_home_day_cloud)
                                    }
                                    2 -> {
                                        if (isDayTime) {
                                            requireView().findViewById<LinearLayout>(R.id.ll_111).background = resources.getDrawable(R.mipmap.iv_bg_home_other1)
                                        } else {
                                            requireView().findViewById<LinearLayout>(R.id.ll_111).background = resources.getDrawable(R.mipmap.iv_bg_home_other2)
                                        }
                                    }
                                    3 -> {
                                        requireView().findViewById<LinearLayout>(R.id.ll_111).background = resources.getDrawable(R.mipmap.iv_bg_home_day_rain)
                                    }
                                    4 -> {
                                        if (isDayTime) {
                                            requireView().findViewById<LinearLayout>(R.id.ll_111).background = resources.getDrawable(R.mipmap.iv_bg_home_other3)
                                        } else {
                                            requireView().findViewById<LinearLayout>(R.id.ll_111).background = resources.getDrawable(R.mipmap.iv_bg_home_other5)
                                        }
                                    }
                                    5, 6, 14, 15, 16, 17 -> {
                                        if (isDayTime) {
                                            requireView().findViewById<LinearLayout>(R.id.ll_111).background = resources.getDrawable(R.mipmap.iv_bg_home_day_snow)
                                        } else {
                                            requireView().findViewById<LinearLayout>(R.id.ll_111).background = resources.getDrawable(R.mipmap.iv_bg_home_night_snow)
                                        }
                                    }
                                    7, 8, 9, 10, 19 -> {
                                        if (isDayTime) {
                                            requireView().findViewById<LinearLayout>(R.id.ll_111).background = resources.getDrawable(R.mipmap.iv_bg_home_day_rain)
                                        } else {
                                            requireView().findViewById<LinearLayout>(R.id.ll_111).background = resources.getDrawable(R.mipmap.iv_bg_home_night_rain)
                                        }
                                    }
                                    13 -> {
                                        requireView().findViewById<LinearLayout>(R.id.ll_111).background = resources.getDrawable(R.mipmap.iv_bg_home_day_snow)
                                    }
                                    18, 20, 29, 32, 35, 36, 45, 46 -> {
                                        requireView().findViewById<LinearLayout>(R.id.ll_111).background = resources.getDrawable(R.mipmap.iv_bg_home_other4)
                                    }
                                    30 -> {
                                        requireView().findViewById<LinearLayout>(R.id.ll_111).background = resources.getDrawable(R.mipmap.iv_bg_home_night_sun)
                                    }
                                    31 -> {
                                        requireView().findViewById<LinearLayout>(R.id.ll_111).background = resources.getDrawable(R.mipmap.iv_bg_home_night_cloud)
                                    }
                                    33 -> {
                                        requireView().findViewById<LinearLayout>(R.id.ll_111).background = resources.getDrawable(R.mipmap.iv_bg_home_night_rain)
                                    }
                                    34 -> {
                                        requireView().findViewById<LinearLayout>(R.id.ll_111).background = resources.getDrawable(R.mipmap.iv_bg_home_night_snow)
                                    }
                                }
                            }

                            // Each non-empty group in the liveIndex map replaces liveIndexData
                            // with a new list and redraws the grid. What stays on screen is
                            // therefore the last non-empty group in the map's iteration order.
                            // Codes 18 and 32 get fixed titles instead of the provider's name, and
                            // unlisted codes are skipped.
                            if(it!!.mojiData?.liveIndex != null && it!!.mojiData?.liveIndex!!.isNotEmpty()){
                                for((key,value) in it!!.mojiData?.liveIndex!!){
                                    if(value.isNotEmpty()){
                                        liveIndexData = ArrayList()
                                        for(data in value){
                                            when(data.code){
                                                5->{
                                                    addMojiData(data,R.mipmap.icon_traffic)
                                                }
                                                18->{
                                                    liveIndexData?.add(LiveIndexBean("空气污染指数",data.status,R.mipmap.icon_air_pollution,data.desc))
                                                }
                                                26->{
                                                    addMojiData(data,R.mipmap.icon_motion)
                                                }
                                                12->{
                                                    addMojiData(data,R.mipmap.icon_cold)
                                                }
                                                14->{
                                                    addMojiData(data,R.mipmap.icon_travel)
                                                }
                                                32->{
                                                    liveIndexData?.add(LiveIndexBean("过敏指数",data.status,R.mipmap.icon_allergy,data.desc))
                                                }
                                                20->{
                                                    addMojiData(data,R.mipmap.icon_dressing)
                                                }

                                                21->{
                                                    addMojiData(data,R.mipmap.icon_ultraviolet_rays)
                                                }
                                            }
                                        }
                                        getLiveIndex()
                                    }
                                }
                            }
                            // These run on every moji reply, outside the forecast check. forecast
                            // must be non-null for the cast and hold at least two entries for
                            // loadMoonSun, and condition must be non-null; otherwise the catch
                            // shows the error panel.
                            toAorLis(it.mojiData!!.aqi)
                            to5dayLis(it.mojiData!!.aqiForecast)
                            load15DayTemp(it.mojiData!!.forecast as MutableList<MojiForecastBean>)
                            loadCalendar(it.mojiData!!.condition!!.updatetime)
                            loadMoonSun(it.mojiData!!.forecast!![1])

                        }
                    }
                    // Reached once either provider branch finishes without an early return.
                    isrefresh = true
                }
            }catch (ex:Exception){
                // Shows the service-error text with retry. The panel's background and icon keep
                // whatever an earlier state set.
                loadingDialog?.dismiss()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.ll_net_error).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_net_error).setText("服务异常，请稍后重试")
                requireView().findViewById<TextView>(R.id.tv_try_again).visibility = View.VISIBLE
            }
        })

    }

    override fun setLayoutResId(): Int {
        return R.layout.fragment_home_city_weather
    }

    override fun initData() {
        // First load once the view is ready; it goes through init with the dialog requested.
        init(true)
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * The view model is obtained through Koin's getViewModel.
     */
    override fun initVM(): WeatherViewModel = getViewModel()

    private fun setTem(tem: String) {
        requireView().findViewById<TextView>(R.id.tv_city_weather_tem).text = tem
    }

    private fun setWeatherText(text: String?) {
        requireView().findViewById<TextView>(R.id.tv_city_weather_text).text = text
    }

    private fun setWeatherMessageTime(time: String) {
        requireView().findViewById<TextView>(R.id.tv_city_weather_message_time)
                .text = time
    }

    /**
     * Receives alert or headline text from either provider, which may be null.
     */
    private fun setHeadline(text: String?) {
        requireView().findViewById<MarqueeTextView>(R.id.tv_headline)
                .text = text
    }

    private fun setTodayWeatherIcon(res: Int) {
        requireView().findViewById<ImageView>(R.id.iv_today_weather).setImageResource(res)
    }

    private fun setTodayTem(text: String) {
        requireView().findViewById<TextView>(R.id.tv_today_tem).text = text
    }

    private fun setTodayWeather(text: String?) {
        requireView().findViewById<TextView>(R.id.tv_today_weather).text = text
    }

    private fun setTomorrowWeatherIcon(res: Int) {
        requireView().findViewById<ImageView>(R.id.iv_tomorrow_weather).setImageResource(res)
    }

    private fun setTomorrowTem(text: String) {
        requireView().findViewById<TextView>(R.id.tv_tomorrow_tem).text = text
    }

    private fun setTomorrowWeather(text: String?) {
        requireView().findViewById<TextView>(R.id.tv_tomorrow_weather).text = text
    }

    /**
     * Draws the moon and sun view from one moji forecast day; the observer passes index 1, the
     * same day it uses as today.
     */
    private fun loadMoonSun(forecast: MojiForecastBean) {
        requireView().findViewById<TodayMoonSunView>(R.id.todayMoonSunView)
            .setMoonSun(forecast)
    }


    private fun sunRise(sunrise: String) {
    }

    private fun sunSet(sunset: String) {
    }


}
