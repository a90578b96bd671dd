/*
 * Hosts a three-tab screen for creating a schedule, a birthday or a commemoration day, each tab
 * backed by its own fragment in one shared container. Callers launch it through a companion
 * actionStart* method, which stores the starting tab and one entity in companion fields. initView
 * then clears old fragments, builds new ones and opens that tab. Each add* method restyles the tab
 * buttons, swaps the fragment through doOnTabSelected and hands it the companion entity, creating
 * a default one when none was passed. The right title button asks for storage permission before
 * calling the schedule fragment's toAddSchedule; cancel and back both go through a confirmation
 * dialog, and onDestroy clears the companion state.
 */
package com.dormevo.memo.everyday.ui.rc.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.dormevo.memo.everyday.R
import com.dormevo.memo.everyday.ui.base.MRBaseActivity
import com.dormevo.memo.everyday.ui.rc.Birthday
import com.dormevo.memo.everyday.ui.rc.CommemorationDay
import com.dormevo.memo.everyday.ui.rc.Config
import com.dormevo.memo.everyday.ui.rc.FragmentUtils
import com.dormevo.memo.everyday.ui.rc.Schedule
import com.dormevo.memo.everyday.ui.rc.StyleUtils
import com.dormevo.memo.everyday.ui.rc.dialog.AddSignOutDialog
import com.dormevo.memo.everyday.ui.rc.dialog.TTCancelReminderDialog
import com.dormevo.memo.everyday.ui.rc.fragment.AddBirthdayFragment
import com.dormevo.memo.everyday.ui.rc.fragment.AddCommemorationDayFragment
import com.dormevo.memo.everyday.ui.rc.fragment.AddScheduleFragment
import com.dormevo.memo.everyday.utils.RxUtils
import com.dormevo.memo.everyday.utils.StatusBarUtil
import com.dormevo.memo.everyday.utils.ToastUtils

import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.functions.Consumer

class AddActivity : MRBaseActivity() {
    /**
     * Tab indicator, loaded once in initView and moved to the bottom slot of whichever radio
     * button is selected.
     */
    private var drawable: Drawable? = null
    /**
     * Fragment slots: 0 is schedule, 1 is birthday, 2 is commemoration day. The same indices go to
     * doOnTabSelected and match tabType.
     */
    private val mFragments = arrayOfNulls<Fragment>(3)

    /**
     * Fragment now in the container. It is null until the first tab is selected, and the add*
     * methods and toSchedule cast it to the selected slot's fragment type.
     */
    private var mCurrentFragment: Fragment? = null
    /**
     * Slot index of the visible tab; toSchedule acts only when it is 0.
     */
    private var mCurrentIndex = 0
    private var addSignOutDialog: AddSignOutDialog? = null

    private lateinit var mFragmentManager: FragmentManager

    override fun setLayoutId(): Int {
        return R.layout.add_activity
    }

