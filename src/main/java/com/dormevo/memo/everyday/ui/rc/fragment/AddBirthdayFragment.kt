/*
 * Holds a Birthday handed in through initBirthdayData and shows its name and date. If the data
 * arrives before the view exists, the initData run by onViewCreated picks it up. If it arrives
 * afterwards, it is drawn at once.
 */
package com.dormevo.memo.everyday.ui.rc.fragment

import android.widget.EditText
import android.widget.TextView
import com.dormevo.memo.everyday.R
import com.dormevo.memo.everyday.ui.base.MRBaseFragment
import com.dormevo.memo.everyday.ui.rc.Birthday
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Birthday tab of AddActivity: shows the birthday handed over.
 */
class AddBirthdayFragment : MRBaseFragment() {
    private var birthday: Birthday? = null

    override fun setLayoutResId(): Int = R.layout.rc_fragment_add_day

    override fun initView() {
        requireView().findViewById<EditText>(R.id.et_day_name).hint = "生日名称"
    }

    override fun initData() {
        val birthday = birthday ?: return
        requireView().findViewById<EditText>(R.id.et_day_name).setText(birthday.name)
        requireView().findViewById<TextView>(R.id.tv_day_date).text =
            SimpleDateFormat("yyyy年MM月dd日").format(Date(birthday.time))
    }

    fun initBirthdayData(birthday: Birthday) {
        // Handing in the same object again leaves the fields, including any typed name, untouched.
        if (this.birthday === birthday) return
        this.birthday = birthday
        if (view != null) initData()
    }
}
