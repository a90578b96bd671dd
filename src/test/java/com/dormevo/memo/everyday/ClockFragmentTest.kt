/*
 * Drives the water check-in tab of MainActivityMR under Robolectric, with RxJava's computation
 * scheduler replaced by a TestScheduler so countdowns advance only when the test moves virtual
 * time. Each test opens the tab by tapping ll_three and taps ll_water_btn. It then flushes both
 * the scheduler and the main looper before reading texts. Stored state lives in MmkvUtil under
 * "water", "waterValue" and "waterTime", which tests preset to model earlier days or cups already
 * drunk.
 */
package com.dormevo.memo.everyday

import android.os.Looper
import android.widget.LinearLayout
import android.widget.TextView
import com.dormevo.memo.everyday.ui.MainActivityMR
import com.dormevo.memo.everyday.utils.MmkvUtil
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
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
import java.time.Duration
import java.util.concurrent.TimeUnit

/** The water tab, opened through the main screen's third tab. */
@RunWith(RobolectricTestRunner::class)
class ClockFragmentTest {
    private val time = TestScheduler()

    /**
     * Installed before each test, so any use of the computation scheduler during the test gets the
     * virtual-time one; tearDown resets all RxJava hooks.
     */
    @Before
    fun setUp() = RxJavaPlugins.setComputationSchedulerHandler { time }

    @After
    fun tearDown() = RxJavaPlugins.reset()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun openWaterTab(): MainActivityMR {
        val main = Robolectric.buildActivity(MainActivityMR::class.java).setup().get()
        main.findViewById<LinearLayout>(R.id.ll_three).performClick()
        idle()
        return main
    }

    private fun text(main: MainActivityMR, id: Int) = main.findViewById<TextView>(id).text.toString()

    private fun checkIn(main: MainActivityMR) {
        main.findViewById<LinearLayout>(R.id.ll_water_btn).performClick()
        // triggerActions runs work due at the current virtual time without moving the clock; idle
        // then runs whatever that work posted to the main looper.
        time.triggerActions()
        idle()
    }

    @Test
    fun checkInAddsACupAndCountsDownSixtySeconds() {
        val main = openWaterTab()
        assertEquals("喝水打卡", text(main, R.id.tv_add_btn))
        checkIn(main)
        assertEquals("1", text(main, R.id.tv_sign_num))
        assertEquals("300", text(main, R.id.tv_water_num))
        assertEquals("00:01:00", text(main, R.id.tv_add_btn))
        assertFalse(main.findViewById<LinearLayout>(R.id.ll_water_btn).isClickable)
        // After 15 of the 60 virtual seconds the label shows 00:45 without the hour part; the
        // remaining 45 seconds end the countdown and make the button clickable again.
        time.advanceTimeBy(15, TimeUnit.SECONDS)
        idle()
        assertEquals("00:45", text(main, R.id.tv_add_btn))
        time.advanceTimeBy(45, TimeUnit.SECONDS)
        idle()
        assertEquals("喝水打卡", text(main, R.id.tv_add_btn))
        assertTrue(main.findViewById<LinearLayout>(R.id.ll_water_btn).isClickable)
        // The count survives a restart.
        assertEquals("1", text(openWaterTab(), R.id.tv_sign_num))
    }

    @Test
    fun eighthCupReachesTargetAndFurtherTapsAddNothing() {
        MmkvUtil.set("water", System.currentTimeMillis())
        MmkvUtil.set("waterValue", 7)
        val main = openWaterTab()
        checkIn(main)
        assertEquals("8", text(main, R.id.tv_sign_num))
        assertEquals("今日喝水已达标", text(main, R.id.tv_add_btn))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // past the tap throttle
        checkIn(main)
        assertEquals(8, MmkvUtil.getInt("waterValue"))
        // Eight cups give 2400, so each cup counts 300, matching tv_water_num after the first
        // check-in.
        assertEquals("2400", text(main, R.id.tv_current_water))
        // Reopened the same day, the target stays reached and a tap still adds nothing.
        val again = openWaterTab()
        assertEquals("今日喝水已达标", text(again, R.id.tv_add_btn))
        checkIn(again)
        assertEquals(8, MmkvUtil.getInt("waterValue"))
    }

    @Test
    fun countStartsAgainOnANewDay() {
        // Both timestamps lie one full day back, so the stored count of 5 belongs to yesterday and
        // the tab starts from 0.
        MmkvUtil.set("water", System.currentTimeMillis() - 24 * 3600 * 1000L)
        MmkvUtil.set("waterValue", 5)
        MmkvUtil.set("waterTime", System.currentTimeMillis() - 24 * 3600 * 1000L)
        val main = openWaterTab()
        assertEquals("0", text(main, R.id.tv_sign_num))
        assertEquals("喝水打卡", text(main, R.id.tv_add_btn))
        checkIn(main)
        assertEquals(1, MmkvUtil.getInt("waterValue"))
    }
}
