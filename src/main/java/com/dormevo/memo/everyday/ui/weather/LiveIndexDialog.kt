/*
 * A dialog that shows one living index: its name and status, icon, description, the city, and
 * today's condition and temperature range. onCreate sets the layout and cancel behaviour, centres
 * the window on a transparent background, then calls initView. initView looks up the views and
 * fills them from the constructor arguments. The text setters dereference the view fields with !!,
 * so they only work after initView has run.
 */
package com.dormevo.memo.everyday.ui.weather

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dormevo.memo.everyday.R
import com.dormevo.memo.everyday.ui.weather.bean.HFForecastsDailyBean
import com.dormevo.memo.everyday.ui.weather.bean.LiveIndexBean
import com.dormevo.memo.everyday.ui.weather.bean.MojiForecastBean
import kotlin.math.roundToInt

/**
 * Shows one living index together with today's weather. If both dailyForecasts and forecast are
 * passed, the forecast values are applied last and overwrite the others.
 */
class LiveIndexDialog(
    private val activity: Activity,
    private val city: String? = null,
    private val liveBean: LiveIndexBean? = null,
    private val dailyForecasts: List<HFForecastsDailyBean.DailyForecastsBean>? = null,
    private val forecast: List<MojiForecastBean>? = null,
) : Dialog(activity, R.style.Weather_Dialog) {
    /**
     * These fields stay null until initView runs from onCreate.
     */
    private var tvName: TextView? = null
    private var tvWeather: TextView? = null
    private var tvTem: TextView? = null
    private var ivIndex: ImageView? = null
    private var tvCity: TextView? = null
    private var tvDesc: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.weather_dialog_alpha)
        // Tapping outside the dialog or pressing back dismisses it.
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        val window = window
        val lp = window!!.attributes
        lp.gravity = Gravity.CENTER
        // The transparent window background lets only the layout's own drawables show.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        initView()
    }

    private fun initView() {
        tvName = findViewById(R.id.weather_dialog_alpha_name)
        tvWeather = findViewById(R.id.weather_dialog_alpha_weather)
        tvTem = findViewById(R.id.weather_dialog_alpha_tem)
        ivIndex = findViewById(R.id.weather_dialog_alpha_index_icon)
        tvCity = findViewById(R.id.weather_dialog_alpha_title)
        tvDesc = findViewById(R.id.weather_dialog_alpha_de)
        findViewById<View>(R.id.weather_dialog_alpha_close).setOnClickListener(mClickListener())
        val name =
            "${liveBean?.name}：${liveBean?.status}".format()
        tvName!!.text = name
        // This throws if liveBean or its resource is null, so liveBean is effectively required.
        // Past this line the compiler treats liveBean as non-null, which is why infro is read
        // without ?.
        ivIndex!!.setImageResource(liveBean?.resource!!)
        tvDesc!!.text = liveBean.infro
        tvCity!!.text = city
        if (dailyForecasts != null) {
            // Only the first entry is read, so an empty list throws here.
            setTodayWeather(dailyForecasts[0].day!!.iconPhrase!!)
            // HF values are converted from Fahrenheit to Celsius, rounded to the nearest degree. For
            // example, 77°F gives (77-32)/1.8 = 25, and 37.4°F gives 3.
            val sMin =
                ((dailyForecasts[0].temperature!!.minimum!!.value - 32) / 1.8).roundToInt().toString()
            val sMax =
                ((dailyForecasts[0].temperature!!.maximum!!.value - 32) / 1.8).roundToInt().toString()
            setTodayTem("$sMin～$sMax°")
        }
        if (forecast != null) {
            // Index 1 is used, so the list must hold at least two entries; index 0 is ignored
            // here.
            setTodayWeather(forecast[1].conditionDay!!)
            // Night temperature comes first, with no min/max ordering, unlike the HF path above.
            setTodayTem("${forecast[1].tempNight}～${forecast[1].tempDay!!}°")
        }
    }

    private fun setTodayTem(s: String) {
        tvTem!!.text = s
    }

    private fun setTodayWeather(s: String) {
        tvWeather!!.text = s
    }

    /**
     * Only the close button is given this listener, so any other id falls through the when and
     * does nothing.
     */
    inner class mClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.weather_dialog_alpha_close -> dismiss()
            }
        }
    }


}
