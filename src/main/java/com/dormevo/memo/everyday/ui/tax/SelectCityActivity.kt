/*
 * Lets the user pick an entry from CityData and returns it to the caller. initView sets up the
 * title bar and adds item_hot_header as a header row. It then binds CityData.sampleContactList
 * through QMCityAdapter. Tapping a row sets RESULT_OK with the matching CityData.cityList entry
 * under the "CityBean" extra, while the back icon closes the screen without a result.
 */
package com.dormevo.memo.everyday.ui.tax

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.dormevo.memo.everyday.R
import com.dormevo.memo.everyday.ui.base.MRBaseActivity
import com.dormevo.memo.everyday.utils.StatusBarUtil

class SelectCityActivity : MRBaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_select_city
    }

    /**
     * Holds the rows given to the adapter. It is null until initView assigns it.
     */
    var contactList: List<CityItem>? = null
    override fun initData() {}
    override fun initView(savedInstanceState: Bundle?) {
        val rl_top = findViewById<RelativeLayout>(R.id.rl_top)
        StatusBarUtil.setPaddingSmart(this, rl_top)
        StatusBarUtil.darkMode(this, true)
        val tv_title = findViewById<TextView>(R.id.tv_title)
        tv_title.text = "所在地"
        val iv_back = findViewById<ImageView>(R.id.iv_back)
        iv_back.setOnClickListener {
            finish()
        }
        val headerView = LayoutInflater.from(this).inflate(R.layout.item_hot_header, null)
        val listview = findViewById<ContactListViewImpl>(R.id.listview)
        listview.addHeaderView(headerView)
        // Load contact list
        contactList = CityData.sampleContactList

        // Load contact list adapter
        val adapter = QMCityAdapter(
            this,
            R.layout.contactitem_layout,
            contactList
        )
        listview.isFastScrollEnabled = true
        listview.adapter = adapter
        listview.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                if (position == 0){
                    return@OnItemClickListener
                }
                val intent = Intent()
                intent.putExtra(
                    "CityBean",
                    CityData.cityList[position - 1]
                )
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
    }
}
