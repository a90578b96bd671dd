/*
 * Lets the user pick a city to save by drilling through three levels in a three-column grid:
 * provinces, then the cities of the tapped province, then that city's districts. The province and
 * city fields hold the path so far. Whether each is null decides which level a tap opens and where
 * the back control returns to, and setTitleInfo shows the path above the grid. A tap at the
 * district level checks the 10-city limit and duplicates, then saves the entry through
 * WTCityUtils.insertCity. After that it posts a delayed city_select event and brings the main
 * activity forward.
 */
package com.dormevo.memo.everyday.ui.weather.adress

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dormevo.memo.everyday.R
import com.dormevo.memo.everyday.ui.MainActivityMR
import com.dormevo.memo.everyday.ui.base.MRBaseFragment
import com.dormevo.memo.everyday.ui.weather.bean.AdressBean
import com.dormevo.memo.everyday.ui.weather.bean.AdressManagerBean
import com.dormevo.memo.everyday.ui.weather.bean.MessageEvent
import com.dormevo.memo.everyday.ui.weather.utils.WTCityUtils
import com.dormevo.memo.everyday.ui.weather.view.SpaceDecoration
import com.dormevo.memo.everyday.utils.ObjectUtils
import com.dormevo.memo.everyday.utils.RxUtils
import com.dormevo.memo.everyday.utils.SizeUtils
import com.dormevo.memo.everyday.utils.ToastUtils

import org.greenrobot.eventbus.EventBus

class HCCityLevelQueryFragment : MRBaseFragment () {

    var fromType = 0

    /**
     * Time in ms of the last accepted tap, used for the one-second debounce.
     */
    private var clickTime: Long = 0
    private var isClick = false

    /**
     * Chosen province; while it is null the grid lists provinces.
     */
    private var province: AdressBean? = null
    /**
     * Chosen city; when province is set, null means the grid lists that province's cities and
     * non-null means it lists districts.
     */
    private var city: AdressBean? = null
    private val mHandler: Handler = Handler(Looper.getMainLooper())
    private val adapter : HCCityLevelQueryAdapter by lazy {
        HCCityLevelQueryAdapter(R.layout.mr_weather_item_area)
    }

    override fun setLayoutResId(): Int {
        return R.layout.mr_weather_fragment_city_level_query
    }

    /**
     * Steps back one level. With a city set, it clears the city and lists the province's cities
     * again. With only a province set, it clears the province and lists all provinces.
     */
    private fun backupOneLevel() {
        Log.i("LocationUtils", "${province!!.name ?: ""}")
        if (ObjectUtils.isEmpty(province)) {
            return
        } else {
            if (ObjectUtils.isNotEmpty(city)) {
                city = null
                getCityList(province!!)
            } else {
                if (ObjectUtils.isNotEmpty(province)) {
                    province = null
                    getProvince()
                }
            }
        }
    }

    private fun getCityList(province: AdressBean) {
        val cities: List<AdressBean> = WTCityUtils.getCitys(province.code!!)
        // Records the province before setTitleInfo runs, so the header includes it.
        this.province = province
        adapter.setNewInstance(cities as MutableList<AdressBean>?)
        setTitleInfo()
    }

    private fun getDistrict(city: AdressBean) {
        val districts: List<AdressBean> = WTCityUtils.getDistricts(city.code!!)
        this.city = city
        adapter.setNewInstance(districts as MutableList<AdressBean>?)
        setTitleInfo()
    }
    /**
     * Does not reset province or city; callers clear them first.
     */
    private fun getProvince() {
        val provinces: List<AdressBean> = WTCityUtils.getProvince()
        adapter.setNewInstance(provinces as MutableList<AdressBean>?)
        setTitleInfo()
    }

