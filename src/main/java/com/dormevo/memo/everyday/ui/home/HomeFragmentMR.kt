package com.dormevo.memo.everyday.ui.home

import com.dormevo.memo.everyday.ui.rc.fragment.ScheduleFragment

/** The home tab is the schedule screen. */
typealias HomeFragmentMR = ScheduleFragment
