/*
 * Edits a Schedule handed in through initScheduleData in place. The date and time pickers write
 * straight into its time and redraw the labels. The title is read from the field only when
 * toAddSchedule saves. Saving goes through the Koin-provided ScheduleModelKJ, and its
 * keyEventResult answer triggers the EventBus post and closes the activity.
 */
package com.dormevo.memo.everyday.ui.rc.fragment

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.widget.EditText
import android.widget.TextView
import com.dormevo.memo.everyday.R
import com.dormevo.memo.everyday.ui.base.MRBaseFragment
import com.dormevo.memo.everyday.ui.rc.Schedule
import com.dormevo.memo.everyday.vm.ScheduleModelKJ
import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Schedule tab of AddActivity: edits the title, date and time of the schedule handed over.
 */
class AddScheduleFragment : MRBaseFragment() {
    /**
     * Resolved lazily from Koin, with this fragment as the view model owner.
     */
    private val scheduleModel: ScheduleModelKJ by viewModel()
    private var schedule: Schedule? = null

    override fun setLayoutResId(): Int = R.layout.rc_fragment_add_schedule

    override fun initView() {
        requireView().findViewById<TextView>(R.id.tv_schedule_date).setOnClickListener {
            // With no schedule handed in yet, the tap does nothing.
            val calendar = calendar() ?: return@setOnClickListener
            // DatePickerDialog months are 0-based like Calendar's, so they pass through unchanged.
            // Setting the date keeps the hour and minute.
            DatePickerDialog(requireActivity(), { _, year, month, day ->
                calendar.set(year, month, day)
                setTime(calendar)
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
        }
        requireView().findViewById<TextView>(R.id.tv_schedule_time).setOnClickListener {
            val calendar = calendar() ?: return@setOnClickListener
            // Only hour and minute change; the date and the seconds already in the schedule's time
            // stay. The picker is in 24-hour mode.
            TimePickerDialog(requireActivity(), { _, hour, minute ->
                calendar.set(Calendar.HOUR_OF_DAY, hour)
                calendar.set(Calendar.MINUTE, minute)
                setTime(calendar)
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show()
        }
    }

    override fun initData() {
        // Typed text is replaced only here, when the view is built or a different schedule
        // arrives.
        schedule?.let { requireView().findViewById<EditText>(R.id.et_schedule_title).setText(it.title) }
        showTime()
    }

    /**
     * May come before the view exists; the view shows the schedule once created. The same schedule
     * handed over again keeps what was typed.
     */
    fun initScheduleData(schedule: Schedule) {
        if (this.schedule === schedule) return
        this.schedule = schedule
        if (view != null) initData()
    }

    private fun calendar(): Calendar? {
        val time = schedule?.time ?: return null
        return Calendar.getInstance().apply { timeInMillis = time }
    }

    private fun setTime(calendar: Calendar) {
        // Writes into the object the caller handed in, so the caller sees the new time before
        // anything is saved.
        schedule?.time = calendar.timeInMillis
        showTime()
    }

    private fun showTime() {
        val schedule = schedule ?: return
        requireView().findViewById<TextView>(R.id.tv_schedule_date).text = schedule.date
        requireView().findViewById<TextView>(R.id.tv_schedule_time).text =
            SimpleDateFormat("HH:mm").format(Date(schedule.time))
    }

    /**
     * Saves the schedule; once stored, "addSchedule" goes out on EventBus and the screen closes.
     */
    fun toAddSchedule() {
        val schedule = schedule ?: return
        // The title is taken from the field at save time, so typing never changes the schedule
        // before this point.
        schedule.title = requireView().findViewById<EditText>(R.id.et_schedule_title).text.toString()
        scheduleModel.insertSchedule(schedule, "addSchedule")
        // The observer is tied to this fragment's lifecycle and reacts only to the "addSchedule"
        // key.
        scheduleModel.keyEventResult.observe(this) {
            if (it == "addSchedule") {
                EventBus.getDefault().post(it)
                requireActivity().finish()
            }
        }
    }
}
