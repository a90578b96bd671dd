/*
 * Supplies the manage-space layout to the base activity and does no view setup or data loading of
 * its own.
 */
package com.dormevo.memo.everyday.ui

import android.os.Bundle

import com.dormevo.memo.everyday.R

import com.dormevo.memo.everyday.ui.base.MRBaseActivity

/**
 * 管理存储页面
 */
class ManageSpaceActivityScanKJ : MRBaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_manage_space
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun initData() {
    }
}
