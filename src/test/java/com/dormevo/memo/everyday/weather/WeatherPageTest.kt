/*
 * Robolectric tests of the weather tab. Stub servers answer in the format chosen by
 * WeatherData.provider. Each test saves a city through WTCityUtils, then open() builds
 * MainActivityMR, switches to the weather tab and waits up to 10 real seconds for the first city
 * page's view model to get data. expected() parses the stub's answer for the same place into
 * Weather, so the assertions compare the page with the data it was fed. Other tests cover the
 * no-service and offline panels, duplicate loading dialogs, and the 24-hour adapter and sun view.
 */
package com.dormevo.memo.everyday.weather

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.dormevo.memo.everyday.R
import com.dormevo.memo.everyday.TestServers
import com.dormevo.memo.everyday.cities.row
import com.dormevo.memo.everyday.ui.MainActivityMR
import com.dormevo.memo.everyday.ui.weather.HCHomeCityWeatherFragment
import com.dormevo.memo.everyday.ui.weather.HCWeather24HourAdapter
import com.dormevo.memo.everyday.ui.weather.LoadingDialog
import com.dormevo.memo.everyday.ui.weather.air.HCAirQualityActivity
import com.dormevo.memo.everyday.ui.weather.bean.AdressManagerBean
import com.dormevo.memo.everyday.ui.weather.bean.Weather
import com.dormevo.memo.everyday.ui.weather.bean.MojiForecastBean
import com.dormevo.memo.everyday.ui.weather.bean.Weather24HBean
import com.dormevo.memo.everyday.ui.weather.view.TodayMoonSunView
import com.dormevo.memo.everyday.ui.weather.utils.WTCityUtils
import com.dormevo.memo.everyday.ui.weather.utils.WeatherTools
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.nlf.calendar.Lunar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.appserver.WeatherData
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class WeatherPageTest {
    /**
     * The place the saved city names. It is passed to WeatherData.answer to rebuild what the
     * server sent.
     */
    private val form = mapOf("province" to "广东省", "city" to "深圳市", "area" to "南山区")

    @Before
    fun setUp() = TestServers.start()

    @After
    fun tearDown() {
        TestServers.stop()
        // Puts the default provider back, so an hf test does not change the next test's answers.
        WeatherData.provider = "moji"
    }

    private fun save(province: String, city: String, area: String) =
        WTCityUtils.insertCity(AdressManagerBean(city, "440305").apply { this.province = province; district = area })

    /** The weather tab of the app, its first city page once the server has answered (or given up). */
    private fun open(answered: Boolean = true): HCHomeCityWeatherFragment {
        val main = Robolectric.buildActivity(MainActivityMR::class.java).setup().get()
        main.findViewById<View>(R.id.ll_two).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The first child fragment of the weather fragment is the first city page.
        val page = main.weatherFragment!!.childFragmentManager.fragments.first() as HCHomeCityWeatherFragment
        val end = System.currentTimeMillis() + 10000
        // Polls with real sleeps and idles until the view model has data or 10 s pass. With
        // answered false, it returns at once.
        while (answered && page.mViewModel.weatherData.value == null && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return page
    }

    private fun text(page: HCHomeCityWeatherFragment, id: Int) = page.requireView().findViewById<TextView>(id).text.toString()
    private fun count(page: HCHomeCityWeatherFragment, id: Int) = page.requireView().findViewById<RecyclerView>(id).adapter!!.itemCount

    /** The answer the stub gives for the place now, as the app reads it. */
    private fun expected(): Weather = Gson().fromJson(JsonParser.parseString(WeatherData.answer(form)).asJsonObject["data"], Weather::class.java)

    /** A Fahrenheit value as its nearest whole °C. */
    private fun c(f: Double) = Math.round((f - 32) / 1.8).toInt()

    /** Shows the trend chart and draws the whole page, charts included. */
    private fun draw(page: HCHomeCityWeatherFragment) {
        // tv_trend shows the chart view, which has to be visible before drawing covers it.
        page.requireView().findViewById<View>(R.id.tv_trend).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, page.requireView().findViewById<View>(R.id.weather15DayView).visibility)
        val root = page.requireView()
        // Drawing into a bitmap runs every view's onDraw. The test fails if any of them throws.
        root.draw(Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)))
    }

    @Test
    fun hfAnswerDrawsThePageAndSavesTheCitySummary() {
        WeatherData.provider = "hf"
        save("广东省", "深圳市", "南山区")
        val page = open()
        val hf = expected().hfData!!
        val today = hf.forecastsDaily!!.dailyForecasts!![0].temperature!!
        // The current temperature is truncated to a whole number, not rounded.
        assertEquals("${hf.currentconditions!![0].temperature!!.metric!!.value.toInt()}°", text(page, R.id.tv_city_weather_tem))
        assertEquals("${c(today.minimum!!.value)}°/${c(today.maximum!!.value)}°", text(page, R.id.tv_today_tem))
        assertEquals("10日预报", text(page, R.id.tv_15day_title))
        // Six rows are shown, even though the title says 10 days.
        assertEquals(6, count(page, R.id.rv15Day))
        val rows = page.requireView().findViewById<RecyclerView>(R.id.rv15Day)
        hf.forecastsDaily!!.dailyForecasts!!.take(6).forEachIndexed { i, day ->
            val t = day.temperature!!
            val row = rows.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<TextView>(R.id.weather_adapter_15_day_tem)
            assertEquals("${c(t.minimum!!.value)}~${c(t.maximum!!.value)}°", row.text.toString())
        }
        assertEquals(8, count(page, R.id.rcv_live_index))
        // The first life-index item opens a dialog with today's range, using a full-width tilde.
        page.requireView().findViewById<RecyclerView>(R.id.rcv_live_index).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("${c(today.minimum!!.value)}～${c(today.maximum!!.value)}°", dialog.findViewById<TextView>(R.id.weather_dialog_alpha_tem).text.toString())
        dialog.dismiss()
        val badge = page.requireView().findViewById<TextView>(R.id.tv_city_weather_air)
        assertEquals(hf.airquality!!.index.toString(), badge.text.toString())
        // The badge colour comes from the same WeatherTools mapping as the index.
        assertEquals(WeatherTools.getAqiIndexColor(hf.airquality!!.index), badge.currentTextColor)
        // The badge opens the air screen with this page's data.
        badge.performClick()
        // Built from the intent that the badge started, so the air screen gets this page's data.
        val air = Robolectric.buildActivity(HCAirQualityActivity::class.java, shadowOf(page.requireActivity()).nextStartedActivity).setup().get()
        assertEquals(badge.text.toString(), air.findViewById<TextView>(R.id.tv_count).text.toString())
        val saved = WTCityUtils.selectCitys[0]
        // Saving the summary sets the first city's type to 1, its icon and its range.
        assertEquals(1, saved.type)
        assertEquals(hf.currentconditions!![0].weatherIcon, saved.iconId)
        assertEquals("${c(today.minimum!!.value)}°～${c(today.maximum!!.value)}°", saved.weatherRange)
        draw(page)
    }

    @Test
    fun mojiAnswerDrawsThePageWithTheLunarRow() {
        WeatherData.provider = "moji"
        save("广东省", "深圳市", "南山区")
        val page = open()
        val moji = expected().mojiData!!
        // The page treats forecast entry 1 as today.
        val today = moji.forecast!![1]
        // The day and night temperatures are ordered before being shown, since either one may be
        // the lower.
        val low = minOf(today.tempDay!!.toInt(), today.tempNight!!.toInt())
        val high = maxOf(today.tempDay!!.toInt(), today.tempNight!!.toInt())
        assertEquals(moji.condition!!.temp + "°", text(page, R.id.tv_city_weather_tem))
        assertEquals("$low°/$high°", text(page, R.id.tv_today_tem))
        assertEquals("15日预报", text(page, R.id.tv_15day_title))
        // Counts the days whose daytime condition contains the rain character.
        assertEquals("${moji.forecast!!.count { it.conditionDay!!.contains("雨") }}天有雨", text(page, R.id.tv_rain_jiang))
        assertEquals(5, count(page, R.id.rcv_day_quality))
        assertEquals(8, count(page, R.id.rcv_live_index))
        // The saved range uses a different format from the one shown on the page.
        assertEquals("$low~/$high°", WTCityUtils.selectCitys[0].weatherRange)

        // The lunar date comes from the condition's update time, not from the device clock.
        val lunar = Lunar.fromDate(SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(moji.condition!!.updatetime!!))
        assertEquals(lunar.monthInChinese + "月" + lunar.dayInChinese, text(page, R.id.tv_lunarDay))
        // At most three entries, joined by spaces, with a fallback word when the list is empty.
        assertEquals(lunar.dayYi.take(3).joinToString(" ").ifEmpty { "无" }, text(page, R.id.tv_dayyi))
        assertEquals(lunar.dayJi.take(3).joinToString(" ").ifEmpty { "无" }, text(page, R.id.tv_dayji))
        draw(page)
    }

    @Test
    fun aPlaceOutsideTheServiceShowsItsPanelAndTheServerMessage() {
        // A place the stub does not serve, with an empty area.
        save("火星省", "火星市", "")
        val page = open()
        assertEquals(View.VISIBLE, page.requireView().findViewById<View>(R.id.ll_net_error).visibility)
        assertEquals("抱歉，该地区不在服务范围内，请重新选择地区", text(page, R.id.tv_net_error).trim())
        assertEquals("暂不支持该地区的天气查询", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun withoutNetworkThePanelOffersARetryThatLoads() {
        save("广东省", "深圳市", "南山区")
        val cm = ApplicationProvider.getApplicationContext<Context>().getSystemService(ConnectivityManager::class.java)
        val network = cm.activeNetworkInfo
        shadowOf(cm).setActiveNetworkInfo(null)
        // Offline there is no answer, so open() must not wait.
        val page = open(answered = false)
        assertEquals(View.VISIBLE, page.requireView().findViewById<View>(R.id.ll_net_error).visibility)
        assertEquals("当前网络不可用 试试看刷新页面", text(page, R.id.tv_net_error))
        assertEquals("网络不可用", ShadowToast.getTextOfLatestToast())

        shadowOf(cm).setActiveNetworkInfo(network)
        // Retrying after the network is back loads the page and swaps the panel for the content.
        page.requireView().findViewById<View>(R.id.tv_try_again).performClick()
        val end = System.currentTimeMillis() + 10000
        while (page.mViewModel.weatherData.value == null && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(View.VISIBLE, page.requireView().findViewById<View>(R.id.refreshLayout).visibility)
        assertEquals(View.GONE, page.requireView().findViewById<View>(R.id.ll_net_error).visibility)
    }

    @Test
    fun aSecondFetchClosesTheFirstLoadingDialog() {
        save("广东省", "深圳市", "南山区")
        val page = open()
        val retry = page.requireView().findViewById<View>(R.id.tv_try_again)
        retry.performClick()
        val first = ShadowDialog.getLatestDialog()
        // A second retry before the first finishes shows its own LoadingDialog.
        retry.performClick()
        val second = ShadowDialog.getLatestDialog()
        assertTrue(first is LoadingDialog && second is LoadingDialog && first !== second)
        val end = System.currentTimeMillis() + 10000
        // Waits for the second dialog to close. The first must be closed as well, not left
        // showing.
        while (second.isShowing && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertFalse(second.isShowing)
        assertFalse(first.isShowing)
    }

    @Test
    fun aHourRowThatShowedNowLosesItsWhiteText() {
        val a = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The adapter is tested on its own, in a plain activity.
        val adapter = HCWeather24HourAdapter()
        val list = RecyclerView(a).apply { layoutManager = LinearLayoutManager(a); this.adapter = adapter }
        val now = SimpleDateFormat("HH").format(Date()).toInt()
        // Hours are two digits and wrap at 24, so with now at 22, now + 3 gives "01".
        fun hour(type: Int, h: Int) = Weather24HBean().apply { this.type = type; time = "%02d".format(h % 24) }
        // Both row types must show "现在" for the current hour.
        for (type in 1..2) {
            adapter.setList(listOf(hour(type, now)))
            assertEquals("现在", list.row(0).findViewById<TextView>(R.id.weather_adapter_24_hour_time).text.toString())
            adapter.setList(listOf(hour(type, now + 3)))
            // The same row is rebound for a later hour. It must not keep the white text set for
            // "now".
            assertNotEquals(Color.WHITE, list.row(0).findViewById<TextView>(R.id.weather_adapter_24_hour_time).currentTextColor)
        }
    }

    @Test
    fun theSunArcDrawsInTheFirstMinutesAfterSunrise() {
        val view = TodayMoonSunView(Robolectric.buildActivity(Activity::class.java).setup().get())
        val f = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val now = System.currentTimeMillis()
        // Sunrise one minute ago and sunset 12 hours (43200000 ms) from now put the sun at the
        // very start of its arc.
        view.setMoonSun(MojiForecastBean().apply { sunrise = f.format(Date(now - 60000)); sunset = f.format(Date(now + 43200000)) })
        // The test passes if drawing does not throw.
        view.draw(Canvas(Bitmap.createBitmap(1080, 600, Bitmap.Config.ARGB_8888)))
    }
}
