/*
 * Shows SpecialItem rows, taken from the "itemList" extra when present and otherwise from six
 * defaults. Users toggle rows by tapping and edit amounts through the adapter. initData relies on
 * initView having created the adapter first; while the field is still null, the ?. calls skip
 * setting the list and the click listener. The back icon and the system back key both go through
 * finishItem, which returns the tally with RESULT_OK.
 */
package com.dormevo.memo.everyday.ui.tax

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dormevo.memo.everyday.R
import com.dormevo.memo.everyday.ui.base.MRBaseActivity
import com.dormevo.memo.everyday.utils.RxUtils
import com.dormevo.memo.everyday.utils.StatusBarUtil

class SelectItemActivity : MRBaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_select_item
    }

    /**
     * Created in initView and null before then.
     */
    private var specialItemAdapter: QMSpecialItemAdapter? = null
    /**
     * Defaults used when the caller passes no items. Every row starts unticked with an editable
     * amount.
     */
    private var itemList: ArrayList<SpecialItem> = arrayListOf(
        SpecialItem(name = "子女教育", account = 1000, isCheck = false),
        SpecialItem(name = "继续教育", account = 400, isCheck = false),
        SpecialItem(name = "大病医疗", account = 0, isCheck = false),
        SpecialItem(name = "住房贷款利息", account = 1000, isCheck = false),
        SpecialItem(name = "住房租金", account = 1500, isCheck = false),
        SpecialItem(name = "赡养老人", account = 2000, isCheck = false),
    )

    override fun initData() {
        val intent = getIntent()
        if (intent != null) {
            val itemListTemp = intent.getParcelableArrayListExtra<SpecialItem>("itemList")
            // A missing or empty extra keeps the defaults. finishItem returns the list under the
            // same key, so passing it back in restores earlier ticks and amounts.
            if (itemListTemp != null && itemListTemp.size > 0) {
                itemList = itemListTemp
            }
        }
        // The adapter is handed this same list instance, so toggles here and amount edits in the
        // adapter both show up in itemList when finishItem tallies.
        specialItemAdapter?.setNewInstance(itemList)
        specialItemAdapter?.setOnItemClickListener { adapter, view, position ->
            itemList[position].isCheck = !itemList[position].isCheck
            specialItemAdapter?.notifyDataSetChanged()
        }

    }

    override fun initView(savedInstanceState: Bundle?) {
        val rl_top = findViewById<RelativeLayout>(R.id.rl_tax_top)
        StatusBarUtil.setPaddingSmart(this, rl_top)
        StatusBarUtil.darkMode(this, true)
        val iv_back = findViewById<ImageView>(R.id.iv_back)
        iv_back.setOnClickListener {
            finishItem()
        }
        val tv_item_explain = findViewById<TextView>(R.id.tv_item_explain)
        RxUtils.doubleClick(tv_item_explain, object : RxUtils.OnEvent {
            override fun onEventClick() {
                startActivity(Intent(this@SelectItemActivity, ItemExplainActivity::class.java))
            }
        })
        // With vertical scrolling turned off, the RecyclerView never scrolls its rows itself.
        val layoutManager: LinearLayoutManager = object : LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false){
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        val rcv_special_item = findViewById<RecyclerView>(R.id.rcv_special_item)
        rcv_special_item.layoutManager = layoutManager
        specialItemAdapter = QMSpecialItemAdapter()
        rcv_special_item.adapter = specialItemAdapter
    }

    override fun onBackPressed() {
        // finishItem() sets the result before finishing; finishing first would drop it
        finishItem()
    }


    /**
     * Counts and sums only ticked items. For example, ticking the 1000 and 2000 defaults gives
     * count 2 and sum 3000. The whole list, ticked or not, is returned too.
     */
    private fun finishItem() {
        var count = 0
        var sum = 0
        itemList.forEach {
            if (it.isCheck) {
                count++
                sum += it.account
            }
        }
        val intent = Intent()
        intent.putExtra("count", count)
        intent.putExtra("sum", sum)
        intent.putParcelableArrayListExtra("itemList", itemList)
        setResult(Activity.RESULT_OK,intent)
        finish()
    }
}
