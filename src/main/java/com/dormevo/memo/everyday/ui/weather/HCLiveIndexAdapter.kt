/*
 * Fills one row per LiveIndexBean, showing its name and status text. Its resource field is set as
 * the background of the live-index icon.
 */
package com.dormevo.memo.everyday.ui.weather

import com.dormevo.memo.everyday.R
import com.dormevo.memo.everyday.ui.weather.bean.LiveIndexBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class HCLiveIndexAdapter() : BaseQuickAdapter<LiveIndexBean, BaseViewHolder>(R.layout.mr_ss_qq) {
    override fun convert(holder: BaseViewHolder, item: LiveIndexBean) {
        holder.setText(R.id.item_qi_title, item.name)
        holder.setText(R.id.item_qi_content, item.status)
        holder.setBackgroundResource(R.id.live_index_icon, item.resource)

    }

}
