/*
 * Fills one row of a 15-day forecast list. Each row shows the date as month/day, the day's weather
 * text, the temperature range, an optional air-quality badge, a weekday label and an icon. The
 * item's type picks both the icon mapping in WeatherTools and the labelling scheme. Type 1 labels
 * position 0 as today. Type 2 treats position 0 as yesterday and shows it dimmed, and position 1
 * as today.
 */
package com.dormevo.memo.everyday.ui.weather

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dormevo.memo.everyday.R
import com.dormevo.memo.everyday.ui.weather.bean.Weather15DayBean
import com.dormevo.memo.everyday.ui.weather.utils.WeatherTools
import com.dormevo.memo.everyday.utils.DateUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import kotlin.math.max
import kotlin.math.min

class HCWeather15DayAdapter : BaseQuickAdapter<Weather15DayBean, BaseViewHolder>(R.layout.weather_adapter_15_day) {
    public override fun convert(holder: BaseViewHolder, item: Weather15DayBean) {
        holder.setText(R.id.weather_adapter_15_day_time, DateUtils.getWeatherDate(item.time, "MM/dd"))
        holder.setText(R.id.weather_adapter_15_day_weather, item.weatherText1)
        // Taking min and max keeps the range low-to-high whichever of night or day is warmer.
        // Night 18 and day 25 gives "18~25°", and night 12 with day 9 gives "9~12°".
        holder.setText(R.id.weather_adapter_15_day_tem, min(item.tempNight, item.tempDay).toString() + "~" + max(item.tempNight, item.tempDay).toString() + "°")

        // Both branches set visibility, so a recycled row that had the badge hidden shows it again
        // when airLevel is present.
        if (item.airLevel == null) {
            holder.getView<LinearLayout>(R.id.ll_aqi).visibility = View.GONE
        } else {
            holder.getView<LinearLayout>(R.id.ll_aqi).visibility = View.VISIBLE
            holder.setText(R.id.tvAirQuality, item.airLevel)
            holder.getView<TextView>(R.id.tvAirQuality).setTextColor(WeatherTools.getAqiIndexColor(item.airLevel!!))
        }

        // For a type other than 1 or 2, the weekday text and icon are left as they were.
        when (item.type) {
            1 -> {
                if (holder.adapterPosition == 0) {
                    holder.setText(R.id.weather_adapter_15_day_week, "今天")
                } else {
                    holder.setText(R.id.weather_adapter_15_day_week, item.weekDay)
                }
                holder.setImageResource(R.id.weather_adapter_15_day_icon, WeatherTools.getHFWeatherIcon(item.iconDay))
            }
            2 -> {
                // Every type 2 branch sets alpha, so a dimmed recycled row does not stay at 0.5.
                if (holder.adapterPosition == 0) {
                    holder.itemView.alpha = 0.5f
                    holder.setText(R.id.weather_adapter_15_day_week, "昨天")
                } else if (holder.adapterPosition == 1) {
                    holder.itemView.alpha = 1F
                    holder.setText(R.id.weather_adapter_15_day_week, "今天")
                } else {
                    holder.itemView.alpha = 1F
                    holder.setText(R.id.weather_adapter_15_day_week, item.weekDay)
                }
                holder.setImageResource(R.id.weather_adapter_15_day_icon, WeatherTools.getMojiWeatherIcon(item.iconDay))
            }
        }
    }

}
