package com.dormevo.memo.everyday.ui.rc

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.dormevo.memo.everyday.app.MRAthoughtApplication
import java.util.Calendar

object Config {
    /**
     * A new schedule at the start of the next hour.
     */
    fun createNewSchedule(): Schedule {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.HOUR_OF_DAY, 1)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return Schedule(time = calendar.timeInMillis)
    }

    fun createNewBirthday() = Birthday()

    fun createNewCommemorationDay() = CommemorationDay()

    /**
     * Sets the schedule's reminder (one alarm per schedule id) at its time while that time is still
     * ahead; ScheduleReminderReceiver shows it.
     */
    fun scheduleNextSchedule(schedule: Schedule) {
        if (schedule.time <= System.currentTimeMillis()) return
        val context = MRAthoughtApplication.CONTEXT
        val intent = Intent(context, ScheduleReminderReceiver::class.java)
            .putExtra(ScheduleReminderReceiver.EXTRA_TITLE, schedule.title)
        val pendingIntent = PendingIntent.getBroadcast(context, schedule.id, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.set(AlarmManager.RTC_WAKEUP, schedule.time, pendingIntent)
    }
}
