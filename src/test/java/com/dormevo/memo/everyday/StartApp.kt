/*
 * Runs the whole start path in one Robolectric test method. It waits for the privacy-agreement
 * link from the stub server, taps the dialog's positive button and lets five seconds of looper
 * time pass. It then builds MainActivityMR from the very intent the splash started. Progress goes
 * to standard output, and the stub servers are stopped in the finally block whatever fails.
 */
package com.dormevo.memo.everyday

import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.dormevo.memo.everyday.ui.MainActivityMR
import com.dormevo.memo.everyday.ui.splash.SplashActivity
import com.dormevo.memo.everyday.utils.MmkvUtil
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * The start command (README): stubs up, SplashActivity launched, consent given through the dialog's
 * own button, then the main screen printed and saved as target/start-screen.png.
 * Not a test: surefire's default includes skip it; run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        TestServers.start()
        try {
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            waitFor { MmkvUtil.getString("privacy_agreement") != null }
            println("Agreement link fetched: " + MmkvUtil.getString("privacy_agreement"))
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            println("Consent dialog: " + texts(dialog.window!!.decorView).joinToString(" | "))
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // Five seconds of main-looper time covers the splash's delayed start of the next
            // activity, so nextStartedActivity is set afterwards.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
            val intent = shadowOf(splash).nextStartedActivity
            println("Splash opened: " + intent.component!!.className)
            // Robolectric does not start the intent by itself, so the next activity is built here
            // from it, keeping its extras.
            val main = Robolectric.buildActivity(MainActivityMR::class.java, intent).setup().get()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            println("Tabs: " + listOf(R.id.tv_one, R.id.tv_two, R.id.tv_three, R.id.tv_four, R.id.tv_five)
                .joinToString(" | ") { main.findViewById<TextView>(it).text })
            println("Visible texts: " + texts(main.window.decorView).joinToString(" | "))
            screenshot(main.window.decorView)
        } finally {
            TestServers.stop()
        }
    }

    /**
     * Polls for up to 10 seconds of wall time and drains the main looper each round. On timeout it
     * returns silently, leaving the next step to fail.
     */
    private fun waitFor(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!cond() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    /**
     * Collects text depth-first from shown views only; a hidden parent drops its whole subtree,
     * and blank TextViews are skipped.
     */
    private fun texts(v: View): List<String> = when {
        !v.isShown -> emptyList()
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        v is TextView && v.text.isNotBlank() -> listOf(v.text.toString())
        else -> emptyList()
    }

    private fun screenshot(v: View) {
        try {
            // Needs a laid-out view, since createBitmap rejects a zero width or height; any
            // failure only prints a message.
            val bmp = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
            v.draw(Canvas(bmp))
            val file = File("target/start-screen.png")
            FileOutputStream(file).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot: " + file.absolutePath)
        } catch (e: Throwable) {
            println("No screenshot: $e")
        }
    }
}
