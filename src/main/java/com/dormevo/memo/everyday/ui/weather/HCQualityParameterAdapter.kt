/*
 * Fills one row per air-quality parameter with its name and value. It colours a status badge by
 * matching the status text against six pollution categories, from 优 to 严重污染, and each category
 * maps to the same drawable used for the matching AQI band in HCAqi5DayAdapter.
 */
package com.dormevo.memo.everyday.ui.weather

import android.view.View
import com.dormevo.memo.everyday.R
import com.dormevo.memo.everyday.ui.weather.bean.QualityParameterBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class HCQualityParameterAdapter() :
    BaseQuickAdapter<QualityParameterBean, BaseViewHolder>(R.layout.mr_ok_cz) {
    override fun convert(holder: BaseViewHolder, item: QualityParameterBean) {
        holder.setText(R.id.item_qi_title, item.name)
        // Concatenating with an empty string turns the value into display text whatever its type.
        holder.setText(R.id.quality_value, "" + item.value)
        // Matching needs the exact category string. A status outside these six sets no background,
        // so the badge keeps whatever drawable the recycled view already had.
        when (item.status) {
            "优" -> {
                holder.getView<View>(R.id.quality_status_bg).background =
                    context.resources.getDrawable(R.drawable.mr_te_va)
            }
            "良" -> {
                holder.getView<View>(R.id.quality_status_bg).background =
                    context.resources.getDrawable(R.drawable.mr_lq_kn)
            }
            "轻度污染" -> {
                holder.getView<View>(R.id.quality_status_bg).background =
                    context.resources.getDrawable(R.drawable.mr_hh_qr)
            }
            "中度污染" -> {
                holder.getView<View>(R.id.quality_status_bg).background =
                    context.resources.getDrawable(R.drawable.mr_hh_qs)
            }
            "重度污染" -> {
                holder.getView<View>(R.id.quality_status_bg).background =
                    context.resources.getDrawable(R.drawable.mr_hh_qt)
            }
            "严重污染" -> {
                holder.getView<View>(R.id.quality_status_bg).background =
                    context.resources.getDrawable(R.drawable.mr_hh_qq)
            }
        }
    }

}
