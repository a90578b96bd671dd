/*
 * Shows the hot-city list in a three-column grid and lets the user add a city from it. initView
 * sets up the grid, attaches a click listener and loads the data from WTCityUtils.hotCites. The
 * adapter marks a city as selected when WTCityUtils.findCityManagerById finds its code. A tap is
 * throttled, then checked against the ten-city limit and against cities already added with the
 * same code, then stored through WTCityUtils.insertCity. After a successful insert, MainActivityMR
 * is brought to the front and a delayed city_select event is posted through mHandler.
 */
package com.dormevo.memo.everyday.ui.weather.adress

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dormevo.memo.everyday.R
import com.dormevo.memo.everyday.ui.MainActivityMR
import com.dormevo.memo.everyday.ui.base.MRBaseFragment
import com.dormevo.memo.everyday.ui.weather.bean.AdressManagerBean
import com.dormevo.memo.everyday.ui.weather.bean.MessageEvent
import com.dormevo.memo.everyday.ui.weather.utils.WTCityUtils
import com.dormevo.memo.everyday.ui.weather.view.SpaceDecoration
import com.dormevo.memo.everyday.utils.SizeUtils
import com.dormevo.memo.everyday.utils.StringUtils
import com.dormevo.memo.everyday.utils.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import org.greenrobot.eventbus.EventBus

/**
 * 热门城市
 */
class HCHotCityFragment: MRBaseFragment() {

    /**
     * Binds one hot city per cell. The name text is set only when city is non-empty, so a recycled
     * cell whose item has an empty city keeps the text it showed before.
     */
    class HotCityAdapter(@LayoutRes res:Int): BaseQuickAdapter<AdressManagerBean, BaseViewHolder>(res) {

        override fun convert(holder: BaseViewHolder, item: AdressManagerBean) {
            if (!StringUtils.isEmpty(item.city)) {
                if (item.city!!.length>5){
                    holder.setText(R.id.city_name, item.city!!.substring(0,2))
                }else{
                    holder.setText(R.id.city_name, item.city)
                }
            }
            // The cell is selected when findCityManagerById returns non-empty text for the item's
            // code, which lets the layout style cities that match an existing entry.
            holder.getView<TextView>(R.id.city_name).setSelected(!TextUtils.isEmpty(WTCityUtils.findCityManagerById(item.code)))
        }

    }

    /**
     * Lazy, so the adapter is built on first use in initView, where it is attached to the grid.
     */
    private val adapter: HotCityAdapter by lazy { HotCityAdapter(R.layout.item_hc_search_layout) }


    var fromType: Int = 0

    override fun setLayoutResId(): Int {
        return R.layout.framgent_hc_search_layout
    }

    override fun initView() {
        val cityGrid = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Three cells per row; SpaceDecoration below adds 8 dp of spacing converted to pixels.
        val gridLayoutManager = GridLayoutManager(this.context,3)
        cityGrid.setLayoutManager(gridLayoutManager)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(SpaceDecoration(SizeUtils.dp2px(8f)))
        // 设置adapter
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.setAdapter(adapter)
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (isClick) {
                    return
                }
                isClick = true
                //两次点击间隔时间不能少于2000ms
                if (System.currentTimeMillis() - clickTime < 2000) {
                    isClick = false
                    return
                }
                clickTime = System.currentTimeMillis()
                isClick = false

                val bean = adapter.data.get(position) as AdressManagerBean
                val selectCitys = WTCityUtils.selectCitys
                // Exactly ten stored cities blocks the add. A false result from insertCity below
                // shows the same message.
                if (selectCitys.size == 10) {
                    ToastUtils.showLong("最多只能添加10个城市")
                    return
                }
                var repeat = false
                // Duplicates are matched by code, and the loop scans the whole list without
                // stopping at the first match.
                for (managerBean in selectCitys) {
                    if (TextUtils.equals(bean.code, managerBean.code)) {
                        repeat = true
                    }
                }
                if (repeat) {
                    ToastUtils.showLong("当前城市已存在")
                    return
                }
                if (WTCityUtils.insertCity(bean)) {
                    // Posted through mHandler after 100 ms; onDestroy keeps it, since the
                    // activity is finishing.
                    mHandler.postDelayed({
                        EventBus.getDefault().post(MessageEvent(bean.cityId, "city_select"))
                    }, 100)
                    //重新进入app
                    val intent = Intent(activity, MainActivityMR::class.java)
                    // CLEAR_TOP reuses an existing MainActivityMR in the task and removes the
                    // activities above it; the hosting activity is also finished on the next line.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                    activity?.finish()
                } else {
                    ToastUtils.showLong("最多只能添加10个城市")
                }
            }
        })
        val beans = WTCityUtils.hotCites
        // When the list is null or empty, the adapter is left without data and the grid shows
        // nothing.
        if (beans != null && beans.size > 0) {
            adapter.setNewInstance(beans)
        }
    }

    /**
     * Holds the time of the last accepted tap. It starts at 0, so the first tap passes the
     * interval check.
     */
    private var clickTime: Long = 0
    private var isClick = false
    /**
     * Bound to the main looper, so the delayed EventBus post runs on the UI thread.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    override fun onDestroy() {
        super.onDestroy()
        // The city event is posted just before the activity finishes, so it is kept then.
        if (activity?.isFinishing != true) mHandler.removeCallbacksAndMessages(null)
    }

    override fun initData() {

    }

}
