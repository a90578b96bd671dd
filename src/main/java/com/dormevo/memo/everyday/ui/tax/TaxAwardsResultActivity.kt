package com.dormevo.memo.everyday.ui.tax

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.dormevo.memo.everyday.R
import com.dormevo.memo.everyday.ui.base.MRBaseActivity
import com.dormevo.memo.everyday.utils.StatusBarUtil

/**
 * Annual bonus taxed on its own: bonus / 12 picks the rate and quick deduction of the monthly
 * table, tax = bonus x rate - deduction. When the month's salary is under the 5000 yuan
 * threshold, the shortfall is first taken off the bonus.
 */
class TaxAwardsResultActivity : MRBaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_tax_awards_result
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtil.darkMode(this, true)
        findViewById<TextView>(R.id.tv_title).text = "年终奖计算结果"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }

    override fun initData() {
        val awards = intent.getStringExtra("preTaxIncome")!!.toDouble()
        val monthSalary = intent.getStringExtra("monthSalary")!!.toDouble()
        val taxable = maxOf(0.0, awards - maxOf(0.0, 5000 - monthSalary))
        val bracket = TaxSalaryResultActivity.bracket(taxable / 12)
        val tax = maxOf(0.0, taxable * bracket[0] / 100 - bracket[1])
        findViewById<TextView>(R.id.tv_after_tax).text = TaxSalaryResultActivity.money(awards - tax)
        findViewById<TextView>(R.id.tv_awards_info).text =
            "税前年终奖 ${TaxSalaryResultActivity.money(awards)}  当月工资 ${TaxSalaryResultActivity.money(monthSalary)}"
        findViewById<TextView>(R.id.tv_tax).text =
            "年终奖个税：${TaxSalaryResultActivity.money(tax)}（税率${bracket[0].toInt()}%，速算扣除数${bracket[1].toInt()}）"
    }
}
