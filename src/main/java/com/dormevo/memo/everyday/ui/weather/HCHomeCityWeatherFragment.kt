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

/**
 * Shows one city's weather. It combines two kinds of sources, the HF beans and the Moji beans,
 * into one set of views, and pulls down to refresh.
 */
class HCHomeCityWeatherFragment : MRBaseVMFragment<WeatherViewModel>() {

    companion object {
        const val TYPE_DEFAULT = 1
        const val TYPE_SELECT = 2
    }

    /**
     * Starts at 0, which matches neither TYPE_DEFAULT nor TYPE_SELECT.
     */
    private var type = 0
    private var province = ""
    private var city = ""
    private var district = ""

    private var toolBarPositionY = 0
    private var hfData: HFDataBean? = null
    private var hfAQI: HFAirqualityBean? = null
    private var mojiData: MojiDataBean? = null
    private var mojiAQI: MojiAqiBean? = null

    private val mData = ArrayList<QualityParameterBean>()

    private var isrefresh = false
    private var weather15DayList: List<Weather15DayBean>? = null
    private var weather15dayAdapter: HCWeather15DayAdapter? = null
    private var addressManagerBean: AdressManagerBean? = null
    private var liveIndexData: MutableList<LiveIndexBean>? = null
    private var weather15Day: List<Weather15DayBean>? = null
    private var weather24h: List<Weather24HBean>? = null

    private var loadingDialog: LoadingDialog? = null
    private var isVisibleToUser = false
    private var isInitView = false
    private var isSetObserver = false



    private fun addData(bean: HFIndicesBean, type: Int) {
        // Keeps only indices whose localDateTime falls on today's calendar date. Both sides are
        // reduced to "yyyy-MM-dd" strings, so the time of day and the offset are dropped once
        // parsed. Nothing is added while liveIndexData is null.
        val date = DateUtils.strToDate(bean.localDateTime, "yyyy-MM-dd'T'HH:mm:ssXXX")
        val time = DateUtils.dateToStr(date, "yyyy-MM-dd")
        val date2 = DateUtils.dateToStr(Date(), "yyyy-MM-dd")
        if (date2 == time) {
            liveIndexData?.add(LiveIndexBean(bean.name, bean.category, type, bean.text))
        }
    }

    private fun addMojiData(bean: MojiLiveIndexBean, type: Int) {
        liveIndexData?.add(LiveIndexBean(bean.name, bean.status, type, bean.desc))
    }

    private fun get24HourWeather() {
        val items: MutableList<WeatherHoursModel> = ArrayList()
        // Throws if weather24h is still null, or if any hour has a null windLevel.
        for (bean in weather24h!!) {
            val model = WeatherHoursModel()
            model.setWeather(bean.weather)
            model.setIcon(WeatherTools.getMojiWeatherIcon(bean.weatherIcon))
            model.setTemperature(bean.tem.toInt())
            model.setTempStamp(bean.time)
            model.setWindLevel(bean.windLevel!!.toInt())
            items.add(model)
        }
        val indexHorizontalScrollView = requireView().findViewById<IndexHorizontalScrollView>(R.id.indexHorizontalScrollView)
        // Links the scroll view to the chart before the chart receives its items.
        indexHorizontalScrollView.setToday24HourView(requireView().findViewById<Today24HourView>(R.id.today24Hour))
        requireView().findViewById<Today24HourView>(R.id.today24Hour).setHourItems(items)
    }

    private fun getCityWeatherAir(text: String, color: Int, airIconResName: Int) {
        requireView().findViewById<TextView>(R.id.tv_city_weather_air).apply {
            this.text = text
            this.setBackgroundResource(color)
            this.setTextColor(color)
        }
    }

    private fun getData(mIsShowDialog: Boolean?) {
        // Throws on a null flag. The loading dialog appears only while the page is visible to the
        // user.
        if (mIsShowDialog!! && isVisibleToUser) {
            loadingDialog = LoadingDialog(requireActivity())
            loadingDialog!!.show()
        }
        val headers: MutableMap<String, Any> = LinkedHashMap()
        headers["Content-Type"] = "application/x-www-form-urlencoded"
        val mPostMap: MutableMap<String, Any> = LinkedHashMap()
        // LinkedHashMap keeps the fields in the order province, city, area. The district is sent
        // under the key "area".
        mPostMap["province"] = province
        mPostMap["city"] = city
        mPostMap["area"] = district
        mViewModel.getWeatherInfo(headers, mPostMap)
    }

    private fun getLiveIndex() {
        // Lays the live indices out in a grid of four columns.
        val layoutManager = GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false)
        val weatherDetailsAdapter = HCLiveIndexAdapter()
        requireView().findViewById<RecyclerView>(R.id.rcv_live_index).apply {
            this.layoutManager = layoutManager
            this.adapter = weatherDetailsAdapter
        }
        weatherDetailsAdapter.setNewInstance(liveIndexData)
        // position indexes liveIndexData directly, so the adapter must hold that same list.
        weatherDetailsAdapter.setOnItemClickListener { adapter, view, position ->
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

    private fun getTodayAir(text: String, color: Int) {
        requireView().findViewById<TextView>(R.id.tv_today_air).apply {
            this.text = text
            this.setBackgroundColor(color)
        }
        requireView().findViewById<TextView>(R.id.tv_air).apply {
            this.text = text
            this.setBackgroundColor(color)
        }
    }

    private fun getTomorrowAir(text: String, color: Int) {
        requireView().findViewById<TextView>(R.id.tv_tomorrow_air).apply {
            this.text = text
            this.setBackgroundColor(color)
        }
    }

    private fun init(mIsShowDialog: Boolean?) {
        // Has three outcomes. With no network, the error panel offers a retry. With no saved
        // address, the panel asks for a city and hides the retry. Otherwise the content is shown
        // and the data is fetched.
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

    private fun isReLayout(): Boolean {
        // Returns true only when the current height differs from the stored one. It stores the new
        // height first, so repeated calls with an unchanged height return false.
        val statusBarCache = MmkvUtil.getInt("NavigationBarHeight")
        val statusBarHeight = getNavigationBarHeight(activity)
        if (statusBarCache != statusBarHeight) {
            MmkvUtil.set("NavigationBarHeight", statusBarHeight)
            return true
        }
        return false
    }

    private fun load15DayTemp(date: List<MojiForecastBean>) {
        val forecastList: MutableList<MojiForecastBean> = ArrayList()
        forecastList.addAll(date)
        // The sorted copy is not what the loop below reads.
        Collections.sort(forecastList)
        var lastDayTemp: MojiForecastBean? = null
        var jiangwen = 0
        var jiangyu = 0
        // Count days with a drop of at least 3 degrees and days with rain
        for (i in date.indices) {
            val day2Temp = date[i]
            if (lastDayTemp != null) {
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
}
