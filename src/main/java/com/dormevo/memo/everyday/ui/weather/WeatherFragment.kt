/*
 * Hosts the weather home screen: a ViewPager with one page per saved city, a toolbar showing the
 * current city's name, and a page indicator. The city list is read from WTCityUtils.selectCitys in
 * initView and read again whenever a location result, an EventBus MessageEvent or a return to the
 * visible state reports a change. After each reload the adapter is notified, a page is chosen and
 * the header and indicator are updated. EventBus registration in initView is paired with
 * unregistration in onDestroy.
 */
package com.dormevo.memo.everyday.ui.weather

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.dormevo.memo.everyday.R
import com.dormevo.memo.everyday.app.MRAthoughtApplication
import com.dormevo.memo.everyday.ui.base.MRBaseFragment
import com.dormevo.memo.everyday.ui.weather.adress.HCCityManagerActivity
import com.dormevo.memo.everyday.ui.weather.bean.AdressManagerBean
import com.dormevo.memo.everyday.ui.weather.bean.MessageEvent
import com.dormevo.memo.everyday.ui.weather.utils.WTCityUtils
import com.dormevo.memo.everyday.ui.weather.utils.WTLocationUtils
import com.dormevo.memo.everyday.utils.RxUtils
import com.dormevo.memo.everyday.utils.StatusBarUtil
import kotlinx.android.synthetic.main.weather_fragment_home.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList
import java.util.Observable
import java.util.Observer

/**
 * 天气模块主界面
 */
class WeatherFragment : MRBaseFragment() {

    /**
     * The mask clears the alpha byte and keeps only the RGB bits, so change() can OR in its own
     * alpha, for example 0x7F shl 24 gives a half-transparent toolbar.
     */
    var color = ContextCompat.getColor(MRAthoughtApplication.CONTEXT.applicationContext, com.dormevo.memo.everyday.R.color.black_100) and 0xFFFFFF
    /**
     * Cached copy of the saved cities; the adapter, header and indicator all index into it, so it
     * must be replaced before notifyDataSetChanged is called.
     */
    private var citys: List<AdressManagerBean>? = null
    var isTop: Boolean = false

    private lateinit var viewpagerAdapter: MyViewPagerAdapter
    /**
     * Set when a "city_location" event arrives; the list is then reloaded in onHiddenChanged the
     * next time this fragment is shown, not at once.
     */
    private var locationFlag = false
    /**
     * The last selected page, used by toCityManager to pick which city to pass on.
     */
    private var mPosition = 0

    override fun setLayoutResId(): Int {
        return com.dormevo.memo.everyday.R.layout.weather_fragment_home
    }

    override fun initView() {
        EventBus.getDefault().register(this)
        citys = WTCityUtils.selectCitys

        StatusBarUtil.setPaddingSmart(requireActivity(), toolbar)
        viewpagerAdapter = MyViewPagerAdapter(childFragmentManager)
        viewpager.adapter = viewpagerAdapter
        indicator.setViewPager(viewpager)
        toolbar.visibility = View.VISIBLE
        setIndicatorVisibility()

        // With no cities, the error layout and app name are shown and location is never requested
        // from this path.
        if (citys!!.size == 0) {
            ll_net_error.visibility = View.VISIBLE
            tvHeadAddress.text = getString(R.string.app_name)
        } else {
            ll_net_error.visibility = View.GONE
            viewpager.offscreenPageLimit = 1
            // The header falls back from district to city to province, then to an empty string
            // when province is null.
            tvHeadAddress.text = if (!TextUtils.isEmpty(citys!!.get(0).district)) citys!!.get(0).district else if (!TextUtils.isEmpty(citys!!.get(0).city)) citys!!.get(0).city else citys!!.get(0).province ?: ""
            //开始刷新
            requestLocation()
        }

        // Hooks the indicator to adapter changes so its dots follow later notifyDataSetChanged
        // calls.
        viewpagerAdapter.registerDataSetObserver(indicator.dataSetObserver)
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                mPosition = position
                tvHeadAddress.text = if (!TextUtils.isEmpty(citys!!.get(position).district)) citys!!.get(position).district else if (!TextUtils.isEmpty(citys!!.get(position).city)) citys!!.get(position).city else if (citys!!.get(position).province != null) citys!!.get(position).province else ""
                // Tells listeners which city is now on screen, keyed by its cityId with the tag
                // "up".
                EventBus.getDefault().post(MessageEvent(citys!!.get(position).cityId, "up"))
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        RxUtils.doubleClick(ivHomeAddAddress, object : RxUtils.OnEvent {
            override fun onEventClick() {
                toCityManager()
            }
        })

        RxUtils.doubleClick(llAddress, object : RxUtils.OnEvent {
            override fun onEventClick() {
                toCityManager()
            }
        })
    }

    /**
     * Registers the observer before starting location so the first result is not missed.
     */
    private fun requestLocation() {
        WTLocationUtils.instance.setObserver(object : Observer {
            override fun update(o: Observable?, arg: Any?) {
                val city = (o as WTLocationUtils).city
                // Only state 1 counts as a usable fix; other or null states leave the pages
                // unchanged.
                if (city.state != null && city.state == 1) {
                    //刷新定位的页面
                    if (WTCityUtils.updateLocation(city) == 1) {
                        citys = ArrayList<AdressManagerBean>()
                        citys = WTCityUtils.selectCitys
                        viewpagerAdapter.notifyDataSetChanged()
                        viewpager.offscreenPageLimit = 1
                        viewpager.currentItem = 0
                        tvHeadAddress.text = if (!TextUtils.isEmpty(citys!!.get(0).district)) citys!!.get(0).district else if (!TextUtils.isEmpty(citys!!.get(0).city)) citys!!.get(0).city else citys!!.get(0).province ?: ""
                        setIndicatorVisibility()
                    }
                }
            }
        })
        WTLocationUtils.instance.startLocation()
    }

