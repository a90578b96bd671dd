/*
 * Lists the saved weather cities from WTCityUtils.selectCitys and lets the user pick, delete,
 * reorder or set a default city. initView builds the list, its click and drag handlers and the
 * toolbar buttons, then loads the data; after each delete or default change, setData reloads the
 * whole list from WTCityUtils. Picking a city, or leaving after editing, posts a MessageEvent
 * through EventBus 100 ms later on a main-looper handler, while the activity finishes at once. The
 * flags change, isClick and isDefoultChange carry state between the click handlers and
 * onBackPressed.
 */
package com.dormevo.memo.everyday.ui.weather.adress

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dormevo.memo.everyday.R
import com.dormevo.memo.everyday.ui.base.MRBaseVMActivity
import com.dormevo.memo.everyday.ui.weather.bean.AdressManagerBean
import com.dormevo.memo.everyday.ui.weather.bean.MessageEvent
import com.dormevo.memo.everyday.ui.weather.utils.WTCityUtils
import com.dormevo.memo.everyday.utils.RxUtils
import com.dormevo.memo.everyday.utils.StatusBarUtil
import com.dormevo.memo.everyday.utils.ToastUtils
import com.dormevo.memo.everyday.vm.WeatherViewModel
import com.umeng.analytics.MobclickAgent
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener

import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.getViewModel

import java.util.Collections

/**
 * 天气城市管理界面
 */