    override fun initView(savedInstanceState: Bundle?) {
        mFragmentManager = supportFragmentManager
        releaseFragment()
        // Runs after releaseFragment, so the three slots hold fresh fragments rather than ones
        // restored by the fragment manager.
        addFragment()
        val topBar = findViewById<RelativeLayout>(R.id.rl_add_top)
        StatusBarUtil.setPaddingSmart(this, topBar)
        StatusBarUtil.darkMode(this, true)
        val resources = resources
        drawable = resources.getDrawable(StyleUtils.getRBIcon(this), null)
        // setCompoundDrawables draws with the drawable's own bounds, so they are set here to its
        // minimum size, falling back to 0 when the drawable is missing.
        drawable?.setBounds(
            0,
            0,
            drawable?.minimumWidth ?: 0,
            drawable?.minimumHeight ?: 0
        )

        // Cancel does not leave directly; it opens the same confirmation as back.
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            initReminderSettingDialog()
        }
        findViewById<TextView>(R.id.tv_right_title).apply {
            RxUtils.doubleClick(this, object : RxUtils.OnEvent {
                override fun onEventClick() {
                    // requestEachCombined emits a single Permission, which is granted only when
                    // both storage permissions are granted.
                    RxPermissions(this@AddActivity).requestEachCombined(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                    )
                        .subscribe(object : Consumer<Permission> {
                            override fun accept(permission: Permission) {
                                if (permission.granted) {
                                    toSchedule()
                                } else {
                                    // On refusal, a dialog explains that storage permission is
                                    // needed for schedule reminders and offers to open the system
                                    // settings page.
                                    val dialog =
                                        TTCancelReminderDialog(
                                            this@AddActivity,
                                            "为确保日程正常提醒，需要您授权相应的储存权限！"
                                        )
                                    dialog.setOpenListen(object : TTCancelReminderDialog.Linsten {
                                        override fun open() {
                                            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                            // A "package" scheme URI with this app's package name
                                            // makes the settings screen open this app's details
                                            // page.
                                            val uri = Uri.fromParts(
                                                "package",
                                                this@AddActivity.packageName,
                                                null
                                            )
                                            intent.data = uri
                                            startActivity(intent)
                                        }

                                        // Dismissing the prompt only repeats the same message as a
                                        // toast, and toSchedule is not called.
                                        override fun cancel() {
                                            ToastUtils.showShort("为确保日程正常提醒，需要您授权相应的储存权限！")
                                        }
                                    })
                                    dialog.show()
                                }
                            }
                        })
                }
            })
        }
        // Taps on the tabs route to the same add* methods that the start tab uses below.
        findViewById<RadioGroup>(R.id.add_radio_group).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.add_birthday -> {
                    addBirthday()
                }
                R.id.add_commemoration_day -> {
                    addCommemorationDay()
                }
                R.id.add_schedule -> {
                    addSchedule()
                }
            }
        }

        // tabType uses the same numbering as the fragment slots; any value other than 1 or 2
        // opens the schedule tab.
        when (tabType) {
            0 -> {
                addSchedule()
            }
            1 -> {
                addBirthday()
            }
            2 -> {
                addCommemorationDay()
            }
            else -> {
                addSchedule()
            }
        }

    }

    /**
     * Shows the schedule tab: its button gets the title, bold text and the indicator, while the
     * other two get plain text and no indicator. Then slot 0 is swapped in and filled.
     */
    private fun addSchedule() {
        findViewById<TextView>(R.id.tv_title).text = "添加日程"
        findViewById<RadioButton>(R.id.add_schedule).isSelected = true
        // Checking a button inside the group fires the group listener when the state changes,
        // which calls this method again. That second pass finds the button already checked and
        // sets the same state.
        findViewById<RadioButton>(R.id.add_schedule).isChecked = true
        findViewById<RadioButton>(R.id.add_schedule).setTypeface(null, Typeface.BOLD)
        findViewById<RadioButton>(R.id.add_birthday).setTypeface(null, Typeface.NORMAL)
        findViewById<RadioButton>(R.id.add_commemoration_day).setTypeface(null, Typeface.NORMAL)

        findViewById<RadioButton>(R.id.add_schedule).setCompoundDrawables(null, null, null, drawable)
        findViewById<RadioButton>(R.id.add_birthday).setCompoundDrawables(null, null, null, null)
        findViewById<RadioButton>(R.id.add_commemoration_day).setCompoundDrawables(null, null, null, null)
        doOnTabSelected(0)
        // Without an entity from actionStartSchedule, a default schedule is created and kept in
        // the companion, so switching away and back shows the same object.
        if (schedule == null) {
            schedule = Config.createNewSchedule()
        }
        (mCurrentFragment as AddScheduleFragment).initScheduleData(schedule!!)
    }

    /**
     * Same steps as addSchedule, for slot 2 and the commemoration day entity.
     */
    private fun addCommemorationDay() {
        findViewById<TextView>(R.id.tv_title).text = "创建纪念日"
        findViewById<RadioButton>(R.id.add_commemoration_day).isSelected = true
        findViewById<RadioButton>(R.id.add_commemoration_day).isChecked = true
        findViewById<RadioButton>(R.id.add_schedule).setTypeface(null, Typeface.NORMAL)
        findViewById<RadioButton>(R.id.add_birthday).setTypeface(null, Typeface.NORMAL)
        findViewById<RadioButton>(R.id.add_commemoration_day).setTypeface(null, Typeface.BOLD)

        findViewById<RadioButton>(R.id.add_schedule).setCompoundDrawables(null, null, null, null)
        findViewById<RadioButton>(R.id.add_birthday).setCompoundDrawables(null, null, null, null)
        findViewById<RadioButton>(R.id.add_commemoration_day).setCompoundDrawables(null,
            null,
            null,
            drawable)
        // Slot 2, not 1: the index must match the order filled in addFragment.
        doOnTabSelected(2)
        if (commemorationDay == null) {
            commemorationDay = Config.createNewCommemorationDay()
        }
        (mCurrentFragment as AddCommemorationDayFragment).initCommemorationDayData(
            commemorationDay!!)
    }

    /**
     * Same steps as addSchedule, for slot 1 and the birthday entity.
     */
    private fun addBirthday() {
        findViewById<TextView>(R.id.tv_title).text = "创建生日"
        findViewById<RadioButton>(R.id.add_birthday).isSelected = true
        findViewById<RadioButton>(R.id.add_birthday).isChecked = true
        findViewById<RadioButton>(R.id.add_schedule).setTypeface(null, Typeface.NORMAL)
        findViewById<RadioButton>(R.id.add_birthday).setTypeface(null, Typeface.BOLD)
        findViewById<RadioButton>(R.id.add_commemoration_day).setTypeface(null, Typeface.NORMAL)

        findViewById<RadioButton>(R.id.add_schedule).setCompoundDrawables(null, null, null, null)
        findViewById<RadioButton>(R.id.add_birthday).setCompoundDrawables(null, null, null, drawable)
        findViewById<RadioButton>(R.id.add_commemoration_day).setCompoundDrawables(null, null, null, null)
        doOnTabSelected(1)

        // A default birthday is created only once and reused on later visits to this tab.
        if (birthday == null) {
            birthday = Config.createNewBirthday()
        }
        (mCurrentFragment as AddBirthdayFragment).initBirthdayData(birthday!!)
    }

    /**
     * Fills the slots in the index order used by doOnTabSelected and tabType, with a new instance
     * per slot each time initView runs.
     */
    private fun addFragment() {
        mFragments[0] = AddScheduleFragment()
        mFragments[1] = AddBirthdayFragment()
        mFragments[2] = AddCommemorationDayFragment()
    }

    override fun initData() {

    }

    /**
     * Asks FragmentUtils.switchContent to swap the container from the current fragment to the
     * slot's fragment, passing the index and false as the last two arguments. The returned
     * fragment is kept as current.
     */
    private fun doOnTabSelected(position: Int) {
        mCurrentFragment = FragmentUtils.switchContent(
            mFragmentManager,
            mCurrentFragment,
            mFragments[position],
            R.id.fragment_container,
            position,
            false
        )
        mCurrentIndex = position
    }

    /**
     * Builds a new confirmation dialog on each call. Only its sure() finishes the activity, so
     * leaving this screen always goes through this dialog.
     */
    private fun initReminderSettingDialog() {
        addSignOutDialog = AddSignOutDialog(this)
        addSignOutDialog?.setOnSelectButtonListener(object : AddSignOutDialog.OnSelectButtonListener {
            override fun sure() {
                finish()
            }
        })
        addSignOutDialog?.show()
    }

    // Drops fragments left over from a previous instance of this activity
    private fun releaseFragment() {
        // Removes and detaches every fragment the manager still holds, such as ones restored when
        // the activity is recreated.
        val transaction = supportFragmentManager.beginTransaction()
        supportFragmentManager.fragments.forEach {
            if (it != null) {
                transaction.remove(it)
                transaction.detach(it)
            }
        }
        // commit schedules the transaction to run later rather than immediately.
        transaction.commit()
    }


    /**
     * Confirm action for the title button; on the birthday or commemoration day tab it does
     * nothing.
     */
    internal fun toSchedule() {
        if (mCurrentIndex == 0) (mCurrentFragment as AddScheduleFragment).toAddSchedule()
    }


    /**
     * Launch state shared through static fields: an actionStart* method sets the tab and one
     * entity before starting the activity, initView reads them, and onDestroy clears them.
     */
    companion object {
        /**
         * Entities handed to the tabs; any that is null when its tab opens is replaced with a new
         * default from Config.
         */
        var schedule: Schedule? = null
        var birthday: Birthday? = null
        var commemorationDay: CommemorationDay? = null

        /**
         * Starting tab, 0 when no launcher has set it.
         */
        private var tabType = 0
        /**
         * Here this.schedule is the companion field, not the parameter. The type argument picks
         * the opening tab regardless of which entity was passed.
         */
        fun actionStartSchedule(activity: Activity, type: Int, schedule: Schedule) {
            tabType = type
            this.schedule = schedule
            activity.startActivity(Intent(activity, AddActivity::class.java))
        }

        fun actionStartBirthday(activity: Activity, type: Int, birthday: Birthday) {
            tabType = type
            this.birthday = birthday
            activity.startActivity(Intent(activity, AddActivity::class.java))
        }

        fun actionStartCommemorationDay(activity: Activity, type: Int, commemorationDay: CommemorationDay) {
            tabType = type
            this.commemorationDay = commemorationDay
            activity.startActivity(Intent(activity, AddActivity::class.java))
        }
    }

    /**
     * Passes each result on to every fragment the manager holds, so the fragments receive results
     * from activities started through this one.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val fragmentManager = supportFragmentManager
        if (fragmentManager.fragments.size > 0) {
            val fragments = fragmentManager.fragments
            for (fragment in fragments) {
                fragment.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * Back does not call super, so it never closes the screen by itself; the confirmation dialog
     * decides.
     */
    override fun onBackPressed() {
        initReminderSettingDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Resets the shared launch state, so the next launch opens the schedule tab with fresh
        // entities unless an actionStart* method sets them again.
        tabType = 0
        schedule = null
        birthday = null
        commemorationDay = null

    }
}
