/*
 * Exercises SplashActivity against the stub servers: the consent dialog with its agreement link,
 * the accept and decline buttons, the timed hand-off to MainActivityMR, and the consecutive-day
 * login count kept in SPUtils. Main-looper time is moved by idle(ms), so the hand-off delay is
 * checked on both sides, at 3900 ms and 4100 ms.
 */
package com.dormevo.memo.everyday

import android.content.DialogInterface
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.dormevo.memo.everyday.global.MRConfig
import com.dormevo.memo.everyday.ui.MainActivityMR
import com.dormevo.memo.everyday.ui.splash.SplashActivity
import com.dormevo.memo.everyday.ui.web.WebActivity
import com.dormevo.memo.everyday.utils.MmkvUtil
import com.dormevo.memo.everyday.utils.SPUtils
import com.umeng.commonsdk.UMConfigure
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    @Before
    fun setUp() = TestServers.start()

    @After
    fun tearDown() = TestServers.stop()

    private fun launch() = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Lets the agreement request come back from the app server. */
    private fun awaitLinks() {
        // Polls for up to 10 seconds of real time because the agreement reply arrives
        // asynchronously over a local socket. The looper is drained each round so its callback can
        // store the value.
        val end = System.currentTimeMillis() + 10000
        while (MmkvUtil.getString("user_agreement") == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun consentThroughDialogOpensMainAfterFourSeconds() {
        val splash = launch()
        awaitLinks()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The dialog's link opens the URL the splash fetched and stored.
        val found = ArrayList<View>()
        dialog.window!!.decorView.findViewsWithText(found, "《用户协议》", View.FIND_VIEWS_WITH_TEXT)
        val text = (found[0] as TextView).text as Spanned
        // Clicks the first ClickableSpan of the 《用户协议》 text directly, because performClick on the
        // TextView does not reach a span.
        text.getSpans(0, text.length, ClickableSpan::class.java)[0].onClick(splash.window.decorView)
        val web = shadowOf(splash).nextStartedActivity
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        assertEquals(MmkvUtil.getString("user_agreement"), web.getStringExtra(WebActivity.EXTRA_URL))

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle(0)
        assertTrue(MRConfig.isAgree())
        assertTrue(UMConfigure.isInit())
        // At 3900 ms after consent nothing has started yet; another 200 ms crosses the 4000 ms
        // mark and MainActivityMR is launched.
        idle(3900)
        assertNull(shadowOf(splash).nextStartedActivity)
        idle(200)
        assertEquals(MainActivityMR::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun notNowClosesTheApp() {
        val splash = launch()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle(0)
        assertTrue(splash.isFinishing)
        assertFalse(MRConfig.isAgree())
        // Even 5000 ms later no activity follows, so declining leads to no launch.
        idle(5000)
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun laterLaunchSkipsDialogAndCountsConsecutiveDays() {
        MRConfig.saveAgreement(true)
        val fmt = SimpleDateFormat("yyyy-MM-dd")
        val day = 24 * 3600 * 1000L
        // Presets a streak of 3 with the last login yesterday. The launch raises it to 4, a second
        // launch the same day leaves 4, and a last login two days back resets it to 1.
        SPUtils.getInstance().put("loginDay", 3)
        SPUtils.getInstance().put("loginTime", fmt.format(Date(System.currentTimeMillis() - day)))
        val splash = launch()
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(4, SPUtils.getInstance().getInt("loginDay", 1))
        launch() // same day again: unchanged
        assertEquals(4, SPUtils.getInstance().getInt("loginDay", 1))
        SPUtils.getInstance().put("loginTime", fmt.format(Date(System.currentTimeMillis() - 2 * day)))
        launch() // a day was missed
        assertEquals(1, SPUtils.getInstance().getInt("loginDay", 1))
        // idle(4100) passes the splash delay; it is the first splash's hand-off that is checked.
        idle(4100)
        assertEquals(MainActivityMR::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }
}
