/*
 * Fills one row of an hourly forecast list. Each row shows the condition, the temperature, wind
 * direction and level, an icon and a time label. The row for the current hour is labelled "现在"
 * with a highlighted background; it is found by comparing the device clock's hour ("HH") with
 * item.time. Type 1 uses the HF icon mapping, and only position 0 can be the current hour. Type 2
 * uses the Moji icon mapping: position 0 may be the previous hour, shown dimmed, and either
 * position 0 or position 1 may be the current hour.
 */
package com.dormevo.memo.everyday.ui.weather

import android.graphics.Color
import com.dormevo.memo.everyday.R
import com.dormevo.memo.everyday.ui.weather.bean.Weather24HBean
import com.dormevo.memo.everyday.ui.weather.utils.WeatherTools
import com.dormevo.memo.everyday.utils.DateUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.util.Date

class HCWeather24HourAdapter : BaseQuickAdapter<Weather24HBean, BaseViewHolder>(R.layout.weather_adapter_24_hour) {
    public override fun convert(holder: BaseViewHolder, item: Weather24HBean) {
        holder.setText(R.id.weather_adapter_24_hour_weather, item.weather)
        // toInt truncates toward zero, so 23.8 shows "23°" and -0.5 shows "0°".
        holder.setText(R.id.weather_adapter_24_hour_tem, item.tem.toInt().toString() + "°")
        holder.setText(R.id.weather_adapter_24_hour_wind, item.windDirection + "风")
        holder.setText(R.id.weather_adapter_24_hour_wind_speed, item.windLevel + "级")
        // The layout's colour again, so a recycled "现在" row does not keep its white text.
        holder.setTextColorRes(R.id.weather_adapter_24_hour_time, R.color.text_main)
        when (item.type) {
            1 -> {
                holder.setImageResource(R.id.weather_adapter_24_hour_icon, WeatherTools.getHFWeatherIcon(item.weatherIcon))
                // This is a string comparison, so item.time must match the two-digit "HH" form. At
                // 09:xx, "09" matches but "9" would not.
                if (holder.adapterPosition == 0 && DateUtils.dateToStr(Date(), "HH") == item.time) {
                    holder.setText(R.id.weather_adapter_24_hour_time, "现在")
                    holder.setTextColorRes(R.id.weather_adapter_24_hour_time, R.color.white)
                    holder.setBackgroundResource(R.id.weather_adapter_24_hour_time_bg, R.drawable.back_time_ff1350f3)
                } else {
                    holder.setText(R.id.weather_adapter_24_hour_time, item.time + "时")
                    // The background is reset here because a recycled row may still carry the
                    // highlight drawable.
                    holder.setBackgroundColor(R.id.weather_adapter_24_hour_time_bg, Color.parseColor("#ffffff"))
                }
            }
            2 -> {
                holder.setImageResource(R.id.weather_adapter_24_hour_icon, WeatherTools.getMojiWeatherIcon(item.weatherIcon))
                // The first item may be the previous hour, which is shown dimmed
                if (holder.adapterPosition == 0 && DateUtils.dateToStr(Date(), "HH").toInt() == item.time!!.toInt() + 1) {
                    holder.setText(R.id.weather_adapter_24_hour_time, item.time + "时")
                    holder.setBackgroundColor(R.id.weather_adapter_24_hour_time_bg, Color.parseColor("#ffffff"))
                    holder.itemView.alpha = 0.5f
                } else if (holder.adapterPosition == 1 || holder.adapterPosition == 0) {
                    if (DateUtils.dateToStr(Date(), "HH").toInt() == item.time!!.toInt()) {
                        holder.itemView.alpha = 1F
                        holder.setText(R.id.weather_adapter_24_hour_time, "现在")
                        holder.setTextColorRes(R.id.weather_adapter_24_hour_time, R.color.white)
                        holder.setBackgroundResource(R.id.weather_adapter_24_hour_time_bg, R.drawable.back_time_ff1350f3)
                    } else {
                        holder.itemView.alpha = 1F
                        holder.setText(R.id.weather_adapter_24_hour_time, item.time + "时")
                        holder.setBackgroundColor(R.id.weather_adapter_24_hour_time_bg, Color.parseColor("#ffffff"))
                    }
                } else {
                    holder.itemView.alpha = 1F
                    holder.setText(R.id.weather_adapter_24_hour_time, item.time + "时")
                    holder.setBackgroundColor(R.id.weather_adapter_24_hour_time_bg, Color.parseColor("#ffffff"))
                }
            }
        }
    }

}
