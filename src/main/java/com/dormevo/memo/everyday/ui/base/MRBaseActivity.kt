package com.dormevo.memo.everyday.ui.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar

/**
 * Base screen: sets the layout, the status bar, then runs initView and initData.
 */
abstract class MRBaseActivity : AppCompatActivity() {

    abstract fun setLayoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initData()

    /** Transparent status bar with dark icons; the screens pad their own top bars. */
    open fun initImmersionBar() {
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).init()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(setLayoutId())
        initImmersionBar()
        beforeInit()
        initView(savedInstanceState)
        initData()
    }

    /** Hook between the layout and initView (the view model of MRBaseVMActivity). */
    internal open fun beforeInit() {}
}
