/*
 * Turns each TempSchedule into one list row. The grouping by date, and the order of schedules
 * within a day, must already be done by whoever supplies the list.
 */
package com.dormevo.memo.everyday.ui.rc.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dormevo.memo.everyday.R
import com.dormevo.memo.everyday.ui.rc.TempSchedule
import java.text.SimpleDateFormat
import java.util.Date

/**
 * One row per date: the date, then that day's schedules as "HH:mm title" lines.
 */
class ScheduleAdapter : BaseQuickAdapter<TempSchedule, BaseViewHolder>(R.layout.rc_item_schedule_group) {
    /**
     * One formatter is reused for every row instead of being created per bind.
     */
    private val timeFormat = SimpleDateFormat("HH:mm")

    override fun convert(holder: BaseViewHolder, item: TempSchedule) {
        holder.setText(R.id.tv_schedule_date, item.date)
        // Example: schedules at 09:00 "Run" and 14:30 "Call" give "09:00  Run" and "14:30  Call"
        // on two lines.
        holder.setText(R.id.tv_schedule_items,
            item.tempScheduleBeanList.joinToString("\n") { timeFormat.format(Date(it.time)) + "  " + it.title })
    }
}
