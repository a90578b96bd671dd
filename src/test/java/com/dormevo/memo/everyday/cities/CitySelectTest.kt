/*
 * Exercises each way HCCitySelectActivity adds a city: search, the hot-city grid, the
 * level-by-level picker and locating, along with its limits and failure messages. Every successful
 * path ends in the same check: the city lands in WTCityUtils, the main screen is started, and
 * after 100 ms a city_select MessageEvent carries the saved city's id. Locating goes through the
 * process-wide WTLocationUtils, which setUp resets so observers from earlier tests do not receive
 * this test's results. Permissions, GPS and network state are set through Robolectric shadows
 * before the screen acts.
 */
package com.dormevo.memo.everyday.cities

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.location.LocationManager
import android.net.ConnectivityManager
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dormevo.memo.everyday.R
import com.dormevo.memo.everyday.ui.MainActivityMR
import com.dormevo.memo.everyday.ui.weather.adress.HCCityLevelQueryFragment
import com.dormevo.memo.everyday.ui.weather.adress.HCCitySelectActivity
import com.dormevo.memo.everyday.ui.weather.adress.HCHotCityFragment
import com.dormevo.memo.everyday.ui.weather.adress.dialog.HCLocationDialog
import com.dormevo.memo.everyday.ui.weather.adress.dialog.HCRequestLocationPermissionDialog
import com.dormevo.memo.everyday.ui.weather.bean.AdressBean
import com.dormevo.memo.everyday.ui.weather.utils.WTCityUtils
import com.dormevo.memo.everyday.ui.weather.utils.WTLocationUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CitySelectTest {
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()
    private lateinit var events: Events
    /**
     * Grants these three permissions through the shadow application so locating can proceed
     * without a system prompt.
     */
    private val locationPermissions = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS)

    @Before
    fun setUp() {
        // The collector is registered before the location reset so that no message from this test
        // is missed.
        events = Events().register()
        resetLocation()
    }

    @After
    fun tearDown() = events.unregister()

    private fun open(): HCCitySelectActivity = Robolectric.buildActivity(HCCitySelectActivity::class.java).setup().get()

    private fun search(a: HCCitySelectActivity, text: String): RecyclerView {
        // The result list is read straight after setText with no looper drain, so the search is
        // expected to react synchronously to the text change.
        a.findViewById<EditText>(R.id.etAddress).setText(text)
        return a.findViewById(R.id.rvSearchAddress)
    }

    /** The city is saved, the app goes back to the main screen, and its page is asked to show. */
    private fun assertAdded(a: HCCitySelectActivity, code: String) {
        // single() fails if the code was saved twice or not at all.
        val saved = WTCityUtils.selectCitys.single { it.code == code }
        assertEquals(MainActivityMR::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        // The city_select event is posted with a delay, so the looper is advanced 100 ms before
        // the last event is read.
        idle(100)
        assertEquals("city_select", events.got.last().login)
        assertEquals(saved.cityId, events.got.last().code)
    }

    @Test
    fun searchAddsCity() {
        val a = open()
        val list = search(a, "市")
        // A bare 市 is refused with a hint instead of being searched.
        assertEquals("请输入具体城市名称", ShadowToast.getTextOfLatestToast())
        search(a, "")
        assertEquals(View.GONE, list.visibility)
        search(a, "无此地名")
        // A search with no match keeps the list and shows the adapter's empty view.
        assertTrue((list.adapter as BaseQuickAdapter<*, *>).hasEmptyView())
        search(a, "南山")
        assertEquals(View.VISIBLE, list.visibility)
        list.row(0).performClick()
        assertEquals("南山区", WTCityUtils.selectCitys[0].district)
        assertAdded(a, "440305")
    }

    @Test
    fun tenCitiesAndDuplicatesAreRefused() {
        // Pre-saves the city the 南山 search returns first, so the add is refused as a duplicate.
        WTCityUtils.insertCity(city("深圳市", "440305", "广东省", "南山区"))
        search(open(), "南山").row(0).performClick()
        assertEquals("当前城市已存在", ShadowToast.getTextOfLatestToast())
        // Nine more codes bring the store to ten, the cap checked below.
        listOf("110100", "310100", "120100", "500100", "330100", "320100", "420100", "510100", "610100")
            .forEach { WTCityUtils.insertCity(city("某市", it, "某省")) }
        // A fresh screen is opened so that shadowOf(a) sees only the intents this attempt starts.
        val a = open()
        search(a, "福田").row(0).performClick()
        assertEquals("最多只能添加10个城市", ShadowToast.getTextOfLatestToast())
        assertEquals(10, WTCityUtils.selectCitys.size)
        // A refused add starts no activity.
        assertEquals(null, shadowOf(a).nextStartedActivity)
    }

    @Test
    fun hotCityIsAdded() {
        val a = open()
        // Drains the looper so the paged fragments attach before they are looked up.
        idle()
        // Exactly one hot-city fragment is expected on the first page.
        val hot = a.supportFragmentManager.fragments.filterIsInstance<HCHotCityFragment>().single()
        val grid = hot.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        grid.row(0).performClick()
        assertEquals("北京市", WTCityUtils.selectCitys.single().city)
        assertAdded(a, "110100")
    }

    @Test
    fun pickerAddsDistrictAndGoesBackOneLevel() {
        val a = open()
        // Jumps to the picker page without animation, and the idle that follows creates its
        // fragment.
        a.findViewById<ViewPager2>(R.id.vpSelectAddress).setCurrentItem(1, false)
        idle()
        val picker = a.supportFragmentManager.fragments.filterIsInstance<HCCityLevelQueryFragment>().single()
        val list = picker.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        fun pick(name: String) {
            // Calls the adapter's click listener directly with the row found by name, which avoids
            // laying out rows.
            @Suppress("UNCHECKED_CAST") val adapter = list.adapter as BaseQuickAdapter<AdressBean, *>
            val pos = adapter.data.indexOfFirst { it.name == name }
            adapter.getOnItemClickListener()!!.onItemClick(adapter, list, pos)
            Thread.sleep(1000) // the picker takes one tap a second
        }
        pick("广东省")
        pick("广州市")
        val info = picker.requireView().findViewById<TextView>(R.id.tvAddressInfo)
        // The picked levels are joined by 、. Going back one level drops 广州市 and keeps the trailing
        // separator.
        assertEquals("广东省、广州市", info.text.toString())
        picker.requireView().findViewById<View>(R.id.tvGoBackUpOneLevel).performClick()
        assertEquals("广东省、", info.text.toString())
        pick("深圳市")
        pick("南山区")
        // Only the district tap saves a city; the province and city taps just descend a level.
        val saved = WTCityUtils.selectCitys.single()
        assertEquals(listOf("广东省", "深圳市", "南山区"), listOf(saved.province, saved.city, saved.district))
        assertAdded(a, "440305")
    }

    @Test
    fun locateMeAsksPermissionAndKeepsLocatedCity() {
        // Seeds the location preferences; the city asserted below, 440305/南山区, matches these
        // values.
        app.getSharedPreferences("amap_location", Context.MODE_PRIVATE).edit().putString("province", "广东省")
            .putString("city", "深圳市").putString("district", "南山区").putString("adcode", "440305").commit()
        // A saved 北京 exists before locating, yet the located city must still end up first.
        WTCityUtils.insertCity(city("北京市", "110100", "北京市"))
        val screen = Robolectric.buildActivity(HCCitySelectActivity::class.java).setup()
        val a = screen.get()
        a.findViewById<View>(R.id.tvStartLocation).performClick()
        idle()
        val ask = a.supportFragmentManager.fragments.filterIsInstance<HCRequestLocationPermissionDialog>().single()
        // Confirming the explanation dialog makes the screen request the permissions through
        // RxPermissions.
        ask.requireView().findViewById<View>(R.id.tv_start).performClick()
        shadowOf(app).grantPermissions(*locationPermissions)
        val asked = shadowOf(a).lastRequestedPermission
        (a.supportFragmentManager.findFragmentByTag("RxPermissions") as RxPermissions.PermissionsFragment)
            .onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
        idle()
        val first = WTCityUtils.selectCitys[0]
        assertTrue(first.isLocation)
        assertEquals("440305", first.code)
        assertEquals("南山区", a.findViewById<TextView>(R.id.tvLocationFailed).text.toString())
        // A successful locate also returns to the main screen.
        assertEquals(MainActivityMR::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        // Locating the same place again changes nothing.
        assertEquals(2, WTCityUtils.updateLocation(WTLocationUtils.instance.city))

        // The finished screen is no longer told of location results, such as a later failure with GPS off.
        screen.pause().stop().destroy()
        app.getSharedPreferences("amap_location", Context.MODE_PRIVATE).edit().clear().commit()
        // Forces the next locate to fail, so any observer still attached would receive a failure
        // result.
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        WTLocationUtils.instance.startLocation()
        idle()
        assertEquals(0, WTLocationUtils.instance.countObservers())
    }

    @Test
    fun aCityAddedFromTheOpenWeatherTabShowsThereOnItsPage() {
        // The main screen is kept as a controller so a new intent can be delivered to the same
        // instance later.
        val home = Robolectric.buildActivity(MainActivityMR::class.java).setup()
        val main = home.get()
        // Switches to the weather tab; with no saved city it is expected to show the network-error
        // panel.
        main.findViewById<View>(R.id.ll_two).performClick()
        idle()
        val weather = main.weatherFragment!!.requireView()
        val panel = weather.findViewById<View>(R.id.ll_net_error)
        assertEquals(View.VISIBLE, panel.visibility)

        val a = open()
        search(a, "南山").row(0).performClick()
        val next = shadowOf(a).nextStartedActivity
        // The intent clears the screens above the main screen, whose launch mode keeps it instead of building another.
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, next.resolveActivityInfo(main.packageManager, 0).launchMode)
        // Delivers the intent to the existing main activity instead of building a new one,
        // mirroring what clear-top with singleTask does on a device.
        home.newIntent(next)
        idle(100)
        assertTrue(main.weatherFragment!!.isVisible)
        assertEquals("南山区", weather.findViewById<TextView>(R.id.tvHeadAddress).text.toString())
        // The new city gives the weather pager exactly one page, and the error panel goes away.
        assertEquals(1, weather.findViewById<ViewPager>(R.id.viewpager).childCount)
        assertEquals(View.GONE, panel.visibility)
        // Tearing the main screen down stops its weather tab from outliving this test.
        home.pause().stop().destroy()
    }

    @Test
    fun failedLocationTellsWhy() {
        shadowOf(app).grantPermissions(*locationPermissions)
        val lm = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // Each case opens a fresh screen so that its label and dialogs come only from that
        // attempt.
        var a = open()
        a.findViewById<View>(R.id.tvStartLocation).performClick()
        idle()
        // With permission and GPS on but no location stored, the attempt fails generically and
        // nothing is saved.
        assertEquals("定位失败", a.findViewById<TextView>(R.id.tvLocationFailed).text.toString())
        assertTrue(WTCityUtils.selectCitys.isEmpty())

        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        a = open()
        a.findViewById<View>(R.id.tvStartLocation).performClick()
        idle()
        // With GPS off, the reason is shown and the same dialog type offers the settings page
        // instead.
        assertEquals("GPS未打开", a.findViewById<TextView>(R.id.tvLocationFailed).text.toString())
        val settings = a.supportFragmentManager.fragments.filterIsInstance<HCRequestLocationPermissionDialog>().single()
        settings.requireView().findViewById<View>(R.id.tv_start).performClick()
        // The location settings are opened for a result, so the screen can act on the user's
        // return.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(a).nextStartedActivityForResult.intent.action)

        // Removing the active network makes the next attempt report the missing connection.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        a = open()
        a.findViewById<View>(R.id.tvStartLocation).performClick()
        idle()
        assertEquals("无网络连接", a.findViewById<TextView>(R.id.tvLocationFailed).text.toString())
        // No failed attempt in this test adds a located city.
        assertFalse(WTCityUtils.selectCitys.any { it.isLocation })
    }

    @Test
    fun locationDialogClosesItselfWhileTheAppIsInTheBackground() {
        val screen = Robolectric.buildActivity(HCCitySelectActivity::class.java).setup()
        val a = screen.get()
        // Shows the dialog directly, then marks it failed so it is in the state that closes
        // itself.
        a.showLocationDialog()
        idle()
        a.supportFragmentManager.fragments.filterIsInstance<HCLocationDialog>().single().setState(HCLocationDialog.TYPE_FAILED)
        // The screen is paused and stopped before the wait, so the dismissal has to work while it
        // is in the background.
        screen.pause().stop()
        // Waits 1.5 s of real time, then drains the looper; the dialog must be gone afterwards.
        Thread.sleep(1500)
        idle()
        assertTrue(a.supportFragmentManager.fragments.none { it is HCLocationDialog })
        screen.destroy()
    }
}
