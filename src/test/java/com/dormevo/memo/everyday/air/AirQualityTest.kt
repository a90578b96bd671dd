/*
 * Drives the air-quality screens under Robolectric. A bare host activity launches
 * HCAirQualityActivity through its actionStart with fields from either HFDataBean or MojiDataBean.
 * Each test then builds the started activity from the captured intent. The helpers read text,
 * adapter sizes and visibility by view id, so assertions run against the real layouts once the
 * main looper is drained. Tests also follow clicks on to the pollutant detail screen and the AQI
 * scale screen, each time building that activity from the intent its parent started.
 */
package com.dormevo.memo.everyday.air

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dormevo.memo.everyday.R
import com.dormevo.memo.everyday.ui.weather.air.HCAQIIndexActivity
import com.dormevo.memo.everyday.ui.weather.air.HCAirQualityActivity
import com.dormevo.memo.everyday.ui.weather.air.HCAirQualityDetailActivity
import com.dormevo.memo.everyday.ui.weather.bean.HFDataBean
import com.dormevo.memo.everyday.ui.weather.bean.MojiDataBean
import com.dormevo.memo.everyday.ui.weather.bean.QualityParameterBean
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class AirQualityTest {
    // Stands for the city page's activity.
    private val host = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Asserts that the intent targets cls, then creates, starts and resumes that activity from it
     * and drains the main looper so posted work has run. The default reads the host's next started
     * intent at call time, so a screen launched from any other activity must be given that
     * activity's intent, as the detail and scale checks do. With no started intent the !! throws.
     */
    private fun <T : Activity> started(cls: Class<T>, from: Intent? = shadowOf(host).nextStartedActivity): T {
        assertEquals(cls.name, from!!.component!!.className)
        val activity = Robolectric.buildActivity(cls, from).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * These helpers throw if the view is missing, and count also needs an adapter to be set on the
     * list.
     */
    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()
    private fun count(a: Activity, id: Int) = a.findViewById<RecyclerView>(id).adapter!!.itemCount
    private fun shown(a: Activity, id: Int) = a.findViewById<View>(id).visibility == View.VISIBLE

    /** Opens the air screen the way a city page's AQI badge does. */
    private fun open(hf: HFDataBean?, moji: MojiDataBean?): HCAirQualityActivity {
        // Safe calls pass null for every field of the absent source, so the same screen is
        // exercised with HF-only, Moji-only or indices-only input.
        HCAirQualityActivity.actionStart(
            host, hf?.airquality, moji?.aqi, hf?.airquality1day, moji?.aqiForecast, hf?.indices, moji?.liveIndex
        )
        return started(HCAirQualityActivity::class.java)
    }

    /**
     * The shared Moji fixture has six forecast days, three live-index entries under a single key
     * and an AQI of 35, which the first test expects to read as 优.
     */
    private val moji = Gson().fromJson(
        """{"aqi":{"value":"35","pubtime":"1765958400000","pm25C":"20.6","pm10C":"48","so2C":"6","no2C":"30",
        "o3C":"","coC":"0.6"},"aqiForecast":[{"date":"2026-12-16","value":40},{"date":"2026-12-17","value":35},
        {"date":"2026-12-18","value":60},{"date":"2026-12-19","value":110},{"date":"2026-12-20","value":80},
        {"date":"2026-12-21","value":30}],"liveIndex":{"2026-12-17":[{"code":26,"name":"运动","status":"适宜"},
        {"code":12,"name":"感冒","status":"少发"},{"code":5,"name":"交通","status":"良好"}]}}""",
        MojiDataBean::class.java
    )

    @Test
    fun airScreenFromMojiPage() {
        val a = open(null, moji)
        assertEquals("35", text(a, R.id.tv_count))
        assertEquals("优", text(a, R.id.tv_type))
        // Only the shape is checked: two-digit hours and minutes followed by 发布, not a particular
        // time.
        assertTrue(text(a, R.id.tv_time).matches(Regex("\\d\\d:\\d\\d发布")))
        // The literal is compared with the resource id the drawable was created from, so it has to
        // change whenever the generated resource numbering does.
        assertEquals(2131558577, shadowOf(a.findViewById<ImageView>(R.id.iv_bg_air_top).drawable).createdFromResId)
        // Six pollutant cells are expected, one per concentration field in the fixture.
        assertEquals(6, count(a, R.id.rcv_quality_parameter))
        assertEquals(5, count(a, R.id.rcv_day_quality))
        assertTrue(shown(a, R.id.ll_day_quality))
        // 运动 and 感冒, then the AQI entry; code 5 is not health advice
        assertEquals(3, count(a, R.id.rcv_health_advice))
    }

    @Test
    fun airScreenFromHfPage() {
        // The HF timestamps are built from the current moment in ISO-8601 form with an offset, so
        // entries stamped with it count as current while the fixed older index does not.
        val today = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX").format(Date())
        val hf = Gson().fromJson(
            """{"airquality":{"index":120,"date":"$today","particulateMatter2_5":90,"particulateMatter10":160,
            "sulfurDioxide":10,"nitrogenDioxide":40,"ozone":100,"carbonMonoxide":1},
            "airquality1day":[{"date":"$today","index":100},{"date":"$today","index":120}],
            "indices":[{"id":13,"name":"哮喘","category":"较易发","localDateTime":"$today"},
            {"id":25,"name":"感冒","category":"易发","localDateTime":"2020-01-01T08:00:00+08:00"}]}""",
            HFDataBean::class.java
        )
        open(null, moji) // a moji city seen before must leave nothing behind
        // The earlier Moji launch's intent was already consumed by started, so this open reads
        // only the HF launch.
        val a = open(hf, null)
        assertEquals("120", text(a, R.id.tv_count))
        assertEquals("轻度污染", text(a, R.id.tv_type))
        assertEquals(2131558499, shadowOf(a.findViewById<ImageView>(R.id.iv_air_rank).drawable).createdFromResId)
        // Two hourly rows are expected, one per airquality1day entry.
        assertEquals(2, count(a, R.id.rcv_hour_quality))
        assertTrue(shown(a, R.id.ll_hour_quality))
        // today's 哮喘 and the AQI entry; the old 感冒 index is dropped
        assertEquals(2, count(a, R.id.rcv_health_advice))
        assertEquals(6, count(a, R.id.rcv_quality_parameter))

        // A pollutant cell opens its detail screen.
        a.findViewById<RecyclerView>(R.id.rcv_quality_parameter).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // The detail screen is started by the air screen, not the host, so its intent is read from
        // a. Cell position 1 is expected to be PM10.
        val detail = started(HCAirQualityDetailActivity::class.java, shadowOf(a).nextStartedActivity)
        assertEquals("粗颗粒物PM10", text(detail, R.id.tv_title))

        // Indices without an AQI reading show the indices alone.
        hf.airquality = null
        // Once the AQI entry is gone, only the today-dated 哮喘 index remains.
        assertEquals(1, count(open(hf, null), R.id.rcv_health_advice))
    }

    @Test
    fun detailMarkerSitsInTheValuesBand() {
        // Launches the detail screen straight from the host with an O3 value of 250.
        HCAirQualityDetailActivity.actionStart(host, QualityParameterBean("O3", "臭氧", 250, "轻度污染"))
        val a = started(HCAirQualityDetailActivity::class.java)
        val marker = a.findViewById<TextView>(R.id.tv_air_value)
        assertTrue(text(a, R.id.tv_air_value).startsWith("250"))
        // Compares against a string looked up by a fixed generated resource id.
        assertEquals(a.getString(2131755042), text(a, R.id.tv_source))
        // 250 lies in the third band (200..300) of 160/200/300/400/800/1200.
        assertEquals(2131558415, shadowOf(marker.background).createdFromResId)
        // Collects the widths of the first three band bars after layout.
        val w = listOf(R.id.progressBar_air_detail_1, R.id.progressBar_air_detail_2, R.id.progressBar_air_detail_3)
            .map { a.findViewById<ProgressBar>(it).width }
        // Guards against a zero-width layout, in which the position check below would pass
        // trivially.
        assertTrue(w[0] > 0)
        // The marker is expected past the first two bands plus half of the third, because 250 lies
        // midway through 200..300. With bars of 100 px each that gives 100 + 100 + 50 = 250 px,
        // with 1 px tolerance.
        assertEquals(w[0] + w[1] + w[2] / 2f, marker.translationX, 1f)
    }

    @Test
    fun aqiNumberOpensTheScale() {
        val air = open(null, moji)
        // Tapping the AQI number opens the scale screen, which is started by the air screen rather
        // than the host.
        air.findViewById<View>(R.id.tv_count).performClick()
        val a = started(HCAQIIndexActivity::class.java, shadowOf(air).nextStartedActivity)
        val list = a.findViewById<RecyclerView>(R.id.rcv_aqi_index)
        // The scale is expected to have six rows, the first titled with its range and grade.
        assertEquals(6, list.adapter!!.itemCount)
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("0-50 优", first.findViewById<TextView>(R.id.aqi_index_title).text.toString())
    }
}
