/*
 * Checks the saved-city manager screen against the shared WTCityUtils store, which setUp fills
 * with a located city and two saved cities before each test. Each test builds
 * HCCityManagerActivity and may switch it into edit mode first. It then drives rows through the
 * row helper and asserts on the store's order and flags, on toasts, or on the MessageEvent the
 * screen posts after it closes. The Events collector is registered before each test and
 * unregistered after it, so events.got holds only that test's messages.
 */
package com.dormevo.memo.everyday.cities

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dormevo.memo.everyday.R
import com.dormevo.memo.everyday.ui.weather.adress.HCCityManagerActivity
import com.dormevo.memo.everyday.ui.weather.bean.CityBean
import com.dormevo.memo.everyday.ui.weather.utils.WTCityUtils
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import com.yanzhenjie.recyclerview.touch.DefaultItemTouchHelper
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
class CityManagerTest {
    private lateinit var events: Events

    /** Saved: 南山 (location), 北京, 上海 (default). */
    @Before
    fun setUp() {
        events = Events().register()
        // The located city is expected at index 0, ahead of the cities inserted later, and every
        // order assertion relies on that.
        WTCityUtils.updateLocation(CityBean().apply { state = 1; code = "440305" })
        WTCityUtils.insertCity(city("北京市", "110100", "北京市"))
        WTCityUtils.insertCity(city("上海市", "310100", "上海市"))
        // Index 2 is 上海 only because of the insertion order above; reordering these lines changes
        // which city becomes the default.
        WTCityUtils.updateCity(WTCityUtils.selectCitys[2])
    }

    @After
    fun tearDown() = events.unregister()

    private fun open(edit: Boolean): Pair<HCCityManagerActivity, RecyclerView> {
        val a = Robolectric.buildActivity(HCCityManagerActivity::class.java).setup().get()
        // Edit mode is entered through the same button a user taps, before any row is touched.
        if (edit) a.findViewById<View>(R.id.tv_edit).performClick()
        return a to a.findViewById(R.id.recycler_city)
    }

    private fun codes() = WTCityUtils.selectCitys.map { it.code }

    @Test
    fun listShowsCitiesAndTapShowsPage() {
        // Changes 北京's entry in place and writes it back so that its row shows the weather range.
        val beijing = WTCityUtils.selectCitys[1].apply { type = 2; iconId = 1; weatherRange = "5~/15°" }
        WTCityUtils.updateCityBean(beijing, true)
        val (a, list) = open(false)
        assertEquals(View.VISIBLE, list.row(0).findViewById<View>(R.id.iv_city_location).visibility)
        assertEquals("南山区", list.row(0).findViewById<TextView>(R.id.tv_city_name).text.toString())
        assertTrue(list.row(1).findViewById<View>(R.id.item_city_left).isSelected)
        assertFalse(list.row(2).findViewById<View>(R.id.item_city_left).isSelected)
        assertEquals("5~/15°", list.row(1).findViewById<TextView>(R.id.tv_city_weather_range).text.toString())
        list.row(1).findViewById<View>(R.id.item_city_click).performClick()
        // Tapping a row closes the manager, and the event arrives only after the main looper
        // advances 100 ms.
        assertTrue(a.isFinishing)
        idle(100)
        // Using single() also proves that exactly one message other than "up" was posted.
        assertEquals(beijing.cityId, events.got.single().code)
        assertEquals("city_select", events.got.single().login)
    }

    @Test
    fun deleteRules() {
        val (_, list) = open(true)
        // Row 0 is the located city and row 2 the default one; both refuse deletion with a toast,
        // and only row 1 is removed.
        list.row(0).findViewById<View>(R.id.btn_edit).performClick()
        assertEquals("不能删除定位城市", ShadowToast.getTextOfLatestToast())
        list.row(2).findViewById<View>(R.id.btn_edit).performClick()
        assertEquals("不能删除默认城市", ShadowToast.getTextOfLatestToast())
        list.row(1).findViewById<View>(R.id.btn_edit).performClick()
        assertEquals(listOf("440305", "310100"), codes())

        // Replaces citys with a lone city so the last-city rule is reached; afterwards the store
        // still reports that one code.
        WTCityUtils.citys = mutableListOf(city("北京市", "110100", "北京市"))
        open(true).second.row(0).findViewById<View>(R.id.btn_edit).performClick()
        assertEquals("城市不能为空", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("110100"), codes())
    }

    @Test
    fun setDefaultIsToldOnBack() {
        val (a, list) = open(true)
        // Only row 1 ends up default, and the change is reported when back is pressed, not when
        // the button is tapped.
        list.row(1).findViewById<View>(R.id.set_default).performClick()
        assertEquals(listOf(false, true, false), WTCityUtils.selectCitys.map { it.isDefault })
        assertEquals("已为默认城市", list.row(1).findViewById<TextView>(R.id.set_default).text.toString())
        a.onBackPressed()
        idle(100)
        assertEquals(WTCityUtils.selectCitys[1].cityId, events.got.single().code)
        assertEquals("city_select", events.got.single().login)
    }

    @Test
    fun dragReordersAllButFirstRow() {
        val (a, list) = open(true)
        // Reads SwipeRecyclerView's private item touch helper by reflection so the move listener
        // can be called directly instead of simulating a drag gesture.
        val helper = SwipeRecyclerView::class.java.getDeclaredField("mItemTouchHelper").apply { isAccessible = true }
            .get(list) as DefaultItemTouchHelper
        // Calling row(i) forces a layout so the view holder exists before it is fetched.
        val holder = { i: Int -> list.row(i); list.findViewHolderForAdapterPosition(i)!! }
        // Moving the located row 0 is refused, while moving row 1 onto row 2 swaps 北京 and 上海 in
        // the store.
        assertFalse(helper.onItemMoveListener.onItemMove(holder(0), holder(1)))
        assertTrue(helper.onItemMoveListener.onItemMove(holder(1), holder(2)))
        assertEquals(listOf("440305", "310100", "110100"), codes())
        a.onBackPressed()
        idle(100)
        // A reorder is reported as city_select_change rather than city_select.
        assertEquals("city_select_change", events.got.single().login)
    }
}
