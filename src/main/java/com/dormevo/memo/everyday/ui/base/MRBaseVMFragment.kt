package com.dormevo.memo.everyday.ui.base

import androidx.lifecycle.ViewModel

/**
 * Base page with a view model: layout, view model and its observers, then initView and initData.
 */
abstract class MRBaseVMFragment<VM : ViewModel> : MRBaseFragment() {
    lateinit var mViewModel: VM

    abstract fun initVM(): VM

    abstract fun startObserve()

    override fun beforeInit() {
        mViewModel = initVM()
        startObserve()
    }
}
