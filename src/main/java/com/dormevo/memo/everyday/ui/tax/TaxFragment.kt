/*
 * Runs a two-page tax calculator in a ViewPager: one page for monthly salary and one for the
 * year-end bonus, both inflated once in initView and kept in mViews. The two tab buttons and page
 * swipes share one styling path, where updateDefault resets both tabs and the caller then
 * highlights the active one. The salary page's contribution fields are filled from the city
 * picker's result, and the special-item count and sum come from the item picker; both arrive
 * through onActivityResult. Its calculate button checks the salary, then packs every field into a
 * TaxBean for TaxSalaryResultActivity. The bonus page checks two inputs and passes them as raw
 * strings to TaxAwardsResultActivity.
 */
package com.dormevo.memo.everyday.ui.tax

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.dormevo.memo.everyday.R
import com.dormevo.memo.everyday.ui.base.MRBaseFragment
import com.dormevo.memo.everyday.utils.RxUtils
import com.dormevo.memo.everyday.utils.StatusBarUtil
import java.util.ArrayList

class TaxFragment : MRBaseFragment() {
    private var mAdapter: PagerAdapter? = null
    /**
     * Holds the two page views in page order, so an index here equals a ViewPager position. The
     * adapter attaches and detaches these same instances rather than inflating new ones, which
     * keeps typed input across swipes.
     */
    private val mViews = ArrayList<View>()

    override fun setLayoutResId(): Int {
        return R.layout.fragment_tax
    }

