/*
 * Fills one list row per AQIBean, with its name as the title and its content as the text. Its id
 * field is used directly as the drawable resource for the icon.
 */
package com.dormevo.memo.everyday.ui.weather

import com.dormevo.memo.everyday.R
import com.dormevo.memo.everyday.ui.weather.bean.AQIBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class HCAQIIndexAdapter : BaseQuickAdapter<AQIBean, BaseViewHolder>(R.layout.mr_pd_ks) {
    override fun convert(holder: BaseViewHolder, item: AQIBean) {
        holder.setText(R.id.aqi_index_title, item.name)
        holder.setText(R.id.aqi_index_content, item.content)
        holder.setImageResource(R.id.aqi_index_icon, item.id)
    }

}
