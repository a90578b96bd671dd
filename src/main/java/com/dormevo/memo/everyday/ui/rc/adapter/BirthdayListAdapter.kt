/*
 * Binds each birthday into the shared schedule-group row layout. Its time goes to the date view as
 * year, month and day in the device time zone, and its name goes to the items view.
 */
package com.dormevo.memo.everyday.ui.rc.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dormevo.memo.everyday.R
import com.dormevo.memo.everyday.ui.rc.Birthday
import java.text.SimpleDateFormat
import java.util.Date

class BirthdayListAdapter : BaseQuickAdapter<Birthday, BaseViewHolder>(R.layout.rc_item_schedule_group) {
    override fun convert(holder: BaseViewHolder, item: Birthday) {
        holder.setText(R.id.tv_schedule_date, SimpleDateFormat("yyyy年MM月dd日").format(Date(item.time)))
        holder.setText(R.id.tv_schedule_items, item.name)
    }
}
