package com.dormevo.memo.everyday.ui.weather

import android.widget.ImageView
import android.widget.TextView
import com.dormevo.memo.everyday.R
import com.dormevo.memo.everyday.ui.base.MRBaseVMFragment
import com.dormevo.memo.everyday.ui.weather.bean.AdressManagerBean
import com.dormevo.memo.everyday.ui.weather.bean.MojiForecastBean
import com.dormevo.memo.everyday.ui.weather.view.MarqueeTextView
import com.dormevo.memo.everyday.ui.weather.view.TodayMoonSunView
import com.dormevo.memo.everyday.vm.WeatherViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

class HCHomeCityWeatherFragment : MRBaseVMFragment<WeatherViewModel>() {

    /**
     * Stays 0 unless getInstance supplies another value.
     */
    private var type = 0

    private  var addressManagerBean: AdressManagerBean? = null

    companion object {
        /**
         * Fields are assigned on the new instance with apply. A null bean, or a null province,
         * city or district in it, leaves that field as an empty string, so later code never sees
         * null for these three.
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

    private var loadingDialog: LoadingDialog? = null

    override fun setLayoutResId(): Int {
        return 2131492960
    }

    override fun initData() {
        init(true)
    }

    override fun onResume() {
        super.onResume()
    }

    var isInitView = false

    var isrefresh = false

    var toolBarPositionY = 0

    var weather15dayAdapter: HCWeather15DayAdapter? = null

    /**
     * Koin's getViewModel resolves a WeatherViewModel tied to this fragment's lifecycle.
     */
    override fun initVM(): WeatherViewModel = getViewModel()

    private var province = ""

    private var city = ""

    private var district = ""

    /**
     * requireView() throws IllegalStateException when the view is not created or already
     * destroyed, so this and the other setters must run only while the view exists.
     */
    private fun getTem(tem: String) {
        requireView().findViewById<TextView>(R.id.tv_city_weather_tem).text = tem
    }

    private fun getWeatherText(text: String) {
        requireView().findViewById<TextView>(R.id.tv_city_weather_text).text = text
    }

    private fun getWeatherMessageTime(time: String) {
        requireView().findViewById<TextView>(R.id.tv_city_weather_message_time)
                .text = time
    }

    private fun getTs(ts: String) {
        requireView().findViewById<MarqueeTextView>(R.id.tv_headline)
                .text = ts
    }

    private fun getTodayWeatherIcon(res: Int) {
        requireView().findViewById<ImageView>(R.id.iv_today_weather).setImageResource(res)
    }

    private fun getTodayTem(text: String) {
        requireView().findViewById<TextView>(R.id.tv_today_tem).text = text
    }

    private fun getTodayWeather(text: String) {
        requireView().findViewById<TextView>(R.id.tv_today_weather).text = text
    }

    private fun getTomorrowWeatherIcon(res: Int) {
        requireView().findViewById<ImageView>(R.id.iv_tomorrow_weather).setImageResource(res)
    }

    private fun getTomorrowTem(text: String) {
        requireView().findViewById<TextView>(R.id.tv_tomorrow_tem).text = text
    }

    private fun getTomorrowWeather(text: String) {
        requireView().findViewById<TextView>(R.id.tv_tomorrow_weather).text = text
    }

    /**
     * The whole forecast bean goes to TodayMoonSunView, which picks out the values it draws.
     */
    private fun loadMoonSun(datax: MojiForecastBean) {
        requireView().findViewById<TodayMoonSunView>(R.id.todayMoonSunView)
            .setMoonSun(datax)
    }


    private fun sunRise(sunrise: String) {
    }

    private fun sunSet(sunset: String) {
    }


}
