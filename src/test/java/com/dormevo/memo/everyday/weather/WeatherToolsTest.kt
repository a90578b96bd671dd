/*
 * Checks where WeatherTools moves from one air-quality band to the next. For each limit, the value
 * at the limit must keep the lower band's label and the next integer must get the next label. The
 * AQI test also checks each upper band's colour and one short label.
 */
package com.dormevo.memo.everyday.weather

import com.dormevo.memo.everyday.ui.weather.utils.WeatherTools
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WeatherToolsTest {
    /**
     * One label per band. With five limits, limit i closes band i and limit + 1 opens band i + 1.
     */
    private val labels = listOf("优", "良", "轻度污染", "中度污染", "重度污染", "严重污染")

    @Test
    fun aqiBandsTurnAtTheirLimits() {
        val limits = listOf(50, 100, 150, 200, 300)
        // Six colours, so colors[i + 1] exists for the last limit. colors[0], the first band's
        // colour, is never asserted.
        val colors = listOf("#49C628", "#F8D800", "#FE9250", "#E42324", "#9F44D3", "#812525").map { android.graphics.Color.parseColor(it) }
        limits.forEachIndexed { i, limit ->
            assertEquals(labels[i], WeatherTools.getAirQualityText(limit))
            // With limit 50, 50 must give 优 and 51 良. With 300, 301 must give 严重污染.
            assertEquals(labels[i + 1], WeatherTools.getAirQualityText(limit + 1))
            assertEquals(colors[i + 1], WeatherTools.getAqiIndexColor(limit + 1))
        }
        // 120 lies between 101 and 150, the 轻度污染 band. With 1 as the second argument, the expected
        // label is the short 轻度.
        assertEquals("轻度", WeatherTools.getAirQualityText(120, 1))
    }

    @Test
    fun pollutantBandsTurnAtTheDetailScreensThresholds() {
        // The lambdas give all six status functions one (Int) -> String type, each paired with its
        // five limits.
        val bands = listOf<Pair<(Int) -> String, IntArray>>(
            { v: Int -> WeatherTools.getPM2_5Status(v) } to intArrayOf(35, 75, 115, 150, 250),
            { v: Int -> WeatherTools.getPM10Status(v) } to intArrayOf(50, 150, 250, 350, 420),
            { v: Int -> WeatherTools.getSo2Status(v) } to intArrayOf(50, 150, 475, 800, 1600),
            { v: Int -> WeatherTools.getNo2Status(v) } to intArrayOf(100, 200, 700, 1200, 2340),
            { v: Int -> WeatherTools.getO3Status(v) } to intArrayOf(160, 200, 300, 400, 800),
            { v: Int -> WeatherTools.getCOStatus(v) } to intArrayOf(5, 10, 35, 60, 90)
        )
        for ((status, limits) in bands) {
            limits.forEachIndexed { i, limit ->
                assertEquals(labels[i], status(limit))
                // For PM2.5, 35 must be 优 and 36 良. The last step expects 251 to be 严重污染.
                assertEquals(labels[i + 1], status(limit + 1))
            }
        }
    }
}
