/*
 * Turns the TaxBean that actionStart passes in into a monthly pay breakdown. initData first
 * computes each insurance and housing-fund amount from the typed percents. It then takes away the
 * personal contributions, the 5000 threshold and bean.sum to get taxable income, looks up the
 * bracket and fills the result views. bracket and money live in the companion object, where
 * TaxAwardsResultActivity also uses them, so both screens share one table and one number format.
 */
package com.dormevo.memo.everyday.ui.tax

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.dormevo.memo.everyday.R
import com.dormevo.memo.everyday.ui.base.MRBaseActivity
import com.dormevo.memo.everyday.utils.StatusBarUtil

/**
 * Monthly salary tax: personal contributions by the rates, taxable income after the 5000 yuan
 * threshold and the special deductions, tax by the monthly bracket table, take-home pay and the
 * employer's contributions.
 */
class TaxSalaryResultActivity : MRBaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_tax_salary_result
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtil.darkMode(this, true)
        findViewById<TextView>(R.id.tv_title).text = "工资计算结果"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }

    override fun initData() {
        // The cast needs the extra that actionStart stores under KEY_BEAN; bean.salary must be
        // numeric text, while blank rates fall back to 0.
        val bean = intent.getSerializableExtra(KEY_BEAN) as TaxBean
        val salary = bean.salary.toDouble()
        // Rates are percents as typed; an empty field counts as 0.
        fun pay(rate: String) = salary * (rate.toDoubleOrNull() ?: 0.0) / 100
        // Each Triple holds a name, the personal amount and the employer amount; this order is
        // also the order of the detail lines.
        val rows = listOf(
            Triple("养老保险", pay(bean.personalPension), pay(bean.unitPension)),
            Triple("医疗保险", pay(bean.personalTreatment), pay(bean.unitTreatment)),
            Triple("失业保险", pay(bean.personalUnemployment), pay(bean.unitUnemployment)),
            Triple("工伤保险", pay(bean.personalInjury), pay(bean.unitInjury)),
            Triple("生育保险", pay(bean.personalFertility), pay(bean.unitFertility)),
            Triple("住房公积金", pay(bean.personalProvidentFund), pay(bean.unitProvidentFund))
        )
        val personal = rows.sumOf { it.second }
        // For example, salary 10000, contributions 2000 and deductions 1000 give 10000 - 2000 -
        // 5000 - 1000 = 2000. A negative result becomes 0, which falls in the 3% bracket and gives
        // no tax.
        val taxable = maxOf(0.0, salary - personal - 5000 - bean.sum)
        val bracket = bracket(taxable)
        // This is the quick-deduction form. For 2000 taxable: 3% gives 60, minus 0, so 60. For
        // 20000 taxable: 20% gives 4000, minus 1410, so 2590.
        val tax = maxOf(0.0, taxable * bracket[0] / 100 - bracket[1])
        // Take-home pay subtracts only the personal contributions and the tax; the employer
        // amounts are shown separately and never deducted.
        findViewById<TextView>(R.id.tv_after_tax).text = money(salary - personal - tax)
        findViewById<TextView>(R.id.tv_salary_info).text =
            "${bean.city}  税前工资 ${money(salary)}  专项附加扣除 ${bean.sum}"
        findViewById<TextView>(R.id.tv_personal).text = "个人缴纳五险一金：${money(personal)}"
        findViewById<TextView>(R.id.tv_taxable).text = "应纳税所得额：${money(taxable)}"
        findViewById<TextView>(R.id.tv_tax).text =
            "个人所得税：${money(tax)}（税率${bracket[0].toInt()}%，速算扣除数${bracket[1].toInt()}）"
        findViewById<TextView>(R.id.tv_unit).text = "单位缴纳五险一金：${money(rows.sumOf { it.third })}"
        findViewById<TextView>(R.id.tv_detail).text = rows.joinToString("\n") {
            "${it.first}  个人 ${money(it.second)}  单位 ${money(it.third)}"
        }
    }

    companion object {
        private const val KEY_BEAN = "TaxBean"
        /**
         * LIMITS has one entry fewer than RATES and DEDUCTIONS; the last rate and deduction apply
         * to amounts above 80000.
         */
        private val LIMITS = doubleArrayOf(3000.0, 12000.0, 25000.0, 35000.0, 55000.0, 80000.0)
        private val RATES = doubleArrayOf(3.0, 10.0, 20.0, 25.0, 30.0, 35.0, 45.0)
        private val DEDUCTIONS = doubleArrayOf(0.0, 210.0, 1410.0, 2660.0, 4410.0, 7160.0, 15160.0)

        /** Rate (percent) and quick deduction of the monthly table for a monthly amount. */
        fun bracket(amount: Double): DoubleArray {
            // Because the test is <=, an amount on a boundary stays in the lower bracket: 3000
            // gives 3% and 3000.01 gives 10%. An amount above every limit gets -1 from
            // indexOfFirst, which is mapped to the last index (45%, 15160).
            val i = LIMITS.indexOfFirst { amount <= it }.let { if (it < 0) LIMITS.size else it }
            return doubleArrayOf(RATES[i], DEDUCTIONS[i])
        }

        /**
         * Formats with two decimals, rounding half-up, in the default locale, so the decimal
         * separator follows the device settings.
         */
        fun money(value: Double): String = String.format("%.2f", value)

        fun actionStart(activity: Activity, bean: TaxBean) {
            activity.startActivity(Intent(activity, TaxSalaryResultActivity::class.java).putExtra(KEY_BEAN, bean))
        }
    }
}
