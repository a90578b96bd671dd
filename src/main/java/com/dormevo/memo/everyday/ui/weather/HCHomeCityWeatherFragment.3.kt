package com.dormevo.memo.everyday.ui.weather

import android.graphics.Color
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dormevo.memo.everyday.R
import com.dormevo.memo.everyday.ui.base.MRBaseVMFragment
import com.dormevo.memo.everyday.ui.weather.air.HCAirQualityActivity
import com.dormevo.memo.everyday.ui.weather.bean.AdressManagerBean
import com.dormevo.memo.everyday.ui.weather.bean.HFAirqualityBean
import com.dormevo.memo.everyday.ui.weather.bean.HFDataBean
import com.dormevo.memo.everyday.ui.weather.bean.MessageEvent
import com.dormevo.memo.everyday.ui.weather.bean.MojiAqiBean
import com.dormevo.memo.everyday.ui.weather.bean.MojiDataBean
import com.dormevo.memo.everyday.ui.weather.bean.Weather15DayBean
import com.dormevo.memo.everyday.ui.weather.utils.WTCommonUtils
import com.dormevo.memo.everyday.ui.weather.view.JudgeNestedScrollView
import com.dormevo.memo.everyday.ui.weather.view.Weather15DayView
import com.dormevo.memo.everyday.utils.RxUtils
import com.dormevo.memo.everyday.utils.SizeUtils
import com.dormevo.memo.everyday.utils.StatusBarUtil
import com.dormevo.memo.everyday.vm.WeatherViewModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.umeng.analytics.MobclickAgent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HCHomeCityWeatherFragment : MRBaseVMFragment<WeatherViewModel>() {

    private var addressManagerBean: AdressManagerBean? = null

    private var mojiAQI: MojiAqiBean? = null
    private var hfAQI: HFAirqualityBean? = null
    private var hfData: HFDataBean? = null
    private var mojiData: MojiDataBean? = null

    private var weather15dayAdapter: HCWeather15DayAdapter? = null
    private var weather15DayList: MutableList<Weather15DayBean>? = null
    private var weather15Day: MutableList<Weather15DayBean>? = null

    private var isInitView = false
    private var isVisibleToUser: Boolean = false

    private var loadingDialog: LoadingDialog? = null

    override fun initView() {
        isInitView = true
        // Guarded because EventBus throws if the same subscriber registers twice, and initView can
        // run again for a recreated view.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        StatusBarUtil.setPaddingSmart(activity!!, requireView().findViewById<Toolbar>(R.id.rl_info_top_bar))

        RxUtils.doubleClick(requireView().findViewById<TextView>(R.id.tv_city_weather_air), object : RxUtils.OnEvent {
            override fun onEventClick() {
                // The analytics event is recorded before the air-quality screen opens.
                MobclickAgent.onEvent(requireActivity(), "wxtq_kqzl")
                // Each provider's beans may be null here; all of them pass through unchanged, so
                // the receiving screen must accept nulls.
                HCAirQualityActivity.actionStart(
                    requireActivity(),
                    hfAQI,
                    mojiAQI,
                    hfData?.airquality1day,
                    mojiData?.aqiForecast,
                    hfData?.indices,
                    mojiData?.liveIndex
                )
            }
        })
        weather15dayAdapter = HCWeather15DayAdapter()
        requireView().findViewById<RecyclerView>(R.id.rv15Day).layoutManager =
            LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rv15Day).adapter = weather15dayAdapter

        RxUtils.doubleClick(requireView().findViewById<AppCompatTextView>(R.id.tv_trend), object : RxUtils.OnEvent {
            override fun onEventClick() {
                setQS()
            }
        })

        RxUtils.doubleClick(requireView().findViewById<AppCompatTextView>(R.id.tv_list), object : RxUtils.OnEvent {
            override fun onEventClick() {
                setLB()
            }
        })

        RxUtils.doubleClick(requireView().findViewById<ImageView>(R.id.iv_15day_down), object : RxUtils.OnEvent {
            override fun onEventClick() {
                setMore()
            }
        })
        RxUtils.doubleClick(requireView().findViewById<ImageView>(R.id.iv_15day_up), object : RxUtils.OnEvent {
            override fun onEventClick() {
                setLess()
            }
        })
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {

            override fun onRefresh(refreshLayout: RefreshLayout) {
                init()
                // The refresh indicator closes after a fixed 2000 ms, whether or not the data
                // reload started by init has finished.
                Handler().postDelayed({ refreshLayout.finishRefresh() }, 2000)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
            }
        })
        requireView().findViewById<TextView>(R.id.tv_try_again).setOnClickListener {
            init(true)
        }

        showOrHide()

        requireView().findViewById<ImageView>(R.id.iv_info_back).setOnClickListener {
            (parentFragment as WeatherFragment).change(
                SizeUtils.dp2px(170f),
                0
            )
            requireView().findViewById<JudgeNestedScrollView>(R.id.nestedScrollView)
                .fullScroll(
                    View.FOCUS_UP)
            (parentFragment as WeatherFragment).hidden(false)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // The dialog is dismissed again here in case it was shown after the last pause.
        loadingDialog?.dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Paired with the registration in initView, so no event reaches this fragment after its
        // view is gone, when requireView would throw.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(s: MessageEvent) {
        when (s.login) {
            "up" -> {
                val fragment = parentFragment as WeatherFragment
                // Only the page whose city id equals the event code reacts; the other city pages
                // ignore the same "up" broadcast.
                if (s.code == addressManagerBean!!.cityId) {
                    fragment.setTrans()
                    // Posting defers the scroll until queued layout work has run, so the scroll is
                    // not measured against stale content height.
                    requireView().findViewById<JudgeNestedScrollView>(R.id.nestedScrollView)
                        .post {
                            requireView().findViewById<JudgeNestedScrollView>(R.id.nestedScrollView)
                                .smoothScrollTo(0, 0)
                        }
                }
            }
            "top" -> {
                // Acts only while the top bar is showing; it then does the same reset as the back
                // button: header height back to 170dp, scroll to top, parent header shown again.
                if (requireView().findViewById<Toolbar>(R.id.rl_info_top_bar).visibility == View.VISIBLE) {
                    (parentFragment as WeatherFragment).change(
                        SizeUtils.dp2px(170f),
                        0
                    )
                    requireView().findViewById<JudgeNestedScrollView>(R.id.nestedScrollView)
                        .fullScroll(
                            View.FOCUS_UP)
                    (parentFragment as WeatherFragment).hidden(false)
                }
            }
            "visibility_gone" -> {
                // Both visibility events run the same showOrHide, which decides visibility on its
                // own.
                showOrHide()
            }
            "visibility_visible" -> {
                showOrHide()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Dismissing only when showing avoids calling dismiss on a dialog that is not on screen.
        if (loadingDialog?.isShowing == true)
            loadingDialog?.dismiss()
    }

    // Switches the 15-day forecast to the list
    fun setLB() {
        requireView().findViewById<AppCompatTextView>(R.id.tv_trend)
            .setTextColor(Color.parseColor("#282828"))
        requireView().findViewById<AppCompatTextView>(R.id.tv_trend)
            .setBackgroundResource(0)
        requireView().findViewById<AppCompatTextView>(R.id.tv_list)
            .setTextColor(Color.parseColor("#5099FF"))
        requireView().findViewById<AppCompatTextView>(R.id.tv_list)
            .setBackgroundResource(2131230951)
        requireView().findViewById<Weather15DayView>(R.id.weather15DayView).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.rv15Day).visibility = View.VISIBLE
        // Shows the more or less bar, which applies only to the list view.
        requireView().findViewById<LinearLayout>(R.id.ll_home_15day_more).visibility = View.VISIBLE
    }

    fun setLess() {
        // The "less" state shows weather15DayList and the "more" state shows weather15Day; exactly
        // one of the up and down arrows is visible at a time.
        weather15dayAdapter!!.setNewInstance(weather15DayList)
        requireView().findViewById<ImageView>(R.id.iv_15day_up).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.iv_15day_down).visibility = View.VISIBLE
    }

    fun setMore() {
        // The adapter takes the list as given, so a null weather15Day leaves the list empty.
        weather15dayAdapter!!.setNewInstance(weather15Day)
        requireView().findViewById<ImageView>(R.id.iv_15day_up).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.iv_15day_down).visibility = View.GONE
    }

    // Switches the 15-day forecast to the trend chart
    fun setQS() {
        requireView().findViewById<AppCompatTextView>(R.id.tv_trend)
            .setTextColor(Color.parseColor("#5099FF"))
        requireView().findViewById<AppCompatTextView>(R.id.tv_trend)
            .setBackgroundResource(2131230951)
        requireView().findViewById<AppCompatTextView>(R.id.tv_list)
            .setTextColor(Color.parseColor("#282828"))
        requireView().findViewById<AppCompatTextView>(R.id.tv_list)
            .setBackgroundResource(0)
        // The chart always draws weather15Day, the same list the expanded view uses.
        requireView().findViewById<Weather15DayView>(R.id.weather15DayView).setList(weather15Day)
        requireView().findViewById<Weather15DayView>(R.id.weather15DayView)
            .setDayAndNightLineColor(Color.parseColor("#FF6060"), Color.parseColor("#52BAFF"))
        requireView().findViewById<Weather15DayView>(R.id.weather15DayView)
            .let {
                // Resolves touch scrolling between the chart and the 15-day list.
                WTCommonUtils.solveScrollConflict(
                    it,
                    requireView().findViewById(R.id.rv15Day)
                )
            }
        requireView().findViewById<Weather15DayView>(R.id.weather15DayView).visibility =
            View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.rv15Day).visibility = View.GONE
        // The more or less bar applies only to the list, so it is hidden while the chart shows.
        requireView().findViewById<LinearLayout>(R.id.ll_home_15day_more).visibility = View.GONE
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Kept in a field so other members can check visibility without asking the framework.
        this.isVisibleToUser = isVisibleToUser
    }
}
