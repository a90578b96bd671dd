/*
 * Fills hourly air-quality rows with an hour label, the index number and a status tag whose text,
 * colour and background come from WeatherTools for that index. The row at position 23 is treated
 * as the current hour: it is fully opaque, highlighted and labelled "现在", and every other row is
 * dimmed to half opacity.
 */
package com.dormevo.memo.everyday.ui.weather

import com.dormevo.memo.everyday.R
import com.dormevo.memo.everyday.ui.weather.bean.HFAirquality1dayBean
import com.dormevo.memo.everyday.ui.weather.utils.WeatherTools
import com.dormevo.memo.everyday.utils.DateUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class HCAqi24HourAdapter : BaseQuickAdapter<HFAirquality1dayBean, BaseViewHolder>(R.layout.mr_sz_gv) {
    override fun convert(
        holder: BaseViewHolder,
        item: HFAirquality1dayBean
    ) {
        val itemView = holder.itemView
        // Position 23 being "now" assumes a 24-entry list whose newest hour comes last.
        itemView.alpha = if (holder.adapterPosition == 23) 1.0f else 0.5f
        if (holder.adapterPosition == 23) {
            holder.setBackgroundResource(R.id.root_layout, R.drawable.mr_qw_ba)
            holder.setText(R.id.item_forecast_hour_time, "现在")
        } else {
            // The background is reset explicitly because holders are recycled, and a reused row
            // would otherwise keep the highlight.
            holder.setBackgroundResource(R.id.root_layout, 0)
            // An ISO time with an offset, such as "…T14:00:00+08:00", is reduced to its hour and
            // shown as "14时".
            holder.setText(R.id.item_forecast_hour_time, DateUtils.dateToStr(DateUtils.strToDate(item.date, "yyyy-MM-dd'T'HH:mm:ssXXX"), "HH") + "时")
        }
        holder.setText(R.id.index_tv, item.index.toString())
        val aqiIndexBg = WeatherTools.getAqiIndexBg(item.index)
        holder.setBackgroundResource(R.id.status_tv, aqiIndexBg)
        val aqiIndexColor = WeatherTools.getAqiIndexColor(item.index)
        holder.setText(R.id.status_tv, WeatherTools.getAirQualityText(item.index, 1))
        holder.setTextColor(R.id.status_tv, aqiIndexColor)

    }
}
