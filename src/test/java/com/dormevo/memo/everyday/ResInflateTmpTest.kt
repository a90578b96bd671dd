package com.dormevo.memo.everyday

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.FrameLayout
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

// TEMPORARY (resources helper): inflates every layout once; deleted after the check.
@RunWith(RobolectricTestRunner::class)
class ResInflateTmpTest {
    @Test
    fun inflateAll() {
        val app = RuntimeEnvironment.getApplication()
        val ctx = ContextThemeWrapper(app, R.style.AppTheme)
        val bad = ArrayList<String>()
        File("src/main/res/layout").list()!!.sorted().forEach { f ->
            val n = f.removeSuffix(".xml")
            val id = app.resources.getIdentifier(n, "layout", app.packageName)
            try { LayoutInflater.from(ctx).inflate(id, FrameLayout(ctx), false) } catch (e: Throwable) {
                var c: Throwable = e; while (c.cause != null && c.cause !== c) c = c.cause!!
                bad.add("$n: $e | root: $c")
            }
        }
        println("INFLATE-RESULT bad=${bad.size}\n" + bad.joinToString("\n"))
        check(bad.isEmpty()) { bad.joinToString("\n") }
    }
}
