/*
 * Robolectric tests of the tax calculator tab, opened by tapping ll_five in MainActivityMR. Input
 * goes straight into the fragment's EditTexts. Buttons are tapped with a two-second idle, and the
 * toasts or started activities are checked. The city and deduction pickers are launched for a
 * result: pick() builds the started activity from the same intent, lets the test act on it and
 * returns its result to the main activity. Result screens are built from the started intents, and
 * their text is compared with values worked out by hand.
 */
package com.dormevo.memo.everyday.tax

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dormevo.memo.everyday.R
import com.dormevo.memo.everyday.ui.MainActivityMR
import com.dormevo.memo.everyday.ui.tax.SelectCityActivity
import com.dormevo.memo.everyday.ui.tax.SelectItemActivity
import com.dormevo.memo.everyday.ui.tax.TaxAwardsResultActivity
import com.dormevo.memo.everyday.ui.tax.TaxFragment
import com.dormevo.memo.everyday.ui.tax.TaxSalaryResultActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TaxCalculatorTest {
    private lateinit var main: MainActivityMR
    private lateinit var page: View

    /** Opens the mine tab, which is the tax calculator. */
    private fun openTax() {
        main = Robolectric.buildActivity(MainActivityMR::class.java).setup().get()
        main.findViewById<View>(R.id.ll_five).performClick()
        idle()
        // requireView() fails if the fragment has no view yet, so the idle above must come first.
        page = main.supportFragmentManager.fragments.filterIsInstance<TaxFragment>().single().requireView()
    }

    // Also lets the throttled buttons accept the next tap.
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    private fun tap(id: Int) {
        page.findViewById<View>(id).performClick()
        idle()
    }

    /**
     * Only sets the text. Nothing is submitted until a button is tapped.
     */
    private fun type(id: Int, text: String) = page.findViewById<EditText>(id).setText(text)
    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /** Runs the picker that the calculator started and hands its result back. */
    private fun <T : Activity> pick(cls: Class<T>, action: (T) -> Unit) {
        // Takes the next started-for-result request. Its class must be the expected picker.
        val request = shadowOf(main).nextStartedActivityForResult
        assertEquals(cls.name, request.intent.component!!.className)
        // Built from the request's own intent, so the picker sees every extra the calculator sent.
        val picker = Robolectric.buildActivity(cls, request.intent).setup().get()
        idle()
        action(picker)
        idle()
        // Returns the picker's result code and data exactly as the system would deliver them.
        shadowOf(main).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
    }

    @Test
    fun inputChecksStopInOrder() {
        openTax()
        // Fields are never cleared, so each step builds on the ones before it. For example, once
        // awards is 20000, the next failing check is the month salary. The list order is therefore
        // the order the checks run in.
        val steps = listOf(
            Triple(R.id.bt_start_1, {}, "请输入税前工资！"),
            Triple(R.id.bt_start_1, { type(R.id.et_salary, "0") }, "税前工资不能为0！"),
            Triple(R.id.bt_start_1, { type(R.id.et_salary, ".") }, "税前工资不能为0！"),
            Triple(R.id.bt_start_2, {}, "请输入年终奖！"),
            Triple(R.id.bt_start_2, { type(R.id.et_awards, "0") }, "年终奖不能为0！"),
            Triple(R.id.bt_start_2, { type(R.id.et_awards, ".") }, "年终奖不能为0！"),
            Triple(R.id.bt_start_2, { type(R.id.et_awards, "20000") }, "请输入当月工资！"),
            Triple(R.id.bt_start_2, { type(R.id.et_month_salary, "0") }, "当月工资不能为0！"),
            Triple(R.id.bt_start_2, { type(R.id.et_month_salary, ".") }, "当月工资不能为0！")
        )
        for ((button, input, toast) in steps) {
            input()
            // Reset so that only a toast from this tap can match.
            ShadowToast.reset()
            tap(button)
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
        }
        // No result screen opened through any of the failing steps.
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun salaryWithCityAndDeductions() {
        openTax()
        tap(R.id.tv_select_location)
        // Row 2 under the header is the second hot city, 上海 (its "热门" prefix is dropped).
        pick(SelectCityActivity::class.java) {
            val list = it.findViewById<ListView>(R.id.listview)
            // List position 2 and id 2 pick the row named in the comment above.
            list.performItemClick(null, 2, 2)
        }
        assertEquals("上海", page.findViewById<TextView>(R.id.tv_select_location).text.toString())
        // Choosing the city also fills its pension, injury and provident fund rates.
        assertEquals("8", page.findViewById<EditText>(R.id.et_personal_pension).text.toString())
        assertEquals("0.26", page.findViewById<EditText>(R.id.et_unit_injury).text.toString())
        assertEquals("7", page.findViewById<EditText>(R.id.et_unit_provident_fund).text.toString())

        tap(R.id.tv_select_item)
        pick(SelectItemActivity::class.java) {
            // 子女教育, 1000 a month
            it.findViewById<RecyclerView>(R.id.rcv_special_item).findViewHolderForAdapterPosition(0)!!
                .itemView.performClick()
            // Going back returns the selection to the calculator.
            it.onBackPressed()
        }
        assertEquals("1项(1000元)", page.findViewById<TextView>(R.id.tv_select_item).text.toString())

        type(R.id.et_salary, "10000")
        tap(R.id.bt_start_1)
        val result = Robolectric.buildActivity(
            TaxSalaryResultActivity::class.java, shadowOf(main).nextStartedActivity
        ).setup().get()
        // personal 17.5% = 1750; taxable 10000 - 1750 - 5000 - 1000 = 2250 at 3% = 67.50
        assertEquals("8182.50", text(result, R.id.tv_after_tax))
        assertTrue(text(result, R.id.tv_personal).endsWith("1750.00"))
        assertTrue(text(result, R.id.tv_taxable).endsWith("2250.00"))
        assertTrue(text(result, R.id.tv_tax).startsWith("个人所得税：67.50"))
        // unit 16 + 10 + 0.5 + 0.26 + 1 + 7 = 34.76%
        assertTrue(text(result, R.id.tv_unit).endsWith("3476.00"))
    }

    @Test
    fun bonusTax() {
        openTax()
        type(R.id.et_awards, "60000")
        type(R.id.et_month_salary, "8000")
        tap(R.id.bt_start_2)
        // Kept so the same request can be replayed with a changed extra.
        val intent = shadowOf(main).nextStartedActivity
        val result = Robolectric.buildActivity(TaxAwardsResultActivity::class.java, intent).setup().get()
        // 60000 / 12 = 5000: 10%, quick deduction 210 -> 5790
        assertEquals("54210.00", text(result, R.id.tv_after_tax))
        assertTrue(text(result, R.id.tv_tax).startsWith("年终奖个税：5790.00"))

        // A month salary under 5000 takes the shortfall off the bonus: 58000 at 10% - 210 = 5590.
        val low = Intent(intent).putExtra("monthSalary", "3000")
        val lowResult = Robolectric.buildActivity(TaxAwardsResultActivity::class.java, low).setup().get()
        // 60000 - 5590 = 54410.
        assertEquals("54410.00", text(lowResult, R.id.tv_after_tax))
    }
}
