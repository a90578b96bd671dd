package com.dormevo.memo.everyday.ui.rc

import com.dormevo.memo.everyday.dao.MRScheduleDaoBean

/**
 * A schedule is the stored record itself (one store: AppDatabase).
 */
typealias Schedule = MRScheduleDaoBean
