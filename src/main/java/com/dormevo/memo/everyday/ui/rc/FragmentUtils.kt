package com.dormevo.memo.everyday.ui.rc

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

object FragmentUtils {
    /**
     * Hides [from] and shows [to] in [containerId], adding it (tagged with its position) the first
     * time; [flag] puts the switch on the back stack. Returns the fragment now shown.
     */
    fun switchContent(fm: FragmentManager, from: Fragment?, to: Fragment?, containerId: Int,
                      position: Int, flag: Boolean): Fragment? {
        if (to == null || to === from) return from
        val transaction = fm.beginTransaction()
        if (from != null) transaction.hide(from)
        if (to.isAdded) transaction.show(to) else transaction.add(containerId, to, position.toString())
        if (flag) transaction.addToBackStack(null)
        transaction.commit()
        return to
    }
}
