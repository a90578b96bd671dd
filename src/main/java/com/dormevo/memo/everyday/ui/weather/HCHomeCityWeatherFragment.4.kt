package com.dormevo.memo.everyday.ui.weather

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import com.dormevo.memo.everyday.R
import com.dormevo.memo.everyday.global.MRACConfig
import com.dormevo.memo.everyday.ui.base.MRBaseVMFragment
import com.dormevo.memo.everyday.ui.weather.bean.HFAirqualityBean
import com.dormevo.memo.everyday.ui.weather.bean.HFDataBean
import com.dormevo.memo.everyday.ui.weather.bean.LiveIndexBean
import com.dormevo.memo.everyday.ui.weather.bean.MojiAqiBean
import com.dormevo.memo.everyday.ui.weather.bean.MojiDataBean
import com.dormevo.memo.everyday.ui.weather.bean.MojiForecastBean
import com.dormevo.memo.everyday.ui.weather.bean.Weather
import com.dormevo.memo.everyday.ui.weather.bean.Weather15DayBean
import com.dormevo.memo.everyday.ui.weather.bean.Weather24HBean
import com.dormevo.memo.everyday.ui.weather.utils.WeatherTools
import com.dormevo.memo.everyday.ui.weather.utils.getAqiIndexBg
import com.dormevo.memo.everyday.ui.weather.utils.getAqiIndexColor
import com.dormevo.memo.everyday.ui.weather.utils.getWindLevel
import com.dormevo.memo.everyday.utils.DateUtils
import com.dormevo.memo.everyday.vm.WeatherViewModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import kotlin.math.max
import kotlin.math.min

/**
 * Shows one city's weather from whichever provider the view model reports, "hf" or "moji", and
 * switches between the content layout and an error layout.
 */
class HCHomeCityWeatherFragment : MRBaseVMFragment<WeatherViewModel>(){
    private var hfAQI: HFAirqualityBean? = null
    private var hfData: HFDataBean? = null
    private var isSetObserver = false
    private var liveIndexData: MutableList<LiveIndexBean>? = null
    private var loadingDialog: LoadingDialog? = null
    private var mojiAQI: MojiAqiBean? = null
    private var mojiData: MojiDataBean? = null
    private var weather15Day: MutableList<Weather15DayBean>? = null
    private var weather15DayList: MutableList<Weather15DayBean>? = null
    private var weather24h: MutableList<Weather24HBean>? = null

