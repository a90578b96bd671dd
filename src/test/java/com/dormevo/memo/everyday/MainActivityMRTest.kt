/*
 * Checks MainActivityMR's bottom tabs under Robolectric. Tapping a tab container shows its
 * fragment, hides the previous one and recolours the labels, and each fragment is created once and
 * then reused. The tests also cover recreation and the two-press back exit.
 */
package com.dormevo.memo.everyday

import android.os.Looper
import android.widget.LinearLayout
import android.widget.TextView
import com.dormevo.memo.everyday.ui.MainActivityMR
import com.dormevo.memo.everyday.ui.clock.ClockFragment
import com.dormevo.memo.everyday.ui.rc.fragment.ScheduleFragment
import com.dormevo.memo.everyday.ui.tax.TaxFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityMRTest {
    /**
     * Built up to the resumed state as each test instance is created, so every test starts on a
     * fresh home tab.
     */
    private val screen = Robolectric.buildActivity(MainActivityMR::class.java).setup()
    private val main get() = screen.get()

    private fun tap(id: Int) {
        main.findViewById<LinearLayout>(id).performClick()
        // Fragment transactions commit asynchronously, so the main looper is drained before
        // fragments or colours are inspected.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun color(id: Int) = main.findViewById<TextView>(id).currentTextColor

    @Test
    fun tabsSwitchKeepTheirFragmentsAndHighlightTheTappedOne() {
        val selected = main.resources.getColor(R.color.color_tab_selected)
        val home = main.homeFragment!!
        assertTrue(home is ScheduleFragment && home.isVisible)
        assertEquals(selected, color(R.id.tv_one))

        tap(R.id.ll_three)
        val clock = main.clockFragment!!
        assertTrue(clock is ClockFragment && clock.isVisible)
        assertTrue(home.isHidden)
        assertEquals(selected, color(R.id.tv_three))
        assertEquals(main.resources.getColor(R.color.color_tab_normal), color(R.id.tv_one))

        tap(R.id.ll_five)
        assertTrue(main.mineFragment is TaxFragment && main.mineFragment!!.isVisible)
        assertTrue(clock.isHidden)

        tap(R.id.ll_one)
        assertSame(home, main.homeFragment)
        assertTrue(home.isVisible && main.mineFragment!!.isHidden)
        // Visiting home, clock and mine leaves exactly three fragments in frame_layout, which
        // shows that returning to a tab reuses its fragment.
        assertEquals(3, main.supportFragmentManager.fragments.count { it.id == R.id.frame_layout })
    }

    @Test
    fun recreationTakesUpTheRestoredFragmentsAndShowsHome() {
        tap(R.id.ll_three)
        screen.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        // After recreate, only the two fragments that existed before are in the container; home is
        // shown and the restored clock stays hidden.
        assertEquals(2, main.supportFragmentManager.fragments.count { it.id == R.id.frame_layout })
        assertTrue(main.homeFragment!!.isVisible && main.clockFragment!!.isHidden)
        screen.close()
    }

    @Test
    fun oneBackPromptsAndASecondWithinTwoSecondsExits() {
        main.onBackPressed()
        assertFalse(main.isFinishing)
        assertEquals("请再按一次退出程序", ShadowToast.getTextOfLatestToast())
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }
}
