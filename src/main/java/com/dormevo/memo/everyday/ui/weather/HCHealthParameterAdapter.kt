/*
 * Fills one row per HealthBean, showing its title and category text. Its resource field is set as
 * the background of the health icon.
 */
package com.dormevo.memo.everyday.ui.weather

import com.dormevo.memo.everyday.R
import com.dormevo.memo.everyday.ui.weather.bean.HealthBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class HCHealthParameterAdapter() : BaseQuickAdapter<HealthBean, BaseViewHolder>(R.layout.mr_ff_gg) {
    override fun convert(holder: BaseViewHolder, item: HealthBean) {
        holder.setText(R.id.item_qi_title, item.title)
        holder.setText(R.id.item_qi_content, item.category)
        holder.setBackgroundResource(R.id.health_icon, item.resource)

    }

}
