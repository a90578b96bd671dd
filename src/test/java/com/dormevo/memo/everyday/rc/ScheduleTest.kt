/*
 * Covers the schedule feature: adding an entry from the main screen through AddActivity, how the
 * main screen groups stored schedules, the storage-permission and exit dialogs, the add screen's
 * tabs, the ScheduleModelKJ store operations and reminder alarms. Work that finishes off the main
 * thread is awaited with idleUntil, which keeps draining the main looper until a condition holds.
 * The click helper moves the looper clock past the click throttle before every tap. Some tests
 * seed data through ScheduleDataSource directly and read alarms from the shadow AlarmManager
 * instead of going through the UI.
 */
package com.dormevo.memo.everyday.rc

import android.Manifest
import android.app.AlarmManager
import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.memo.data.ScheduleDataSource
import com.dormevo.memo.everyday.R
import com.dormevo.memo.everyday.ui.MainActivityMR
import com.dormevo.memo.everyday.ui.rc.Config
import com.dormevo.memo.everyday.ui.rc.Schedule
import com.dormevo.memo.everyday.ui.rc.activity.AddActivity
import com.dormevo.memo.everyday.ui.rc.adapter.ScheduleAdapter
import com.dormevo.memo.everyday.ui.rc.dialog.AddSignOutDialog
import com.dormevo.memo.everyday.ui.rc.dialog.TTCancelReminderDialog
import com.dormevo.memo.everyday.ui.rc.fragment.AddBirthdayFragment
import com.dormevo.memo.everyday.ui.rc.fragment.AddCommemorationDayFragment
import com.dormevo.memo.everyday.ui.rc.fragment.AddScheduleFragment
import com.dormevo.memo.everyday.vm.ScheduleModelKJ
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDatePickerDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.Calendar
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ScheduleTest {
    private val app = RuntimeEnvironment.getApplication()
    private val storage = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)

    /**
     * Drains the main looper and re-checks up to 300 times, sleeping 10 ms of real time between
     * rounds so background work can post back. That allows about 3 s before the AssertionError.
     */
    private fun idleUntil(done: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /**
     * Takes a 1-based month and subtracts one for Calendar, so a month of 3 becomes Calendar index
     * 2, March; minutes, seconds and milliseconds are zeroed so times compare exactly.
     */
    private fun at(year: Int, month: Int, day: Int, hour: Int): Long =
        Calendar.getInstance().apply { set(year, month - 1, day, hour, 0, 0); set(Calendar.MILLISECOND, 0) }.timeInMillis

    /**
     * Inserts straight through the data source and blocks until each insert returns, so the data
     * exists before any screen is built.
     */
    private fun store(vararg schedules: Schedule) = runBlocking { schedules.forEach { ScheduleDataSource().insertSchedule2(it) } }

    private fun scheduleList(home: MainActivityMR) = home.findViewById<RecyclerView>(R.id.rcv_schedule_list)

    private fun click(activity: android.app.Activity, id: Int) {
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS) // past the click throttle
        activity.findViewById<View>(id).performClick()
        // Draining after the click lets the dialogs and intents it posts be read at once.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun addScreen(): ActivityController<AddActivity> = Robolectric.buildActivity(AddActivity::class.java).setup()

    @Test
    fun addedScheduleIsListedUnderItsDateAndReminded() {
        // Storage is granted up front, so saving does not stop at the permission request.
        shadowOf(app).grantPermissions(*storage)
        val homeController = Robolectric.buildActivity(MainActivityMR::class.java).setup()
        val home = homeController.get()
        // An empty store shows the placeholder and hides the list.
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.ll_schedule_empty).visibility)
        assertEquals(View.GONE, scheduleList(home).visibility)

        click(home, R.id.tv_right_title)
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(AddActivity::class.java.name, intent.component!!.className)
        val addController = Robolectric.buildActivity(AddActivity::class.java, intent).setup()
        val add = addController.get()
        add.findViewById<TextView>(R.id.et_schedule_title).text = "看牙医"
        click(add, R.id.tv_schedule_date)
        val picker = ShadowDatePickerDialog.getLatestDialog() as DatePickerDialog
        // Next year keeps the chosen day in the future, which the reminder check at the end needs.
        val year = Calendar.getInstance().get(Calendar.YEAR) + 1
        // DatePicker months are zero-based, so 4 is May and shows as 05月20日.
        picker.updateDate(year, 4, 20)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("${year}年05月20日", add.findViewById<TextView>(R.id.tv_schedule_date).text.toString())

        click(add, R.id.tv_right_title)
        // Saving finishes the add screen only after the asynchronous insert, hence the wait.
        idleUntil { add.isFinishing }
        // Cycles the main screen through pause and resume, after which the list is expected to
        // show the new entry.
        homeController.pause().resume()

        val list = scheduleList(home)
        assertEquals(View.VISIBLE, list.visibility)
        val group = (list.adapter as ScheduleAdapter).data.single()
        assertEquals("${year}年05月20日", group.date)
        assertEquals("看牙医", group.tempScheduleBeanList.single().title)
        // Measures and lays out the list so its first row exists as a child view.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        assertTrue(list.getChildAt(0).findViewById<TextView>(R.id.tv_schedule_items).text.contains("看牙医"))
        // The "addSchedule" event set the new schedule's reminder.
        val alarm = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).peekNextScheduledAlarm()
        // The next alarm is expected to fire exactly at the schedule's own time.
        assertEquals(group.tempScheduleBeanList.single().time, alarm!!.triggerAtMs)
        homeController.destroy()
    }

    @Test
    fun schedulesAreGroupedByDateInDateOrder() {
        // Inserted out of order on purpose: B2 comes before B1 though it is later the same day.
        store(Schedule(title = "B2", time = at(2031, 3, 5, 10)), Schedule(title = "A", time = at(2031, 3, 1, 9)),
            Schedule(title = "B1", time = at(2031, 3, 5, 8)))
        val homeController = Robolectric.buildActivity(MainActivityMR::class.java).setup()
        val groups = (scheduleList(homeController.get()).adapter as ScheduleAdapter).data
        // Groups are ordered by date, and entries within a group by time, so B1 at 8:00 precedes
        // B2 at 10:00.
        assertEquals(listOf("2031年03月01日", "2031年03月05日"), groups.map { it.date })
        assertEquals(listOf("A"), groups[0].tempScheduleBeanList.map { it.title })
        assertEquals(listOf("B1", "B2"), groups[1].tempScheduleBeanList.map { it.title })
        homeController.destroy()
    }

    @Test
    fun refusedStoragePermissionOffersTheSettingsAndSavesNothing() {
        // Denied storage makes each save attempt request the permission again.
        shadowOf(app).denyPermissions(*storage)
        val add = addScreen().get()
        fun refuse(): TTCancelReminderDialog {
            click(add, R.id.tv_right_title)
            val request = shadowOf(add).lastRequestedPermission
            // Delivers a denial for every requested permission, which makes the add screen show
            // its reminder dialog.
            add.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
            shadowOf(Looper.getMainLooper()).idle()
            return ShadowDialog.getLatestDialog() as TTCancelReminderDialog
        }
        // Cancelling only shows a toast explaining why the permission is needed.
        refuse().findViewById<View>(R.id.tv_reminder_cancel).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("为确保日程正常提醒，需要您授权相应的储存权限！", ShadowToast.getTextOfLatestToast())

        refuse().findViewById<View>(R.id.tv_reminder_open).performClick()
        val settings = shadowOf(add).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        // The settings intent targets this app's own details page through a package: URI.
        assertEquals("package:" + app.packageName, settings.dataString)
        assertFalse(add.isFinishing)
        // Queries the whole Long range to show that nothing was stored by either attempt.
        assertTrue(runBlocking { ScheduleDataSource().querySchedulesByTime(Long.MIN_VALUE, Long.MAX_VALUE) }.isEmpty())
    }

    @Test
    fun cancelAndBackAskBeforeClosing() {
        val add = addScreen().get()
        // Both txt_no and txt_cancel close the exit dialog and keep the add screen open.
        for (button in intArrayOf(R.id.txt_no, R.id.txt_cancel)) {
            click(add, R.id.tv_cancel)
            val dialog = ShadowDialog.getLatestDialog() as AddSignOutDialog
            dialog.findViewById<View>(button).performClick()
            assertFalse(dialog.isShowing)
            assertFalse(add.isFinishing)
        }
        // Back shows the same dialog, and only txt_confirm finishes the screen.
        add.onBackPressed()
        (ShadowDialog.getLatestDialog() as AddSignOutDialog).findViewById<View>(R.id.txt_confirm).performClick()
        assertTrue(add.isFinishing)
    }

    @Test
    fun eachTabShowsItsFragment() {
        val add = addScreen().get()
        // Finds the single visible fragment in the container, failing if none or two are showing.
        fun shown() = add.supportFragmentManager.fragments.single { it.isVisible && it.id == R.id.fragment_container }
        assertTrue(shown() is AddScheduleFragment)
        click(add, R.id.add_birthday)
        assertTrue(shown() is AddBirthdayFragment)
        // The birthday tab also retitles the screen.
        assertEquals("创建生日", add.findViewById<TextView>(R.id.tv_title).text.toString())
        click(add, R.id.add_commemoration_day)
        assertTrue(shown() is AddCommemorationDayFragment)
        click(add, R.id.add_schedule)
        assertTrue(shown() is AddScheduleFragment)
    }

    @Test
    fun storeInsertsUpdatesDeletesAndQueries() {
        val model = ScheduleModelKJ(ScheduleDataSource())
        // keyEventResult echoes the tag passed with each call, so waiting for that tag confirms
        // this operation finished before the next starts.
        model.insertSchedule(Schedule(title = "early", time = at(2031, 1, 1, 8)), "add1")
        idleUntil { model.keyEventResult.value == "add1" }
        model.insertSchedule(Schedule(title = "late", time = at(2031, 1, 2, 8)), "add2")
        idleUntil { model.keyEventResult.value == "add2" }

        // The range ends on the first day, so only early is returned.
        model.queryScheduleByTime(at(2031, 1, 1, 0), at(2031, 1, 1, 23))
        idleUntil { model.scheduleList.value != null }
        val early = model.scheduleList.value!!.single()
        assertEquals("early", early.title)

        model.updateSchedule(early.copy(title = "changed"), "update")
        idleUntil { model.keyEventResult.value == "update" }
        model.querySchedule(early.id)
        idleUntil { model.schedule.value != null }
        // copy keeps early's id, so the re-queried row equals the updated copy field for field.
        assertEquals(early.copy(title = "changed"), model.schedule.value)

        model.deleteSchedule(early, "delete")
        idleUntil { model.keyEventResult.value == "delete" }
        model.queryScheduleByTime(0, Long.MAX_VALUE)
        idleUntil { model.scheduleList.value != null }
        // Deleting early leaves only late in the full range.
        assertEquals(listOf("late"), model.scheduleList.value!!.map { it.title })
    }

    @Test
    fun reminderIsSetOnlyForAScheduleStillAhead() {
        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        // A schedule a minute in the past sets no alarm.
        Config.scheduleNextSchedule(Schedule(id = 1, title = "past", time = System.currentTimeMillis() - 60_000))
        assertTrue(alarms.scheduledAlarms.isEmpty())
        val ahead = System.currentTimeMillis() + 3_600_000
        Config.scheduleNextSchedule(Schedule(id = 2, title = "ahead", time = ahead))
        // One hour ahead gives exactly one alarm, at that schedule's time.
        assertEquals(ahead, alarms.scheduledAlarms.single().triggerAtMs)
    }
}