class HCCityManagerActivity : MRBaseVMActivity<WeatherViewModel>() {
    /**
     * One lazy adapter instance is shared by the child-click listener, the drag listener, the
     * toolbar buttons and setData.
     */
    private val adapter:HCCityManagerAdapter by lazy { HCCityManagerAdapter() }
    /**
     * Set to true the first time edit mode is entered and never set back, so onBackPressed still
     * posts an event after the user taps finish.
     */
    private var change: Boolean = false
    /**
     * Stops a second row tap from posting a second selection event while the screen is already
     * closing.
     */
    var isClick =false
    /**
     * Set after a successful updateCity; onBackPressed then posts the default city's id instead of
     * -1.
     */
    var isDefoultChange = false
    /**
     * Runs the delayed EventBus posts on the UI thread.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    override fun initVM(): WeatherViewModel {
        return getViewModel(clazz = WeatherViewModel::class)
    }

    override fun initData() {

    }

    override fun setLayoutId(): Int {
        return R.layout.activity_city_manage
    }

    override fun startObserve() {
    }

    /**
     * Starts in view mode: the add and edit buttons are shown and the finish button is hidden.
     */
    override fun initView(bundle: Bundle?) {
        val llTop = findViewById<LinearLayout>(R.id.ll_top)
        StatusBarUtil.setPaddingSmart(this, llTop)
        findViewById<ImageView>(R.id.btn_add).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.tv_edit).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.btn_finish).visibility = View.GONE
        val recyclerCity = findViewById<SwipeRecyclerView>(R.id.recycler_city)
        recyclerCity.layoutManager = LinearLayoutManager(this)
        recyclerCity.adapter = adapter
        // RecyclerView Step 2: 设置DefaultItemAnimator
        val animator = DefaultItemAnimator()
        animator.setAddDuration(1000L)
        animator.setRemoveDuration(1000L)
        recyclerCity.itemAnimator = animator
        // The empty layout is shown by the adapter whenever its data list is empty.
        adapter.setEmptyView(R.layout.layout_city_empty)
        //adapter点击事件
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.data[position] as AdressManagerBean
            when (view.id) {
                // The checks run in order: location city, then default city, then the last
                // remaining city. Only a row that passes all three is passed to deleteCity.
                R.id.btn_edit -> {
                    //定位的数据不能删除
                    if (bean.isLocation) {
                        ToastUtils.showLong("不能删除定位城市");
                    } else if (bean.isDefault) {
                        ToastUtils.showLong("不能删除默认城市");
                    } else if (WTCityUtils.selectCitys.size == 1) {
                        //只剩一个城市得时候不能删除
                        ToastUtils.showLong("城市不能为空");
                    } else {
                        // Only a true result reloads; setData re-reads selectCitys rather than
                        // removing the row from the adapter locally.
                        if (WTCityUtils.deleteCity(bean)) {
                            setData()
                        }
                    }
                }
                R.id.set_default -> {
                    // When the update succeeds, setData reloads the list so every row's default
                    // label is redrawn.
                    if (WTCityUtils.updateCity(bean)) {
                        isDefoultChange = true
                        setData()
                    }

                }
                R.id.item_city_click -> {
                    // Row taps are ignored in edit mode; the adapter also disables this view then.
                    if (this@HCCityManagerActivity.adapter.getEdit()) {
                        return@setOnItemChildClickListener
                    }
                    if (isClick) {
                        return@setOnItemChildClickListener
                    }
                    isClick = true
                    // The event is queued 100 ms ahead while finish() runs at once; onDestroy
                    // keeps it, since this screen is finishing.
                    mHandler.postDelayed({

                        EventBus.getDefault().post(MessageEvent(bean.cityId, "city_select"))

                    }, 100)
                    // Runs before the posted event fires, so the event reaches its receiver after
                    // this screen starts finishing.
                    finish()
                }


            }
        }
        // RecyclerView Step 3: 将每个Item移动到另一个Item的位置
        /**
         * 第一个位置不允许移动
         */
        recyclerCity.setOnItemMoveListener(object : OnItemMoveListener {
            override fun onItemMove(
                srcHolder: RecyclerView.ViewHolder,
                targetHolder: RecyclerView.ViewHolder
            ): Boolean {
                // adapterPosition gives the row's current place in adapter.data, which is the list
                // that gets swapped.
                val fromPosition = srcHolder.adapterPosition
                val toPosition = targetHolder.adapterPosition
                // Row 0 can neither move nor be replaced. For example, dragging row 1 onto row 3
                // swaps them and returns true, while dragging row 2 onto row 0 returns false and
                // nothing moves.
                if (fromPosition != 0 && toPosition != 0) {
                    Collections.swap(adapter.data, fromPosition, toPosition)
                    // The reordered adapter list is written to WTCityUtils.citys before the move
                    // is animated.
                    WTCityUtils.citys = adapter.data
                    adapter.notifyItemMoved(fromPosition, toPosition)
                    return true
                }
                return false
            }

            override fun onItemDismiss(srcHolder: RecyclerView.ViewHolder) {
            }
        })
        // Every toolbar button is wired through RxUtils.doubleClick with a RxUtils.OnEvent
        // callback.
        RxUtils.doubleClick(findViewById(R.id.ibn_back),object :RxUtils.OnEvent{
            override fun onEventClick() {
                onBackPressed()
            }
        })
        // The search bar and the add button both open city selection with TYPE_FROM_HOME and close
        // this screen. The add button also logs an analytics event.
        RxUtils.doubleClick(findViewById(R.id.ll_search),object :RxUtils.OnEvent{
            override fun onEventClick() {
                HCCitySelectActivity.show(this@HCCityManagerActivity, HCCitySelectActivity.TYPE_FROM_HOME)
                finish()
            }
        })
        RxUtils.doubleClick(findViewById(R.id.btn_add),object :RxUtils.OnEvent{
            override fun onEventClick() {
                MobclickAgent.onEvent(this@HCCityManagerActivity, "wxtq_tjcs")
                HCCitySelectActivity.show(this@HCCityManagerActivity, HCCitySelectActivity.TYPE_FROM_HOME)
                finish()
            }
        })
        RxUtils.doubleClick(findViewById(R.id.tv_edit),object :RxUtils.OnEvent{
            override fun onEventClick() {
                MobclickAgent.onEvent(this@HCCityManagerActivity, "wxtq_bjcs")
                // This is the only place change is set; entering edit mode makes onBackPressed
                // post an event later.
                change = true
                adapter.setEditMode(true)
                adapter.notifyDataSetChanged()
                findViewById<ImageView>(R.id.btn_add).visibility = View.GONE
                findViewById<ImageView>(R.id.tv_edit).visibility = View.GONE
                findViewById<ImageView>(R.id.btn_finish).visibility = View.VISIBLE
                // Long-press dragging is enabled only while in edit mode.
                findViewById<SwipeRecyclerView>(R.id.recycler_city).setLongPressDragEnabled(true)
            }
        })
        RxUtils.doubleClick(findViewById(R.id.btn_finish),object :RxUtils.OnEvent{
            override fun onEventClick() {
                adapter.setEditMode(false)
                adapter.notifyDataSetChanged()
                findViewById<ImageView>(R.id.btn_add).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.tv_edit).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.btn_finish).visibility = View.GONE
                findViewById<SwipeRecyclerView>(R.id.recycler_city).setLongPressDragEnabled(false)
            }
        })

        setData()
    }


    /**
     * Replaces the adapter's data with the current selectCitys list.
     */
    private fun setData() {
        val cityBeanList = WTCityUtils.selectCitys
        adapter.setNewInstance(cityBeanList)
    }

    /**
     * An event is posted only after edit mode was entered or when the city list is null or empty;
     * otherwise the screen just closes. For example, if the default was changed to a city with id
     * 5, it posts (5, "city_select"); if not, it posts (-1, "city_select_change").
     */
    override fun onBackPressed() {
        val citys = WTCityUtils.selectCitys
        if (change || citys.isNullOrEmpty()) {
            val bean = citys.find { t -> t.isDefault }
            // A default city with cityId 0 falls through to the -1 change event.
            if (isDefoultChange && bean != null && bean?.cityId != 0) {
                mHandler.postDelayed({

                    EventBus.getDefault().post(MessageEvent(bean.cityId, "city_select"))

                }, 100)
            } else {
                mHandler.postDelayed({
                    EventBus.getDefault().post(MessageEvent(-1, "city_select_change"))

                }, 100)
            }
        }
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The city events are posted just before finish(), so they are kept when this screen
        // closes and dropped only when it is destroyed without finishing.
        if (!isFinishing) mHandler.removeCallbacksAndMessages(null)
    }
}
