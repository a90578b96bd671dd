/*
 * Shows the user's schedules grouped by date in one RecyclerView, or an empty-state view when
 * there are none. Each time the fragment sets up or resumes, setupSchedules reloads the list from
 * ScheduleUtils, sorts it by parsed date and passes date groups from initSchedulesDate to
 * ScheduleAdapter. The fragment registers with EventBus in initView and unregisters in onDestroy;
 * an "addSchedule" message runs Config.scheduleNextSchedule over every stored schedule. The title
 * button and the empty-state view both open AddActivity with a schedule from
 * Config.createNewSchedule.
 */
package com.dormevo.memo.everyday.ui.rc.fragment

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dormevo.memo.everyday.R
import com.dormevo.memo.everyday.ui.base.MRBaseFragment
import com.dormevo.memo.everyday.ui.home.dialog.CommonTipDialogMR
import com.dormevo.memo.everyday.ui.rc.Birthday
import com.dormevo.memo.everyday.ui.rc.BirthdayUtils
import com.dormevo.memo.everyday.ui.rc.CommemorationDay
import com.dormevo.memo.everyday.ui.rc.CommemorationDayUtils
import com.dormevo.memo.everyday.ui.rc.Config
import com.dormevo.memo.everyday.ui.rc.Schedule
import com.dormevo.memo.everyday.ui.rc.ScheduleUtils
import com.dormevo.memo.everyday.ui.rc.TempSchedule
import com.dormevo.memo.everyday.ui.rc.activity.AddActivity
import com.dormevo.memo.everyday.ui.rc.adapter.BirthdayListAdapter
import com.dormevo.memo.everyday.ui.rc.adapter.CommemorationDayListAdapter
import com.dormevo.memo.everyday.ui.rc.adapter.ScheduleAdapter
import com.dormevo.memo.everyday.utils.RxUtils
import com.dormevo.memo.everyday.utils.StatusBarUtil