    private fun setTitleInfo() {
        if (ObjectUtils.isEmpty(province)) {
            requireView().findViewById<TextView>(R.id.tvAddressInfo).visibility = View.GONE
            requireView().findViewById<ImageView>((R.id.tvGoBackUpOneLevel)).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tvAddressInfo).visibility = View.VISIBLE
            requireView().findViewById<ImageView>((R.id.tvGoBackUpOneLevel)).visibility = View.VISIBLE
            // With only a province chosen, city is null, so the text is the province name followed
            // by 、 and nothing after it.
            val addressInfo = "${province?.name ?: ""}、${city?.name ?: ""}"
            requireView().findViewById<TextView>(R.id.tvAddressInfo).text = addressInfo
        }
    }

    override fun initView() {
        requireView().findViewById<TextView>(R.id.tvAddressInfo).visibility = View.GONE
        requireView().findViewById<ImageView>((R.id.tvGoBackUpOneLevel)).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.recyclerView).run {
            // Three columns with 6dp spacing between cells.
            layoutManager = GridLayoutManager(this@HCCityLevelQueryFragment.context, 3)
            addItemDecoration(SpaceDecoration(SizeUtils.dp2px(6f)))
            adapter = this@HCCityLevelQueryFragment.adapter
        }

        adapter.setOnItemClickListener { adapter, view, position ->
            run {
                if (isClick) {
                    return@setOnItemClickListener
                }
                isClick = true

                // Ignore clicks within one second of the previous one
                val beforeClick = System.currentTimeMillis() - clickTime
                if (beforeClick < 1000) {
                    isClick = false
                    return@setOnItemClickListener
                }
                // clickTime starts at 0, so the first tap always passes. After a tap at t, any tap
                // before t+1000 ms is dropped and does not move clickTime.
                clickTime = System.currentTimeMillis()
                isClick = false
                val bean = adapter.data[position] as AdressBean
                // The level is read from the path: no province means a province was tapped, and no
                // city means a city was tapped.
                if (ObjectUtils.isEmpty(province)) {
                    getCityList(bean)
                } else {
                    if (ObjectUtils.isEmpty(city)) {
                        getDistrict(bean)
                    } else {
                        // Third level: the tapped bean is a district, and it is saved under the
                        // current city's name.
                        val allCitys = WTCityUtils.selectCitys
                        // 不能超过10个
                        if (allCitys.size == 10) {
                            ToastUtils.showLong("最多只能添加10个城市")
                            return@setOnItemClickListener
                        }
                        var isHasCity = false

                        // Compares the codes of every saved city; any match stops the save.
                        for (selectedCity in allCitys) {
                            if (TextUtils.equals(bean.code, selectedCity.code)) {
                                isHasCity = true
                            }
                        }
                        if (isHasCity) {
                            ToastUtils.showLong("当前城市已存在")
                            return@setOnItemClickListener
                        }
                        // The saved entry takes the city's name and the district's code, plus the
                        // province and district names. Each !! needs these values to be set.
                        val adressManagerBean = AdressManagerBean(city!!.name!!, bean.code!!)
                        adressManagerBean.province = province!!.name
                        adressManagerBean.district = bean.name!!
                        if (WTCityUtils.insertCity(adressManagerBean)) {
                            // Posts the new cityId tagged city_select on the main thread 100 ms
                            // later, after the start of the main activity has been requested.
                            mHandler.postDelayed({
                                val messageEvent = MessageEvent(adressManagerBean.cityId, "city_select")
                                EventBus.getDefault().post(messageEvent)
                            }, 100)
                            //准备跳转到主页
                            val intent = Intent(activity, MainActivityMR::class.java)
                            // CLEAR_TOP brings a running main activity forward and closes the
                            // activities above it; the host activity is then finished.
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                            startActivity(intent)
                            activity?.finish()
                        } else {
                            // A false result from insertCity is reported with the same 10-city
                            // message.
                            ToastUtils.showLong("最多只能添加10个城市")
                        }
                    }
                }
            }
        }
        // The back control is wired through RxUtils.doubleClick and steps up one level.
        RxUtils.doubleClick(requireView().findViewById<ImageView>((R.id.tvGoBackUpOneLevel)), object : RxUtils.OnEvent{
            override fun onEventClick() {
                backupOneLevel()
            }

        })
        // Starts at the province level.
        getProvince()
    }

    override fun initData() {

    }
}
