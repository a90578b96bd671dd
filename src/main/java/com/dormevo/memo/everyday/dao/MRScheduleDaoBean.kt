package com.dormevo.memo.everyday.dao

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date

/**
 * One stored schedule (a row of the schedule table); the schedule screens know it as Schedule.
 * @param time 日程时间 (epoch ms)
 */
data class MRScheduleDaoBean(
    var id: Int = 0,
    var title: String = "",
    var time: Long = 0L
) : Serializable {
    /**
     * The schedule's day as "yyyy年MM月dd日", the pattern that ScheduleFragment groups and sorts by.
     */
    val date: String
        get() = SimpleDateFormat("yyyy年MM月dd日").format(Date(time))
}