import java.text.SimpleDateFormat

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ScheduleFragment : MRBaseFragment() {
    private var commonTipDialogSX: CommonTipDialogMR? = null
    private var birthdaySwipeId: String? = null
    private var commemorationDayListAdapter: CommemorationDayListAdapter? = null
    private var birthdayListAdapter: BirthdayListAdapter? = null
    private var tabType = 0
    private var scheduleAdapter: ScheduleAdapter? = null
    private var schedules = ArrayList<Schedule>()
    private var birthdays = ArrayList<Birthday>()
    private var commemorationDays = ArrayList<CommemorationDay>()
    /**
     * Every Schedule.date must parse with this pattern, because the sort in setupSchedules calls
     * parse on each date and parse throws on text it cannot read.
     */
    private var df = SimpleDateFormat("yyyy年MM月dd日")

    // Groups the schedules by their date, one entry per distinct date
    private fun initSchedulesDate(list: ArrayList<Schedule>)
            : MutableList<TempSchedule> {
        val tempScheduleBeanList = ArrayList<TempSchedule>()

        val listString = ArrayList<String>()
        for (schedule in list){
            listString.add(schedule.date)
        }
        // distinct keeps the first occurrence of each date, so groups follow the input order,
        // which is ascending because setupSchedules sorts first; for example dates A, B, A give
        // two groups, A then B.
        val strings: List<String> = listString.distinct()
        for (string in strings){
            tempScheduleBeanList.add(TempSchedule(string,
                    ArrayList()))
        }

        // Compares every group with every schedule, so the order within a group follows the input
        // list; for dates A, B, A group A gets the first and third schedules. Matching uses string
        // equality, so two differently written strings for the same day form separate groups.
        for (i in tempScheduleBeanList.indices) {
            for (j in list.indices) {
                if (list[j].date == tempScheduleBeanList[i].date) {
                    tempScheduleBeanList[i].tempScheduleBeanList.add(list[j])
                }
            }
        }
        return tempScheduleBeanList
    }

    /**
     * Uses the same list and empty views as setupSchedules, so whichever setup runs last decides
     * which of the two is visible.
     */
    private fun setupBirthday() {
        birthdays = BirthdayUtils.getBirthdayList()
        if (birthdays.size > 0) {
            requireView().findViewById<RecyclerView>(R.id.rcv_schedule_list).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_schedule_empty).visibility = View.GONE
            birthdayListAdapter?.setList(birthdays)
        } else {
            requireView().findViewById<RecyclerView>(R.id.rcv_schedule_list).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_schedule_empty).visibility = View.VISIBLE
        }
    }

    /**
     * Follows the same pattern as setupBirthday, but with the list from CommemorationDayUtils.
     */
    private fun setupCommemorationDay() {
        commemorationDays = CommemorationDayUtils.getCommemorationDayList()
        if (commemorationDays.size > 0) {
            requireView().findViewById<RecyclerView>(R.id.rcv_schedule_list).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_schedule_empty).visibility = View.GONE
            commemorationDayListAdapter?.setList(commemorationDays)
        } else {
            requireView().findViewById<RecyclerView>(R.id.rcv_schedule_list).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_schedule_empty).visibility = View.VISIBLE
        }
    }





    /**
     * Replaces the schedules field with a fresh list on each call, so changes saved elsewhere
     * appear on the next reload.
     */
    private fun setupSchedules() {
        schedules = ScheduleUtils.getScheduleList()
        if (schedules.size > 0) {
            requireView().findViewById<RecyclerView>(R.id.rcv_schedule_list).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_schedule_empty).visibility = View.GONE
            // The sort must run before initSchedulesDate, because grouping keeps first-appearance
            // order; this is what puts the date groups in ascending order.
            schedules.sortWith(Comparator { o1, o2 ->
                df.parse(o1.date).compareTo(df.parse(o2.date))
            })
            scheduleAdapter?.setList(initSchedulesDate(schedules))
        } else {
            requireView().findViewById<RecyclerView>(R.id.rcv_schedule_list).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_schedule_empty).visibility = View.VISIBLE
        }
    }

    /**
     * Works on its own local list and does not change the adapter; the on-screen list is refreshed
     * only by the next getData call.
     */
    private fun updateSchedule() {
        val schedules = ScheduleUtils.getScheduleList()
        for (schedule in schedules) {
            Config.scheduleNextSchedule(schedule)
        }
    }

    override fun setLayoutResId(): Int {
        return R.layout.fragment_schedule
    }

    /**
     * The adapter is created here, and setupSchedules updates it through a safe call, so data
     * loaded before this point never reaches the list.
     */
    override fun initView() {
        StatusBarUtil.setPaddingSmart(requireActivity(), requireView().findViewById<RelativeLayout>(R.id.rl_schedule_top))
        EventBus.getDefault().register(this)
        requireView().findViewById<RecyclerView>(R.id.rcv_schedule_list).layoutManager = LinearLayoutManager(requireActivity())
        scheduleAdapter = ScheduleAdapter()
        requireView().findViewById<RecyclerView>(R.id.rcv_schedule_list).adapter = scheduleAdapter
        RxUtils.doubleClick(requireView().findViewById<TextView>(R.id.tv_right_title),object :RxUtils.OnEvent{
            override fun onEventClick() {
                // The title button passes the current tabType, while the empty-state view below
                // always passes 0.
                AddActivity.actionStartSchedule(requireActivity(), tabType, Config.createNewSchedule())
            }
        })
        // Tapping the empty-state view also adds a schedule, so the user can start from an empty
        // list.
        RxUtils.doubleClick(requireView().findViewById<LinearLayout>(R.id.ll_schedule_empty),object :RxUtils.OnEvent{
            override fun onEventClick() {
                AddActivity.actionStartSchedule(requireActivity(), 0, Config.createNewSchedule())
            }
        })
    }

    /**
     * Unregistering here matches the register call in initView, so the fragment stops receiving
     * events once it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN delivers the message on the main thread. Only "addSchedule" is handled, other strings
     * are ignored, and nothing runs while the host activity is finishing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(fromMsg: String) {
        when (fromMsg) {
            "addSchedule" -> if (requireActivity().isFinishing) {
                return
            } else {
                updateSchedule()
            }

            else -> {}
        }
    }

    /**
     * Reloads on every resume, so the list is rebuilt when the user returns from AddActivity.
     */
    override fun onResume() {
        super.onResume()
        getData()
    }

    private fun getData() {
        setupSchedules()
    }

    /**
     * Loads the list during setup as well, and onResume loads it again each time the fragment
     * resumes.
     */
    override fun initData() {
        getData()
    }

}