    /**
     * The indicator appears only for two or more cities. This method hides the error layout when
     * the list is non-empty but never shows it.
     */
    private fun setIndicatorVisibility() {
        if (citys!!.size > 0) ll_net_error.visibility = View.GONE
        if (citys!!.size == 0 || citys!!.size == 1) indicator.visibility = View.GONE
        else indicator.visibility = View.VISIBLE
    }

    override fun initData() {
    }

    //城市管理界面
    private fun toCityManager() {
        // The bounds check keeps a stale mPosition from indexing past a shorter list before the
        // current city is flagged with true.
        if (null != citys && citys!!.size > mPosition) WTCityUtils.updateCityBean(citys!!.get(mPosition), true)
        val intent = Intent(activity!!, HCCityManagerActivity::class.java)
        startActivity(intent)
    }

    /**
     * Scroll maps linearly to toolbar opacity: with height 200 and scrollY 100, alpha is
     * 100*255/200 = 127. Any scrollY at or past height gives 255, fully opaque.
     */
    fun change(height: Int, scrollY: Int) {
        var scrollY = scrollY
        var alpha = 0
        scrollY = Math.min(height, scrollY)
        scrollY = if (scrollY > height) height else scrollY
        alpha = scrollY * 255 / height
        toolbar.setBackgroundColor(alpha shl 24 or color)
    }

    /**
     * 显示或隐藏标题栏
     */
    fun hidden(hidden: Boolean) {
        if (hidden) {
            toolbar.visibility = View.GONE
            isTop = true
            viewpager.setScroll(false)
        } else {
            toolbar.visibility = View.VISIBLE
            viewpager.setScroll(true)
            isTop = false
        }
    }

    fun setTrans() {
        toolbar.setBackgroundColor(resources.getColor(R.color.transparent))
    }

    //刷新数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MessageEvent) {
        if (TextUtils.isEmpty(event.login)) {
            return
        }
        when (event.login) {
            "city_location" -> {
                Log.i("HomeFragment", "===city_location")
                locationFlag = true
            }
            "city_select" -> {
                // The code is matched against each cityId to choose the page to show.
                var code = event.code
                Log.i("HomeFragment", "===" + code)
                citys = ArrayList<AdressManagerBean>()
                citys = WTCityUtils.selectCitys
                viewpagerAdapter.notifyDataSetChanged()
                viewpager.offscreenPageLimit = 1
                var index = 0
                // If nothing matches, index stays 0. If several beans match, the last one wins,
                // because each match moves the pager again.
                for (bean in citys!!) {
                    if (bean.cityId == code) {
                        index = citys!!.indexOf(bean)
                        viewpager.setCurrentItem(index, false)
                        toolbar.setBackgroundColor(resources.getColor(R.color.transparent))
                        Log.i("HomeFragment", "===to" + citys!!.indexOf(bean))
                    }
                }
                tvHeadAddress.text = if (!TextUtils.isEmpty(citys!!.get(index).district)) citys!!.get(index).district else if (!TextUtils.isEmpty(citys!!.get(index).city)) citys!!.get(index).city else citys!!.get(index).province ?: ""
                setIndicatorVisibility()
            }
            "city_select_change" -> {
                Log.i("HomeFragment", "===city_select_change")
                citys = ArrayList<AdressManagerBean>()
                citys = WTCityUtils.selectCitys
                viewpagerAdapter.notifyDataSetChanged()
                viewpager.offscreenPageLimit = 1
                viewpager.currentItem = 0
                tvHeadAddress.text = if (!TextUtils.isEmpty(citys!!.get(0).district)) citys!!.get(0).district else if (!TextUtils.isEmpty(citys!!.get(0).city)) citys!!.get(0).city else citys!!.get(0).province ?: ""
                setIndicatorVisibility()
            }
        }

    }

    /**
     * Applies the deferred reload queued by a "city_location" event once the fragment becomes
     * visible again, then clears the flag.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && locationFlag) {
            locationFlag = false
            citys = ArrayList<AdressManagerBean>()
            citys = WTCityUtils.selectCitys
            viewpagerAdapter.notifyDataSetChanged()
            viewpager.offscreenPageLimit = 1
            viewpager.currentItem = 0
            tvHeadAddress.text = if (!TextUtils.isEmpty(citys!!.get(0).district)) citys!!.get(0).district else if (!TextUtils.isEmpty(citys!!.get(0).city)) citys!!.get(0).city else citys!!.get(0).province ?: ""
            setIndicatorVisibility()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Builds one HCHomeCityWeatherFragment per city from the shared citys list.
     */
    internal inner class MyViewPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return HCHomeCityWeatherFragment.getInstance(HCHomeCityWeatherFragment.TYPE_DEFAULT, citys!!.get(position))
        }

        override fun getCount(): Int {
            return citys!!.size
        }

        override fun getItemPosition(`object`: Any): Int {
            // POSITION_NONE makes every notifyDataSetChanged recreate all pages, so a reordered or
            // replaced list never shows a page left over from the old list.
            return POSITION_NONE
        }
    }

}
