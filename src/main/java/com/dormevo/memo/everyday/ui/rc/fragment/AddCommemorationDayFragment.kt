/*
 * Holds a commemoration day passed to initCommemorationDayData and writes its name and formatted
 * date into the shared day layout. This works whether the day arrives before the view is created
 * or after it.
 */
package com.dormevo.memo.everyday.ui.rc.fragment

import android.widget.EditText
import android.widget.TextView
import com.dormevo.memo.everyday.R
import com.dormevo.memo.everyday.ui.base.MRBaseFragment
import com.dormevo.memo.everyday.ui.rc.CommemorationDay
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Commemoration day tab of AddActivity: shows the commemoration day handed over.
 */
class AddCommemorationDayFragment : MRBaseFragment() {
    private var day: CommemorationDay? = null

    override fun setLayoutResId(): Int = R.layout.rc_fragment_add_day

    override fun initView() {
        requireView().findViewById<EditText>(R.id.et_day_name).hint = "纪念日名称"
    }

    override fun initData() {
        val day = day ?: return
        requireView().findViewById<EditText>(R.id.et_day_name).setText(day.name)
        requireView().findViewById<TextView>(R.id.tv_day_date).text =
            SimpleDateFormat("yyyy年MM月dd日").format(Date(day.time))
    }

    fun initCommemorationDayData(day: CommemorationDay) {
        // The identical object again is ignored, so text typed in the name field is not
        // overwritten.
        if (this.day === day) return
        this.day = day
        // Without a view, the initData run by onViewCreated will show the day later.
        if (view != null) initData()
    }
}
