/*
 * Shows a static explanation screen: initView fills in the title text, hands the top bar to
 * StatusBarUtil, and closes the screen when the back icon is tapped, while initData has nothing to
 * load.
 */
package com.dormevo.memo.everyday.ui.tax

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.dormevo.memo.everyday.R
import com.dormevo.memo.everyday.ui.base.MRBaseActivity
import com.dormevo.memo.everyday.utils.StatusBarUtil

class ItemExplainActivity : MRBaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_item_explain
    }

    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        val rl_top = findViewById<RelativeLayout>(R.id.rl_top)
        StatusBarUtil.setPaddingSmart(this, rl_top)
        StatusBarUtil.darkMode(this, true)
        val tv_title = findViewById<TextView>(R.id.tv_title)
        tv_title.text = "专项附加扣除说明"
        val iv_back = findViewById<ImageView>(R.id.iv_back)
        // Finishing returns to the caller without setting any result.
        iv_back.setOnClickListener {
            finish()
        }
    }
}
