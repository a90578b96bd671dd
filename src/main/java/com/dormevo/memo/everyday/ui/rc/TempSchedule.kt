package com.dormevo.memo.everyday.ui.rc

/**
 * One date of the schedule list with that day's schedules.
 */
class TempSchedule(val date: String, val tempScheduleBeanList: ArrayList<Schedule>)