    /**
     * Wires tabs, inputs, pickers and the pager. It must run before onActivityResult can fill
     * anything, because the EditText and TextView properties stay null until they are assigned
     * here, and the ?. calls on them do nothing while null.
     */
    override fun initView() {
        // Pads the top bar by the status bar height via StatusBarUtil so the header is laid out
        // below the status bar.
        StatusBarUtil.setPaddingSmart(
            requireActivity(),
            requireView().findViewById<LinearLayout>(R.id.rl_top)
        )
        StatusBarUtil.darkMode(
            requireActivity(), true
        )
        //设置ViewPage默认第一个
        requireView().findViewById<TextView>(R.id.tax_btn_one).setBackgroundResource(R.drawable.tax_price_calc_custom_tab_bg1);
        requireView().findViewById<TextView>(R.id.tax_btn_one).setTextColor(
            resources.getColor(
                R.color.C100
            )
        )
        // Switches to page 0 and restyles the tab directly. That way the tab looks right even when
        // the pager is already on page 0 and reports no page change.
        requireView().findViewById<TextView>(R.id.tax_btn_one).setOnClickListener {
            requireView().findViewById<ViewPager>(R.id.viewPager).currentItem = 0
            updateDefault()
            requireView().findViewById<TextView>(R.id.tax_btn_one).setBackgroundResource(R.drawable.tax_price_calc_custom_tab_bg1);
            requireView().findViewById<TextView>(R.id.tax_btn_one).setTextColor(
                resources.getColor(
                    R.color.C100
                )
            )
        }
        // Same as the first tab's handler, for page 1. Only the first tab gets a highlight before
        // any interaction.
        requireView().findViewById<TextView>(R.id.tax_btn_two).setOnClickListener {
            requireView().findViewById<ViewPager>(R.id.viewPager).currentItem = 1
            updateDefault()
            requireView().findViewById<TextView>(R.id.tax_btn_two).setBackgroundResource(R.drawable.tax_price_calc_custom_tab_bg1);
            requireView().findViewById<TextView>(R.id.tax_btn_two).setTextColor(
                resources.getColor(
                    R.color.C100
                )
            )
        }
        // Pages are inflated with a null parent, so each root's layout params are not applied. The
        // adapter adds them to the pager later.
        val inflater = LayoutInflater.from(requireActivity())
        val tab01 = inflater.inflate(R.layout.layout_tax_one, null)
        val tab02 = inflater.inflate(R.layout.layout_tax_two, null)
        val ll_pay = tab01.findViewById<LinearLayout>(R.id.ll_pay)
        val rl_item = tab01.findViewById<RelativeLayout>(R.id.rl_item)
        val iv_arrow = tab01.findViewById<ImageView>(R.id.iv_arrow)
        val ll_pay_item = tab01.findViewById<LinearLayout>(R.id.ll_pay_item)
        // These views are kept in properties rather than locals because onActivityResult writes
        // the picked city's values into them.
        tv_select_location = tab01.findViewById(R.id.tv_select_location)
        tv_select_item = tab01.findViewById(R.id.tv_select_item)
        et_personal_pension = tab01.findViewById(R.id.et_personal_pension)
        et_unit_pension = tab01.findViewById(R.id.et_unit_pension)
        et_personal_treatment = tab01.findViewById(R.id.et_personal_treatment)
        et_unit_treatment = tab01.findViewById(R.id.et_unit_treatment)
        et_personal_unemployment = tab01.findViewById(R.id.et_personal_unemployment)
        et_unit_unemployment = tab01.findViewById(R.id.et_unit_unemployment)
        et_personal_injury = tab01.findViewById(R.id.et_personal_injury)
        et_unit_injury = tab01.findViewById(R.id.et_unit_injury)
        et_personal_fertility = tab01.findViewById(R.id.et_personal_fertility)
        et_unit_fertility = tab01.findViewById(R.id.et_unit_fertility)
        et_personal_provident_fund = tab01.findViewById(R.id.et_personal_provident_fund)
        et_unit_provident_fund = tab01.findViewById(R.id.et_unit_provident_fund)
        // Toggles the detailed contribution list and its arrow. isShowItem starts false, so the
        // first tap takes the else branch, shows the list and sets the up arrow.
        rl_item.setOnClickListener {
            if (isShowItem) {
                iv_arrow.setImageResource(R.mipmap.smartrefresh_scroll_down_arrow)
                ll_pay_item.visibility = View.GONE
            } else {
                iv_arrow.setImageResource(R.mipmap.smartrefresh_scroll_up_arrow)
                ll_pay_item.visibility = View.VISIBLE
            }
            isShowItem = !isShowItem
        }
        // Opens the city picker. The chosen CityBean returns through onActivityResult under
        // REQUEST_CODE_TAX_SELECT_CITY.
        RxUtils.doubleClick(tv_select_location!!, object : RxUtils.OnEvent {
            override fun onEventClick() {
                val intent = Intent(requireActivity(), SelectCityActivity::class.java)
                startActivityForResult(intent, REQUEST_CODE_TAX_SELECT_CITY)
            }
        })
        RxUtils.doubleClick(tv_select_item!!, object : RxUtils.OnEvent {
            override fun onEventClick() {
                val intent = Intent(requireActivity(), SelectItemActivity::class.java)
                // Sends the current itemList, which starts as an empty ArrayList and is replaced
                // by each list the picker returns. It is declared as List, so it is cast for
                // putParcelableArrayListExtra.
                intent.putParcelableArrayListExtra("itemList", itemList as ArrayList<SpecialItem>)
                startActivityForResult(intent, REQUEST_CODE_TAX_SELECT_ITEM)
            }
        })
        val btn_calc = tab01.findViewById<View>(R.id.bt_start_1)
        RxUtils.doubleClick(btn_calc, object : RxUtils.OnEvent {
            override fun onEventClick() {
                // Two checks in order. Empty text gets the "enter salary" toast. Text that does
                // not parse, such as "abc" or ".", becomes 0.0 and gets the "cannot be 0" toast,
                // as do "0" and negatives. "5000" passes both.
                if (tab01.findViewById<EditText>(R.id.et_salary).text.toString().length == 0) {
                    Toast.makeText(requireActivity(), "请输入税前工资！", Toast.LENGTH_SHORT).show()
                    return
                }
                if ((tab01.findViewById<EditText>(R.id.et_salary).text.toString()
                        .toDoubleOrNull() ?: 0.0) <= 0
                ) {
                    Toast.makeText(requireActivity(), "税前工资不能为0！", Toast.LENGTH_SHORT).show()
                    return
                }
                // Nothing is parsed here. The location label, the salary string, the special-item
                // sum (0 if null) and the twelve contribution strings go into TaxBean as they are.
                // The personal pension value is read through its property and the rest are found
                // again in tab01; both reach the same views.
                val bean = TaxBean(
                    tv_select_location?.getText().toString(),
                    tab01.findViewById<EditText>(R.id.et_salary).text.toString(),
                    sum ?: 0,
                    et_personal_pension?.getText().toString(),
                    tab01.findViewById<EditText>(R.id.et_unit_pension).text.toString(),
                    tab01.findViewById<EditText>(R.id.et_personal_treatment).text.toString(),
                    tab01.findViewById<EditText>(R.id.et_unit_treatment).text.toString(),
                    tab01.findViewById<EditText>(R.id.et_personal_unemployment).text.toString(),
                    tab01.findViewById<EditText>(R.id.et_unit_unemployment).text.toString(),
                    tab01.findViewById<EditText>(R.id.et_personal_injury).text.toString(),
                    tab01.findViewById<EditText>(R.id.et_unit_injury).text.toString(),
                    tab01.findViewById<EditText>(R.id.et_personal_fertility).text.toString(),
                    tab01.findViewById<EditText>(R.id.et_unit_fertility).text.toString(),
                    tab01.findViewById<EditText>(R.id.et_personal_provident_fund).text.toString(),
                    tab01.findViewById<EditText>(R.id.et_unit_provident_fund).text.toString()
                )
                TaxSalaryResultActivity.actionStart(requireActivity(), bean)
            }
        })
        val btn_calc2 = tab02.findViewById<View>(R.id.bt_start_2)
        RxUtils.doubleClick(btn_calc2, object : RxUtils.OnEvent {
            override fun onEventClick() {
                // Four checks run in order: bonus empty, bonus not above 0, monthly salary empty,
                // monthly salary not above 0. The first one that fails shows its toast and stops
                // the click.
                if (tab02.findViewById<EditText>(R.id.et_awards).text.toString().length == 0) {
                    Toast.makeText(requireActivity(), "请输入年终奖！", Toast.LENGTH_SHORT).show()
                    return
                }
                if ((tab02.findViewById<EditText>(R.id.et_awards).text.toString()
                        .toDoubleOrNull() ?: 0.0) <= 0
                ) {
                    Toast.makeText(requireActivity(), "年终奖不能为0！", Toast.LENGTH_SHORT).show()
                    return
                }
                if (tab02.findViewById<EditText>(R.id.et_month_salary).text.toString().length == 0) {
                    Toast.makeText(requireActivity(), "请输入当月工资！", Toast.LENGTH_SHORT).show()
                    return
                }
                if ((tab02.findViewById<EditText>(R.id.et_month_salary).text.toString()
                        .toDoubleOrNull() ?: 0.0) <= 0
                ) {
                    Toast.makeText(requireActivity(), "当月工资不能为0！", Toast.LENGTH_SHORT).show()
                    return
                }
                // Both values are passed as unparsed strings under "preTaxIncome" and
                // "monthSalary", so the result activity must read those exact keys.
                val intent2 = Intent(requireActivity(), TaxAwardsResultActivity::class.java)
                intent2.putExtra(
                    "preTaxIncome",
                    tab02.findViewById<EditText>(R.id.et_awards).text.toString()
                )
                intent2.putExtra(
                    "monthSalary",
                    tab02.findViewById<EditText>(R.id.et_month_salary).text.toString()
                )
                startActivity(intent2)
            }
        })
        mViews.add(tab01)
        mViews.add(tab02)
        // Serves the pre-inflated pages. instantiateItem attaches the stored view and returns it
        // as the page key, isViewFromObject matches that key by equality, and destroyItem detaches
        // the same view. The count is mViews.size, which is two.
        mAdapter = object : PagerAdapter() {
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                container.addView(mViews[position])
                return mViews[position]
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(mViews[position])
            }

            override fun getCount(): Int {
                return mViews.size
            }

            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                return view == `object`
            }
        }
        requireView().findViewById<ViewPager>(R.id.viewPager).setAdapter(mAdapter)
        // The page-change listener keeps tab styling in step with swipes. The scroll callbacks are
        // empty and exist only to satisfy the interface.
        requireView().findViewById<ViewPager>(R.id.viewPager).setOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // Reads currentItem, which matches position here; all tabs are reset before the selected one
            // is highlighted.
            override fun onPageSelected(position: Int) {
                val item = requireView().findViewById<ViewPager>(R.id.viewPager).currentItem
                updateDefault()
                // Highlight the tab of the selected page
                when (item) {
                    0 -> {
                        requireView().findViewById<TextView>(R.id.tax_btn_one)
                            .setBackgroundResource(R.drawable.tax_price_calc_custom_tab_bg1);
                        requireView().findViewById<TextView>(R.id.tax_btn_one).setTextColor(
                            resources.getColor(
                                R.color.C100
                            )
                        )
                    }
                    1 -> {
                        requireView().findViewById<TextView>(R.id.tax_btn_two)
                            .setBackgroundResource(R.drawable.tax_price_calc_custom_tab_bg1);
                        requireView().findViewById<TextView>(R.id.tax_btn_two).setTextColor(
                            resources.getColor(
                                R.color.C100
                            )
                        )
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    /**
     * Puts both tabs into the unselected look: text colour C001 and background resource 0, which
     * clears the background. Every caller then applies the selected look to exactly one tab, so it
     * must run before that step, not after.
     */
    private fun updateDefault() {
        requireView().findViewById<TextView>(R.id.tax_btn_one).setTextColor(resources.getColor(R.color.C001))
        requireView().findViewById<TextView>(R.id.tax_btn_two).setTextColor(resources.getColor(R.color.C001))
        requireView().findViewById<TextView>(R.id.tax_btn_one).setBackgroundResource(0);
        requireView().findViewById<TextView>(R.id.tax_btn_two).setBackgroundResource(0);
    }

    /**
     * Selects page 0. Because initView already shows page 0, this normally causes no page change.
     */
    override fun initData() {
        requireView().findViewById<ViewPager>(R.id.viewPager).setCurrentItem(0);
    }

    /**
     * Tracks whether the detailed contribution list is shown, flipped on each tap of rl_item.
     */
    private var isShowItem = false
    private var tv_select_location: TextView? = null
    private var tv_select_item: TextView? = null
    private var et_personal_pension: EditText? = null
    private var et_unit_pension: EditText? = null
    private var et_personal_treatment: EditText? = null
    private var et_unit_treatment: EditText? = null
    private var et_personal_unemployment: EditText? = null
    private var et_unit_unemployment: EditText? = null
    private var et_personal_injury: EditText? = null
    private var et_unit_injury: EditText? = null
    private var et_personal_fertility: EditText? = null
    private var et_unit_fertility: EditText? = null
    private var et_personal_provident_fund: EditText? = null
    private var et_unit_provident_fund: EditText? = null
    /**
     * Total returned by the item picker. It is nullable because it is assigned from
     * data?.getIntExtra, and TaxBean gets 0 when it is null.
     */
    private var sum: Int? = 0
    /**
     * Request codes that route picker results in onActivityResult.
     */
    private val REQUEST_CODE_TAX_SELECT_CITY = 10000
    private val REQUEST_CODE_TAX_SELECT_ITEM = 10001
    private var itemList: List<SpecialItem>? = ArrayList<SpecialItem>()
    /**
     * Handles only RESULT_OK results for the two request codes; cancelled or unknown results leave
     * the fields unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_TAX_SELECT_CITY && resultCode == Activity.RESULT_OK) {
            val bean =
                data?.getSerializableExtra("CityBean") as CityBean
            // For ids below 8 the label drops the first two characters of the title; substring(2,
            // length) on a five-character title keeps its last three. Other ids show the full
            // title.
            if (bean.id < 8) {
                tv_select_location?.setText(
                    bean.title.substring(
                        2,
                        bean.title.length
                    )
                )
            } else {
                tv_select_location?.setText(bean.title)
            }
            // Overwrites all twelve contribution fields with the selected city's values, replacing
            // anything the user typed.
            et_personal_pension?.setText(bean.personalPension)
            et_unit_pension?.setText(bean.unitPension)
            et_personal_treatment?.setText(bean.personalTreatment)
            et_unit_treatment?.setText(bean.unitTreatment)
            et_personal_unemployment?.setText(bean.personalUnemployment)
            et_unit_unemployment?.setText(bean.unitUnemployment)
            et_personal_injury?.setText(bean.personalInjury)
            et_unit_injury?.setText(bean.unitInjury)
            et_personal_fertility?.setText(bean.personalFertility)
            et_unit_fertility?.setText(bean.unitFertility)
            et_personal_provident_fund?.setText(bean.personalProvidentFund)
            et_unit_provident_fund?.setText(bean.unitProvidentFund)
        } else if (requestCode == REQUEST_CODE_TAX_SELECT_ITEM && resultCode == Activity.RESULT_OK) {
            // count and sum default to 0 when the extras are absent. The label is formatted as
            // count, then sum in parentheses; for example, count 2 and sum 1500 give "2项(1500元)".
            val count = data?.getIntExtra("count", 0)
            sum = data?.getIntExtra("sum", 0)
            // The returned list replaces itemList and is sent back the next time the item picker
            // opens.
            itemList =
                data?.getParcelableArrayListExtra<SpecialItem>("itemList")
            tv_select_item?.setText("${count}项(${sum}元)")
        }
    }
}
