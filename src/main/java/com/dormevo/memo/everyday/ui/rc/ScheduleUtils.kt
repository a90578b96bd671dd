/*
 * Loads the three kinds of entries. Schedules come from the database through ScheduleDataSource;
 * birthdays and commemoration days come from JSON arrays stored in MmkvUtil.
 */
package com.dormevo.memo.everyday.ui.rc

import app.memo.data.ScheduleDataSource
import com.dormevo.memo.everyday.utils.MmkvUtil
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking

object ScheduleUtils {
    /**
     * Every stored schedule, read from the schedule store, earliest first.
     */
    fun getScheduleList(): ArrayList<Schedule> =
        ArrayList(runBlocking { ScheduleDataSource().querySchedulesByTime(Long.MIN_VALUE, Long.MAX_VALUE) })
}

object BirthdayUtils {
    fun getBirthdayList(): ArrayList<Birthday> =
        ArrayList(Gson().fromJson(MmkvUtil.getString("birthdayList"), Array<Birthday>::class.java)?.toList() ?: emptyList())
}

object CommemorationDayUtils {
    fun getCommemorationDayList(): ArrayList<CommemorationDay> =
        ArrayList(Gson().fromJson(MmkvUtil.getString("commemorationDayList"), Array<CommemorationDay>::class.java)?.toList() ?: emptyList())
}
