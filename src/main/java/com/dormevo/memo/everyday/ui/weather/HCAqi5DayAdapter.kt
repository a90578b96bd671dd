/*
 * Fills daily AQI forecast rows. Position 0 is labelled yesterday, position 1 today, and later
 * rows by weekday. Each row shows the date as MM/dd, the AQI value, and status text and colour
 * from WeatherTools. It also gets a background drawable picked from six value bands.
 */
package com.dormevo.memo.everyday.ui.weather

import android.view.View
import com.dormevo.memo.everyday.R
import com.dormevo.memo.everyday.ui.weather.bean.MojiAqiForecastBean
import com.dormevo.memo.everyday.ui.weather.utils.WeatherTools
import com.dormevo.memo.everyday.utils.DateUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class HCAqi5DayAdapter : BaseQuickAdapter<MojiAqiForecastBean, BaseViewHolder>(R.layout.mr_sz_gq) {
    override fun convert(holder: BaseViewHolder, item: MojiAqiForecastBean) {
        val itemView = holder.itemView
        // Only today's row, at position 1, is fully opaque; all the others are drawn at half
        // opacity.
        itemView.alpha = if (holder.adapterPosition == 1) 1.0f else 0.5f

        when (holder.adapterPosition) {
            0 -> {
                //昨天
                holder.setText(R.id.item_day, "昨天")

            }
            1 -> {
                holder.setText(R.id.item_day, "今天")
            }
            else -> {
                holder.setText(R.id.item_day, DateUtils.getWeekDay(item.date))

            }
        }

        // The stored "yyyy-MM-dd" date is reformatted to month/day for display.
        holder.setText(R.id.item_data, DateUtils.toLocaleString(DateUtils.strToDate(item.date, "yyyy-MM-dd"), "MM/dd"))
        holder.setText(R.id.calendar_aqi_value, item.value.toString())
        holder.setText(R.id.status_tv, WeatherTools.getAirQualityText(item.value, 1))
        holder.setTextColor(R.id.status_tv, WeatherTools.getAqiIndexColor(item.value))
        // The bands are ≤50, 51–100, 101–150, 151–200, 201–300 and >300, so each integer value
        // gets exactly one drawable. For example, 120 selects mr_hh_qr. The same drawables are
        // used per status in HCQualityParameterAdapter.
        if (item.value <= 50) {
            holder.getView<View>(R.id.content_layout).background =
                context.resources.getDrawable(R.drawable.mr_te_va)
        } else if (51 <= item.value && 100 >= item.value) {
            holder.getView<View>(R.id.content_layout).background =
                context.resources.getDrawable(R.drawable.mr_lq_kn)
        } else if (101 <= item.value && 150 >= item.value) {
            holder.getView<View>(R.id.content_layout).background =
                context.resources.getDrawable(R.drawable.mr_hh_qr)
        } else if (151 <= item.value && 200 >= item.value) {
            holder.getView<View>(R.id.content_layout).background =
                context.resources.getDrawable(R.drawable.mr_hh_qs)
        } else if (201 <= item.value && 300 >= item.value) {
            holder.getView<View>(R.id.content_layout).background =
                context.resources.getDrawable(R.drawable.mr_hh_qt)
        } else if (item.value > 300) {
            holder.getView<View>(R.id.content_layout).background =
                context.resources.getDrawable(R.drawable.mr_hh_qq)
        }
    }
}