    /**
     * The view model is fetched on every call, but the observer is registered only once per
     * fragment instance, because isSetObserver is never reset.
     */
    override fun startObserve() {
        val mViewModel = getMViewModel<WeatherViewModel>()
        // Without this guard, each repeated call would add another observer on the same owner, and
        // every emission would redraw the screen several times.
        if(isSetObserver)return
        isSetObserver = true
        mViewModel.weatherData.observe(this, Observer {
            try {
                // Dismissed before the null check, so a null emission still closes the dialog even
                // though nothing is drawn.
                loadingDialog?.dismiss()
                if (it == null) {
                    return@Observer
                }

                // A failed load arrives as an Exception value rather than a thrown one. It swaps
                // the content for the out-of-service-area message and shows the retry button.
                if (it is Exception) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility = View.GONE
                    requireView().findViewById<RelativeLayout>(R.id.ll_net_error).visibility = View.VISIBLE
                    requireView().findViewById<RelativeLayout>(R.id.ll_net_error).setBackgroundResource(2131558595)
                    requireView().findViewById<ImageView>(R.id.iv_error).setImageResource(2131558625)
                    requireView().findViewById<TextView>(R.id.tv_net_error).setText("抱歉，该地区不在服务范围内，请重新选择地区 ")
                    requireView().findViewById<TextView>(R.id.tv_try_again).visibility = View.VISIBLE
                }else if (it is Weather) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility = View.VISIBLE
                    requireView().findViewById<RelativeLayout>(R.id.ll_net_error).visibility = View.GONE
                    // Each branch records its provider in MRACConfig (0 for hf, 1 for moji). The
                    // hf branch records it before checking hfData, so a null hfData still switches
                    // the setting. The moji branch records it only after mojiData is known to be
                    // non-null.
                    when (it.weatherProvider) {
                        "hf" -> {
                            MRACConfig.getInstance().setWeatherApi(0)
                            if (it.hfData == null) {
                                return@Observer
                            }
                            hfData = it.hfData
                            hfAQI = hfData?.airquality
                            if(it.hfData?.currentconditions != null && it.hfData?.currentconditions!!.isNotEmpty()){
                                // Temperatures arrive in Fahrenheit and are converted with (F -
                                // 32) / 1.8. toInt() truncates toward zero: 50°F gives 10, 59°F
                                // gives 15, and 31°F gives -0.55, which becomes 0 rather than -1.
                                // The guard covers only currentconditions, so a missing
                                // dailyForecasts[0] throws and lands in the outer catch.
                                updateCityWeather(1, it.hfData?.currentconditions!![0]!!.weatherIcon,((it.hfData?.forecastsDaily?.dailyForecasts!![0]!!.temperature!!.minimum!!.value - 32.0) / 1.8).toInt().toString() + "°～"+ (((it.hfData?.forecastsDaily?.dailyForecasts!![0]!!.temperature!!.maximum!!.value - 32.0) / 1.8).toInt().toString())+ "°" )
                            }
                            if(hfAQI != null){
                                requireView().findViewById<TextView>(R.id.tv_city_weather_air).visibility = View.VISIBLE
                                // A null index falls back to 0 for the text and colour, while the
                                // displayed value is toString() of the nullable, which would read
                                // "null".
                                getCityWeatherAir(hfAQI?.index.toString(),getAqiIndexBg(WeatherTools.getAirQualityText(hfAQI?.index?:0)),getAqiIndexColor(WeatherTools.getAirQualityText(hfAQI?.index?:0)))
                            }else {
                                requireView().findViewById<TextView>(R.id.tv_city_weather_air).visibility = View.GONE

                            }

                            // The tip line prefers the first area text of the first alert. If
                            // there is no alert, or the alert has no areas, it uses the daily
                            // headline.
                            if(it.hfData?.alerts !=null && it.hfData?.alerts!!.isNotEmpty()){
                                if (it!!.hfData?.alerts!![0].area != null  && it!!.hfData?.alerts!![0].area!!.isNotEmpty() ) {
                                    getTs(it!!.hfData?.alerts!![0].area!![0].text)
                                }else {
                                    getTs(it!!.hfData?.forecastsDaily?.headline?.text)
                                }
                            }else getTs(it!!.hfData?.forecastsDaily?.headline?.text)
                            //24小时天气
                            if(it!!.hfData?.forecastsHourly != null && it!!.hfData?.forecastsHourly!!.isNotEmpty()){
                                weather24h = ArrayList()
                                for(data in it!!.hfData?.forecastsHourly!!){
                                    var weather24 = Weather24HBean()
                                    // Parses ISO-8601 with an offset, for example
                                    // 2020-01-01T13:00:00+08:00, and keeps only the hour, "13".
                                    weather24.time = DateUtils.dateToStr(DateUtils.strToDate(data.dateTime,"yyyy-MM-dd'T'HH:mm:ssXXX"),"HH")
                                    // Hourly temperature stays an unrounded Double in Celsius:
                                    // 68°F gives 20.0, and 70°F gives 21.11.
                                    weather24.tem = (data.temperature?.value!! - 32)/ 1.8
                                    weather24.weather = data.iconPhrase
                                    // Wind speed is truncated to Int before the level lookup, so
                                    // 9.9 is looked up as 9.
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
                                sunRise(DateUtils.dateToStr(DateUtils.strToDate(it!!.hfData?.forecastsDaily?.dailyForecasts!![0].sun?.rise,"yyyy-MM-dd'T'HH:mm:ssXXX"),"HH:mm"))
                                sunSet(DateUtils.dateToStr(DateUtils.strToDate(it!!.hfData?.forecastsDaily?.dailyForecasts!![0].sun?.set,"yyyy-MM-dd'T'HH:mm:ssXXX"),"HH:mm"))
                                getTodayWeather(it!!.hfData!!.forecastsDaily!!.dailyForecasts!![0].day?.iconPhrase)
                                getTomorrowWeather(it!!.hfData!!.forecastsDaily!!.dailyForecasts!![1].day?.iconPhrase)
                                getTodayWeatherIcon(WeatherTools.getHFWeatherIcon(it!!.hfData!!.forecastsDaily!!.dailyForecasts!![0].day?.icon!!))
                                getTomorrowWeatherIcon(WeatherTools.getHFWeatherIcon(it!!.hfData!!.forecastsDaily!!.dailyForecasts!![1].day?.icon!!))
                                getTodayTem(((it!!.hfData!!.forecastsDaily!!.dailyForecasts!![0].temperature?.minimum!!.value - 32) / 1.8).toInt().toString() + "°/" + ((it!!.hfData!!.forecastsDaily!!.dailyForecasts!![0].temperature?.maximum!!.value - 32) / 1.8).toInt().toString() + "°")
                                getTomorrowTem(((it!!.hfData!!.forecastsDaily!!.dailyForecasts!![1].temperature?.minimum!!.value - 32) / 1.8).toInt().toString() + "°/" + ((it!!.hfData!!.forecastsDaily!!.dailyForecasts!![1].temperature?.maximum!!.value - 32) / 1.8).toInt().toString() + "°")

                                // Only day 0's airAndPollen is checked. Day 1 and every day in the
                                // loop below also read airAndPollen[0], so any day without it
                                // throws.
                                if(it!!.hfData!!.forecastsDaily!!.dailyForecasts!![0].airAndPollen != null && it!!.hfData!!.forecastsDaily!!.dailyForecasts!![0].airAndPollen!!.isNotEmpty()){
                                    getTodayAir(WeatherTools.getAirQualityText(it!!.hfData!!.forecastsDaily!!.dailyForecasts!![0].airAndPollen!![0].value),getAqiIndexColor(WeatherTools.getAirQualityText(it!!.hfData!!.forecastsDaily!!.dailyForecasts!![0].airAndPollen!![0].value)))
                                    getTomorrowAir(WeatherTools.getAirQualityText(it!!.hfData!!.forecastsDaily!!.dailyForecasts!![1].airAndPollen!![0].value),getAqiIndexColor(WeatherTools.getAirQualityText(it!!.hfData!!.forecastsDaily!!.dailyForecasts!![1].airAndPollen!![0].value)))


                                    // The hf list and its "10-day" titles are built only when day
                                    // 0 has air data. Otherwise the previous weather15Day and
                                    // titles stay on screen.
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
                                        // truncated toward zero like the header.
                                        hailfMonth.tempDay = ((data.temperature?.maximum?.value!! - 32) / 1.8).toInt()
                                        hailfMonth.tempNight = ((data.temperature?.minimum?.value!! - 32) / 1.8).toInt()
                                        hailfMonth.windLevel = getWindLevel(data.day?.wind?.speed?.value!!.toInt()).toString()
                                        hailfMonth.windDirection = data.day?.wind?.direction?.localized
                                        hailfMonth.iconDay = data.day?.icon!!
                                        hailfMonth.iconNight = data.night?.icon!!
                                        hailfMonth.airLevel = WeatherTools.getAirQualityText(data.airAndPollen!![0].value)
                                        hailfMonth.type = 1
                                        weather15Day!!.add(hailfMonth)
                                    }

                                    // The preview keeps the first six days in order. With 10 days,
                                    // entries 0–5 are kept and the full list stays in
                                    // weather15Day.
                                    weather15DayList = ArrayList()
                                    for (data in weather15Day!!){
                                        if(weather15DayList!!.size < 6){
                                            weather15DayList!!.add(data)
                                        }
                                    }
                                    setLB()
                                    setLess()
                                }
                            }
                            // Current temperature uses the metric value directly, so no Fahrenheit
                            // conversion is applied here. toInt() truncates, and a null value
                            // prints "null°".
                            if(it!!.hfData?.currentconditions !=null && it!!.hfData?.currentconditions!!.isNotEmpty()){
                                getTem("${it!!.hfData!!.currentconditions!![0].temperature?.metric?.value?.toInt()}°")
                                getWeatherText(it!!.hfData!!.currentconditions!![0].weatherText)
                                // Converts the observation time to "MM月dd日 HH:mm" and appends
                                // "发布"; for example, 2020-03-05T08:30:00+08:00 becomes "03月05日
                                // 08:30发布".
                                getWeatherMessageTime(DateUtils.dateToStr(DateUtils.strToDate(it!!.hfData!!.currentconditions!![0].localObservationDateTime,"yyyy-MM-dd'T'HH:mm:ssXXX"),"MM月dd日 HH:mm")+ "发布")
                                val currentResult = it!!.hfData?.currentconditions!![0].isDayTime
                                // Maps the hf icon code to a header background, and only code 8
                                // depends on day or night. Codes not listed leave whatever
                                // background was set before.
                                when (it!!.hfData?.currentconditions!![0].weatherIcon) {
                                    1, 2, 3, 5, 30 -> {
                                        requireView().findViewById<LinearLayout>(R.id.ll_111).background = resources.getDrawable(2131558599)
                                    }
                                    4, 6, 7 -> {
                                        requireView().findViewById<LinearLayout>(R.id.ll_111).background = resources.getDrawable(2131558596)
                                    }
                                    8 -> {
                                        if (currentResult) {
                                            requireView().findViewById<LinearLayout>(R.id.ll_111).background = resources.getDrawable(2131558604)
                                        } else {
                                            requireView().findViewById<LinearLayout>(R.id.ll_111).background = resources.getDrawable(2131558605)
                                        }
                                    }
                                    11, 24, 25, 31, 32 -> {
                                        requireView().findViewById<LinearLayout>(R.id.ll_111).background = resources.getDrawable(2131558607)
                                    }
                                    12, 13, 14, 18, 26 -> {
                                        requireView().findViewById<LinearLayout>(R.id.ll_111).background = resources.getDrawable(2131558597)
                                    }
                                    15, 16, 17 -> {
                                        requireView().findViewById<LinearLayout>(R.id.ll_111).background = resources.getDrawable(2131558606)
                                    }
                                    19, 20, 21, 22, 23, 29 -> {
                                        requireView().findViewById<LinearLayout>(R.id.ll_111).background = resources.getDrawable(2131558598)
                                    }
                                    33, 34, 37 -> {
                                        requireView().findViewById<LinearLayout>(R.id.ll_111).background = resources.getDrawable(2131558603)
                                    }
                                    35, 36, 38 -> {
                                        requireView().findViewById<LinearLayout>(R.id.ll_111).background = resources.getDrawable(2131558600)
                                    }
                                    39,40 -> {
                                        requireView().findViewById<LinearLayout>(R.id.ll_111).background = resources.getDrawable(2131558601)
                                    }
                                    41, 42 ->{
                                        requireView().findViewById<LinearLayout> (R.id.ll_111).background = resources.getDrawable(2131558608)
                                    }
                                    43, 44 -> {
                                        requireView().findViewById<LinearLayout>(R.id.ll_111).background = resources.getDrawable(2131558602)
                                    }
                                }
                            }
                            // The index list is rebuilt on each hf update. Only the listed ids are
                            // kept, each with its own icon, and any other id is dropped.
                            if(it!!.hfData?.indices !=null && it!!.hfData?.indices!!.isNotEmpty()){
                                liveIndexData = ArrayList()
                                for(data in it!!.hfData?.indices!!){
                                    when(data.id){
                                        11->{
                                            addData(data,2131558554)
                                        }
                                        13->{
                                            addData(data,2131558519)
                                        }
                                        25->{
                                            addData(data,2131558516)
                                        }
                                        12->{
                                            addData(data,2131558555)
                                        }
                                        40->{
                                            addData(data,2131558553)
                                        }
                                        29->{
                                            addData(data,2131558535)
                                        }
                                        -2->{
                                            addData(data,2131558528)
                                        }
                                        23->{
                                            addData(data,2131558506)
                                        }
                                    }
                                }
                                getLiveIndex()
                            }
                        }


                        "moji" -> {
                            // Unlike hf, a null mojiData returns before the provider setting
                            // changes.
                            if (it.mojiData == null) {
                                return@Observer
                            }
                            MRACConfig.getInstance().setWeatherApi(1)
                            mojiData = it.mojiData
                            mojiAQI = mojiData?.aqi
                            if(it.mojiData?.forecast != null && it.mojiData?.forecast!!.isNotEmpty()){
                                // In the moji forecast, index 1 is used as today and index 2 as
                                // tomorrow, so at least three entries are needed. Day and night
                                // temperatures go through min/max so the lower one always prints
                                // first.
                                updateCityWeather(2, it.mojiData?.condition?.icon!!.toInt(),  min(it.mojiData?.forecast!![1].tempNight!!.toInt(),it.mojiData?.forecast!![1].tempDay!!.toInt())
                                    .toString() + "~/"+ max(it.mojiData?.forecast!![1].tempNight!!.toInt(),it.mojiData?.forecast!![1].tempDay!!.toInt()).toString()+"°")
                                getTodayWeather(it!!.mojiData!!.forecast!![1].conditionDay)
                                getTomorrowWeather(it!!.mojiData!!.forecast!![2].conditionDay)
                                getTodayWeatherIcon(WeatherTools.getMojiWeatherIcon(it!!.mojiData!!.forecast!![1].conditionIdDay!!.toInt()))
                                getTomorrowWeatherIcon(WeatherTools.getMojiWeatherIcon(it!!.mojiData!!.forecast!![2].conditionIdDay!!.toInt()))
                                // Example: tempDay "8" and tempNight "15" print "8°/15°".
                                getTodayTem(min(it.mojiData?.forecast!![1].tempNight!!.toInt(),it.mojiData?.forecast!![1].tempDay!!.toInt())
                                    .toString() + "°/"+ max(it.mojiData?.forecast!![1].tempNight!!.toInt(),it.mojiData?.forecast!![1].tempDay!!.toInt()).toString()+"°")
                                getTomorrowTem(min(it.mojiData?.forecast!![2].tempNight!!.toInt(),it.mojiData?.forecast!![2].tempDay!!.toInt())
                                    .toString() + "°/"+ max(it.mojiData?.forecast!![2].tempNight!!.toInt(),it.mojiData?.forecast!![2].tempDay!!.toInt()).toString()+"°")

                                // Requires at least five AQI forecast entries even though only
                                // indices 1 and 2 are read. With fewer, all three air labels are
                                // hidden rather than cleared.
                                if(it.mojiData?.aqiForecast != null && it.mojiData?.aqiForecast!!.size >= 5){
                                    // The label lookup passes an extra argument 1, while the
                                    // colour lookup uses the single-argument form of the same
                                    // value.
                                    getTodayAir(WeatherTools.getAirQualityText(it.mojiData?.aqiForecast!![1].value,1),getAqiIndexColor(WeatherTools.getAirQualityText(it.mojiData?.aqiForecast!![1].value)))
                                    getTomorrowAir(WeatherTools.getAirQualityText(it.mojiData?.aqiForecast!![2].value,1),getAqiIndexColor(WeatherTools.getAirQualityText(it.mojiData?.aqiForecast!![2].value)))

                                }else {
                                    requireView().findViewById<TextView>(R.id.tv_today_air).visibility = View.GONE
                                    requireView().findViewById<TextView>(R.id.tv_tomorrow_air).visibility = View.GONE
                                    requireView().findViewById<TextView>(R.id.tv_air).visibility = View.GONE
                                }
                                // Unlike hf, the moji 15-day list is built whenever the forecast
                                // is non-empty, and it gets its own "15-day" titles.
                                weather15Day = ArrayList()
                                requireView().findViewById<AppCompatTextView>(R.id.tv_15day_title).setText("15日预报")
                                requireView().findViewById<TextView>(R.id.tv_15day_list_title).setText("查看15天天气")
                                for(data in it!!.mojiData?.forecast!!){
                                    var hailfMonth = Weather15DayBean()
                                    hailfMonth.time = data.predictDate
                                    hailfMonth.weekDay = DateUtils.getWeek(data.predictDate)
                                    hailfMonth.weatherText1 = data.conditionDay
                                    hailfMonth.weatherText2 = data.conditionNight
                                    // Empty or null strings become 0. A non-numeric string throws
                                    // NumberFormatException, which the outer catch handles.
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
                                // Same six-entry preview as the hf path.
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
                                getCityWeatherAir(mojiAQI?.value!!,getAqiIndexBg(WeatherTools.getAirQualityText(mojiAQI?.value!!.toInt())),getAqiIndexColor(WeatherTools.getAirQualityText(mojiAQI?.value!!.toInt())))
                            }else{
                                requireView().findViewById<TextView>(R.id.tv_city_weather_air).visibility = View.GONE
                            }
                            // Uses the first alert's content when there is one, otherwise the
                            // current condition's tips.
                            if(it!!.mojiData?.alert != null && it!!.mojiData?.alert!!.isNotEmpty()){
                                getTs(it!!.mojiData?.alert!![0].content)
                            }else {
                                getTs(mojiData?.condition?.tips)
                            }
                            //24小时天气
                            if(it!!.mojiData?.hourly != null && it!!.mojiData?.hourly!!.isNotEmpty()){
                                weather24h = ArrayList()
                                for(data in it!!.mojiData?.hourly!!){
                                    var weather24 = Weather24HBean()
                                    weather24.time = data.hour
                                    // An empty hourly temperature is shown as 0.0.
                                    weather24.tem = if (TextUtils.isEmpty(data.temp)) 0.0 else data.temp!!.toDouble()
                                    weather24.weather = data.condition
                                    weather24.windLevel = data.windlevel
                                    // windDir is asserted non-null, so one hourly entry without it
                                    // aborts the whole update.
                                    weather24.windDirection = WeatherTools.getWindDir(data.windDir!!)
                                    // Picks the day or night icon by checking that hour's
                                    // updatetime against today's sunrise and sunset. An empty icon
                                    // string becomes 0.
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
                            // String concatenation of a nullable: a missing temp is shown as
                            // "null°".
                            getTem(it!!.mojiData?.condition?.temp+"°")
                            getWeatherText(it!!.mojiData?.condition?.condition)
                            if(!TextUtils.isEmpty(it!!.mojiData?.condition?.updatetime)){
                                getWeatherMessageTime(DateUtils.dateToStr(DateUtils.strToDate(it!!.mojiData?.condition?.updatetime,"yyyy-MM-dd HH:mm:ss"),"MM月dd日 HH:mm")+ "发布")
                            }
                            //天气背景
                            if(!TextUtils.isEmpty(mojiData?.condition?.icon)) {
                                val currentResult = WeatherTools.isDay(it!!.mojiData!!.condition!!.sunRise,it!!.mojiData!!.condition!!.sunSet,it!!.mojiData!!.condition!!.updatetime,"yyyy-MM-dd HH:mm:ss")
                                when (mojiData!!.condition!!.icon!!.toInt()) {
                                    0 -> {
                                        requireView().findViewById<LinearLayout>(R.id.ll_111).background = resources.getDrawable(2131558599)
                                    }
                                    1 -> {
                                        requireView().findViewById<LinearLayout>(R.id.ll_111).background = resources.getDrawable(2131558596)
                                    }
                                    2 -> {
                                        if (currentResult) {
                                            requireView().findViewById<LinearLayout>(R.id.ll_111).background = resources.getDrawable(2131558604)
                                        } else {
                                            requireView().findViewById<LinearLayout>(R.id.ll_111).background = resources.getDrawable(2131558605)
                                        }
                                    }
                                    3 -> {
                                        requireView().findViewById<LinearLayout>(R.id.ll_111).background = resources.getDrawable(2131558597)
                                    }
                                    4 -> {
                                        if (currentResult) {
                                            requireView().findViewById<LinearLayout>(R.id.ll_111).background = resources.getDrawable(2131558606)
                                        } else {
                                            requireView().findViewById<LinearLayout>(R.id.ll_111).background = resources.getDrawable(2131558608)
                                        }
                                    }
                                    5, 6, 14, 15, 16, 17 -> {
                                        if (currentResult) {
                                            requireView().findViewById<LinearLayout>(R.id.ll_111).background = resources.getDrawable(2131558598)
                                        } else {
                                            requireView().findViewById<LinearLayout>(R.id.ll_111).background = resources.getDrawable(2131558602)
                                        }
                                    }
                                    7, 8, 9, 10, 19 -> {
                                        if (currentResult) {
                                            requireView().findViewById<LinearLayout>(R.id.ll_111).background = resources.getDrawable(2131558597)
                                        } else {
                                            requireView().findViewById<LinearLayout>(R.id.ll_111).background = resources.getDrawable(2131558601)
                                        }
                                    }
                                    13 -> {
                                        requireView().findViewById<LinearLayout>(R.id.ll_111).background = resources.getDrawable(2131558598)
                                    }
                                    18, 20, 29, 32, 35, 36, 45, 46 -> {
                                        requireView().findViewById<LinearLayout>(R.id.ll_111).background = resources.getDrawable(2131558607)
                                    }
                                    30 -> {
                                        requireView().findViewById<LinearLayout>(R.id.ll_111).background = resources.getDrawable(2131558603)
                                    }
                                    31 -> {
                                        requireView().findViewById<LinearLayout>(R.id.ll_111).background = resources.getDrawable(2131558600)
                                    }
                                    33 -> {
                                        requireView().findViewById<LinearLayout>(R.id.ll_111).background = resources.getDrawable(2131558601)
                                    }
                                    34 -> {
                                        requireView().findViewById<LinearLayout>(R.id.ll_111).background = resources.getDrawable(2131558602)
                                    }
                                }
                            }

                            // liveIndexData is replaced for each non-empty group, and getLiveIndex
                            // runs once per group. If there are several groups, the last one
                            // processed ends up in the list.
                            if(it!!.mojiData?.liveIndex != null && it!!.mojiData?.liveIndex!!.isNotEmpty()){
                                for((key,value) in it!!.mojiData?.liveIndex!!){
                                    if(value.isNotEmpty()){
                                        liveIndexData = ArrayList()
                                        for(data in value){
                                            when(data.code){
                                                5->{
                                                    addMojiData(data,2131558557)
                                                }
                                                18->{
                                                    // Codes 18 and 32 are added with a fixed title
                                                    // instead of going through addMojiData.
                                                    liveIndexData?.add(LiveIndexBean("空气污染指数",data.status,2131558503,data.desc))
                                                }
                                                26->{
                                                    addMojiData(data,2131558535)
                                                }
                                                12->{
                                                    addMojiData(data,2131558516)
                                                }
                                                14->{
                                                    addMojiData(data,2131558560)
                                                }
                                                32->{
                                                    liveIndexData?.add(LiveIndexBean("过敏指数",data.status,2131558505,data.desc))
                                                }
                                                20->{
                                                    addMojiData(data,2131558518)
                                                }

                                                21->{
                                                    addMojiData(data,2131558561)
                                                }
                                            }
                                        }
                                        getLiveIndex()
                                    }
                                }
                            }
                            // These sections are fed only from moji data. Forecast index 1 is
                            // again treated as today.
                            toAorLis(it.mojiData!!.aqi)
                            to5dayLis(it.mojiData!!.aqiForecast)
                            load15DayTemp(it.mojiData!!.forecast as MutableList<MojiForecastBean>)
                            loadCalendar(it.mojiData!!.condition!!.updatetime)
                            loadMoonSun(it.mojiData!!.forecast!![1])

                        }
                    }
                    // Reached only after a Weather value has been drawn. Early returns, the
                    // Exception branch and the catch all skip it.
                    setIsrefresh(true)
                }
            }catch (ex:Exception){
                loadingDialog?.dismiss()
                // Shows the generic service-error text. The error background and icon are not
                // changed here, so they keep their previous state.
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.ll_net_error).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_net_error).setText("服务异常，请稍后重试")
                requireView().findViewById<TextView>(R.id.tv_try_again).visibility = View.VISIBLE
            }
        })

    }
}
