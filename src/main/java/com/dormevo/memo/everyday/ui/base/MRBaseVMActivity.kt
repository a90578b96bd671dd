package com.dormevo.memo.everyday.ui.base

import androidx.lifecycle.ViewModel

/**
 * Base screen with a view model: layout, view model and its observers, then initView and initData.
 */
abstract class MRBaseVMActivity<VM : ViewModel> : MRBaseActivity() {
    lateinit var mViewModel: VM

    abstract fun initVM(): VM

    abstract fun startObserve()

    override fun beforeInit() {
        mViewModel = initVM()
        startObserve()
    }
}
