package com.dormevo.memo.everyday.ui.mine

import com.dormevo.memo.everyday.ui.tax.TaxFragment

/** The mine tab is the income-tax calculator. */
typealias MineFragment = TaxFragment
