/*
 * Turns each alarm broadcast into a high-importance notification whose text is the schedule title
 * from the extra. On Android O and later it first makes sure the channel exists, since
 * notifications there need one.
 */
package com.dormevo.memo.everyday.ui.rc

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.dormevo.memo.everyday.R

/**
 * Shows a schedule's reminder when its alarm (Config.scheduleNextSchedule) goes off.
 */
class ScheduleReminderReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists leaves it unchanged, so this can run on
            // every broadcast.
            manager.createNotificationChannel(NotificationChannel(CHANNEL, "日程提醒", NotificationManager.IMPORTANCE_HIGH))
        }
        val notification = NotificationCompat.Builder(context, CHANNEL)
            .setSmallIcon(R.mipmap.icon_logo)
            .setContentTitle("日程提醒")
            .setContentText(intent.getStringExtra(EXTRA_TITLE))
            .setAutoCancel(true)
            .build()
        // The id is the current time cut to an Int. Reminders fired at different moments therefore
        // usually get distinct ids and stack rather than replace each other.
        manager.notify(System.currentTimeMillis().toInt(), notification)
    }

    companion object {
        const val CHANNEL = "schedule"
        const val EXTRA_TITLE = "title"
    }
}
