/*
 * Lets the user pick a weather city in one of three ways: by locating the device, by searching
 * city names, or through two paged fragments (hot cities and level query). It then hands control
 * back to MainActivityMR. For location, a permission check leads to requestLocation, which shows
 * HCLocationDialog, sets isRequLocation and starts WTLocationUtils. Results reach the observer
 * that initView registers and finish removes. For search, the EditText watcher fills
 * HCSearchCityAdapter from WTCityUtils.getCitesByName, and a tap inserts the chosen city. Both
 * success paths post a delayed EventBus event on mHandler, start MainActivityMR and finish.
 * fromType, read from the launching intent, decides whether location starts on its own and where
 * back leads.
 */
package com.dormevo.memo.everyday.ui.weather.adress

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback

import com.dormevo.memo.everyday.R
import com.dormevo.memo.everyday.ui.MainActivityMR
import com.dormevo.memo.everyday.ui.base.MRBaseVMActivity
import com.dormevo.memo.everyday.ui.weather.adress.dialog.HCLocationDialog
import com.dormevo.memo.everyday.ui.weather.adress.dialog.HCRequestLocationPermissionDialog
import com.dormevo.memo.everyday.ui.weather.bean.AdressManagerBean
import com.dormevo.memo.everyday.ui.weather.bean.MessageEvent
import com.dormevo.memo.everyday.ui.weather.utils.WTCityUtils
import com.dormevo.memo.everyday.ui.weather.utils.WTLocationUtils
import com.dormevo.memo.everyday.utils.RxUtils
import com.dormevo.memo.everyday.utils.StatusBarUtil
import com.dormevo.memo.everyday.utils.ToastUtils
import com.dormevo.memo.everyday.utils.isInternetAvailable
import com.dormevo.memo.everyday.vm.WeatherViewModel

import org.greenrobot.eventbus.EventBus

import java.util.ArrayList
import java.util.Observable
import java.util.Observer

import androidx.core.content.ContextCompat

import com.tbruyelle.rxpermissions2.RxPermissions

import org.koin.androidx.viewmodel.ext.android.getViewModel

class HCCitySelectActivity : MRBaseVMActivity<WeatherViewModel>() {

    /**
     * Only TYPE_FROM_SPLASH changes behaviour here: it triggers automatic location and changes
     * back navigation. Any other value behaves like TYPE_FROM_HOME.
     */
    companion object {
        const val TYPE_FROM_SPLASH = 0
        const val TYPE_FROM_HOME = 1
        private const val KEY_TYPE = "keyType"

        /**
         * The key type travels as an int extra. initView falls back to TYPE_FROM_HOME when the
         * extra is missing.
         */
        fun show(context: Context, keyType: Int) {
            val intent = Intent(context, HCCitySelectActivity::class.java)
            intent.putExtra(KEY_TYPE, keyType)
            context.startActivity(intent)
        }
    }

    private var fromType = TYPE_FROM_HOME
    private lateinit var viewpagerAdapter: HCBaseFragmentAdapter
    /**
     * Gate for the observer. It is set only in requestLocation and never cleared, so updates that
     * arrive before the first request are ignored.
     */
    private var isRequLocation: Boolean = false
    private var isShowPermissionDialog: Boolean = false
    /**
     * Created lazily on the first request and reused afterwards. The null-safe calls cover
     * observer results that arrive with no dialog yet.
     */
    private var locationDialog: HCLocationDialog? = null
    /**
     * Main-looper handler that carries the delayed EventBus posts. onDestroy clears it only when
     * the screen is not finishing.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    override fun setLayoutId(): Int {
        return R.layout.activity_city_select
    }

    override fun initData() {
    }

    override fun initVM(): WeatherViewModel {
        return getViewModel(clazz = WeatherViewModel::class)
    }

    override fun startObserve() {
    }

    override fun finish() {
        // The observer is removed on every exit, so later location updates do not reach this
        // finished screen.
        WTLocationUtils.instance.deleteObserver(observer)
        // Falls back to a fresh View so hideSoftInput never gets null when nothing has focus.
        hideSoftInput(currentFocus ?: View(this))
        super.finish()
    }

    override fun initView(savedInstanceState: Bundle?) {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        StatusBarUtil.setPaddingSmart(this, toolbar)
        fromType = intent.getIntExtra(KEY_TYPE, TYPE_FROM_HOME)
        // The saved city flagged isLocation, if there is one, seeds the label. It shows the
        // district, or the city when the district is empty.
        val selectCitys = WTCityUtils.selectCitys
        var locationCity: AdressManagerBean? = null
        selectCitys?.let {
            locationCity = it.find { city -> city.isLocation }
        }
        locationCity?.let {
            if (TextUtils.isEmpty(it.district)) {
                findViewById<TextView>(R.id.tvLocationFailed).text =
                    it.city
            } else {
                findViewById<TextView>(R.id.tvLocationFailed).text =
                    it.district
            }
        }
        // Registered before requestLocation can run below, so the first location result has a
        // listener. finish removes it again.
        WTLocationUtils.instance.setObserver(observer)
        val fragmentList = ArrayList<Fragment>()
        // Automatic location happens only when the screen is opened from splash and all three
        // location permissions are already granted. Otherwise the user has to tap tvStartLocation.
        if (checkPermission() && fromType == TYPE_FROM_SPLASH) {
            requestLocation()
        }

        // Page 0 is hot cities and page 1 is level query. These indices match switchTab and the
        // tab click handlers, and both fragments receive the same fromType.
        fragmentList.add(HCHotCityFragment().apply { fromType = this@HCCitySelectActivity.fromType })
        fragmentList.add(HCCityLevelQueryFragment().apply { fromType = this@HCCitySelectActivity.fromType })
        viewpagerAdapter = HCBaseFragmentAdapter(this, supportFragmentManager, fragmentList)
        findViewById<ViewPager2>(R.id.vpSelectAddress).adapter = viewpagerAdapter
        findViewById<ViewPager2>(R.id.vpSelectAddress).registerOnPageChangeCallback(object : OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                switchTab(position)
            }
        })
        RxUtils.doubleClick(findViewById<TextView>(R.id.tvHotCity), object : RxUtils.OnEvent {
            override fun onEventClick() {
                findViewById<ViewPager2>(R.id.vpSelectAddress).currentItem = 0
            }
        })
        RxUtils.doubleClick(findViewById<TextView>(R.id.tvLevelQuery), object : RxUtils.OnEvent {
            override fun onEventClick() {
                findViewById<ViewPager2>(R.id.vpSelectAddress).currentItem = 1
            }
        })
        RxUtils.doubleClick(findViewById<ImageView>(R.id.tvCancel), object : RxUtils.OnEvent {
            override fun onEventClick() {
                onBackPressed()
            }
        })
        // When the permissions are held, location is requested directly. Otherwise the rationale
        // dialog is shown, and its confirm button leads to requestPermission.
        RxUtils.doubleClick(findViewById<TextView>(R.id.tvStartLocation), object : RxUtils.OnEvent {
            override fun onEventClick() {
                if (checkPermission()) {
                    requestLocation()
                } else {
                    showLocationPermissionDialog()
                }
            }
        })
        findViewById<RecyclerView>(R.id.rvSearchAddress).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvSearchAddress).adapter = searchAddressAdapter
        // layout shown when the search has no results
        searchAddressAdapter.setEmptyView(R.layout.layout_search_city_empty)
        // isClick and clickTime reject a second accepted tap within 2000 ms. For example, taps at
        // t=5000 and t=6500 differ by 1500, so the second one returns. clickTime starts at 0, so
        // the first tap always passes.
        searchAddressAdapter.setOnItemClickListener { adapter, _, position ->
            if (this.isClick) {
                return@setOnItemClickListener
            }
            this.isClick = true
            val currentTime = System.currentTimeMillis()
            if (currentTime - clickTime < 2000) {
                this.isClick = false
                return@setOnItemClickListener
            }
            clickTime = System.currentTimeMillis()
            this.isClick = false
            val bean = adapter.data[position] as AdressManagerBean
            val list =
                WTCityUtils.selectCitys
            // The limit test is an exact match on 10 saved cities. Duplicates are found by code
            // through TextUtils.equals, which also treats two null codes as equal.
            if (list.size == 10) {
                ToastUtils.showLong("最多只能添加10个城市")
                return@setOnItemClickListener
            }
            var alreadyAdded: Boolean = false
            list.forEach {
                if (TextUtils.equals(bean.code, it.code)) {
                    alreadyAdded = true
                }
            }
            if (alreadyAdded) {
                ToastUtils.showLong("当前城市已存在")
                return@setOnItemClickListener
            }
            WTCityUtils.insertCity(bean)
            // The event is posted 100 ms later on mHandler while MainActivityMR is started at
            // once. onDestroy keeps it, since this screen is finishing.
            mHandler.postDelayed(
                { EventBus.getDefault().post(MessageEvent(bean.cityId, "city_select")) }, 100
            )
            // FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivityMR forward and clears the
            // activities above it. finish then removes this screen and its observer.
            val intent = Intent(this, MainActivityMR::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
            finish()
        }
        findViewById<EditText>(R.id.etAddress).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // An empty query hides the list but keeps the last results in the adapter.
                if (TextUtils.isEmpty(s.toString())) {
                    findViewById<RecyclerView>(R.id.rvSearchAddress).visibility = View.GONE
                } else {
                    // The whole input is compared exactly against a few generic place words. On a
                    // match a toast is shown and the method returns before searching, so the list
                    // keeps whatever it showed before.
                    if ("中国" == s.toString() || "省" == s.toString() || "市" == s.toString() || "区" == s.toString() || "县" == s.toString()) {
                        ToastUtils.showLong("请输入具体城市名称")
                        return
                    }
                    // The search text is handed to the adapter before its data is replaced with
                    // the new matches.
                    searchAddressAdapter.setSearchText(s.toString())
                    findViewById<RecyclerView>(R.id.rvSearchAddress).visibility = View.VISIBLE
                    val cityBeans =
                        WTCityUtils.getCitesByName(s.toString())
                    setNewAddressList(cityBeans)
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

    }



    /**
     * Replaces the adapter data with a new mutable copy, so the adapter never holds the caller's
     * list.
     */
    fun setNewAddressList(cityBeans: List<AdressManagerBean>) {
        searchAddressAdapter.setNewInstance(cityBeans.toMutableList())
    }

    private var clickTime: Long = 0
    private var isClick = false
    /**
     * Built on first access, which happens in initView when the RecyclerView adapter is assigned.
     */
    private val searchAddressAdapter: HCSearchCityAdapter by lazy {
        HCSearchCityAdapter(R.layout.item_search_city)
    }

    @SuppressLint("CheckResult")
    fun requestPermission(vararg permissions: String) {
        // requestEachCombined emits one result for the three permissions. It is granted only when
        // all three are granted. Rationale is true when a denied one can still be asked again;
        // otherwise a denial sends the user to the app settings page.
        RxPermissions(this)
            .requestEachCombined(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
            )
            .subscribe { permission ->
                if (permission.granted) {
                    onPermissionSuccess()
                } else { //拒绝了权限申请
                    if (permission.shouldShowRequestPermissionRationale) {
                        //如果没有勾选不再询问
                        onPermissionFail()
                    } else {
                        //去设置一下
                        toSetting()
                    }
                }
            }
    }

    fun hideSoftInput(view: View) {
        val imm =
            view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * True only for PERMISSION_DENIED. hasPermissions uses it to stop at the first missing
     * permission.
     */
    private fun isPermissionDenied(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(
            this,
            permission
        ) == PackageManager.PERMISSION_DENIED
    }

    /**
     * All three location permissions must be granted. Tapping the start button and automatic
     * location from splash both depend on this.
     */
    private fun checkPermission(): Boolean {
        return hasPermissions(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
        )
    }

    /**
     * Only the GPS provider is checked. An enabled network provider alone still counts as no GPS
     * here.
     */
    private fun isGps(): Boolean {
        //获取 LocationManager 定位管理
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    /**
     * The dialog is shown and the flag set before location starts, so even an immediate result
     * passes the observer's isRequLocation check.
     */
    private fun requestLocation() {
        showLocationDialog()
        isRequLocation = true
        WTLocationUtils.instance.startLocation()
    }

    /**
     * Shown when the start button is tapped without permission. Cancel only shows a toast and
     * leaves manual selection open.
     */
    private fun showLocationPermissionDialog() {
        isShowPermissionDialog = true
        val permissionDialog = HCRequestLocationPermissionDialog()
        permissionDialog.onLocationDialogClickListener =
            object : HCRequestLocationPermissionDialog.OnLocationDialogClickListener {
                override fun onLocationDialogConfirm() {
                    requestPermission(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
                    )
                }

                override fun onLocationDialogCancel() {
                    ToastUtils .showLong("您已取消自动定位，请手动选择城市")
                }
            }
        permissionDialog.show(supportFragmentManager, "")
    }

    /**
     * The selected tab turns blue at full alpha and 17sp with its underline visible. The other tab
     * turns black at 0.5 alpha and 16sp with its underline gone. A position other than 0 or 1
     * would dim both.
     */
    private fun switchTab(position: Int) {
        findViewById<TextView>(R.id.tvHotCity).setTextColor(if (position == 0) Color.parseColor("#5099FF") else Color.BLACK)
        findViewById<TextView>(R.id.tvHotCity).alpha = if (position == 0) 1f else 0.5f
        findViewById<TextView>(R.id.tvHotCity).textSize = if (position == 0) 17f else 16f
        findViewById<View>(R.id.viewHotCity).visibility =
            if (position == 0) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tvLevelQuery).setTextColor(if (position == 1) Color.parseColor("#5099FF") else Color.BLACK)
        findViewById<TextView>(R.id.tvLevelQuery).alpha = if (position == 1) 1f else 0.5f
        findViewById<TextView>(R.id.tvLevelQuery).textSize = if (position == 1) 17f else 16f
        findViewById<View>(R.id.viewLevelQuery).visibility =
            if (position == 1) View.VISIBLE else View.GONE

    }

    private fun onPermissionSuccess() {
        requestLocation()
    }

    private fun onPermissionFail() {
        ToastUtils .showLong("您已取消自动定位，请手动选择城市")
    }

    /**
     * Opens this package's app details settings. The user is sent here when the permission request
     * is denied and no rationale can be shown.
     */
    private fun toSetting() {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        intent.data = Uri.fromParts("package", packageName, null)
        startActivity(intent)
    }

    /**
     * Reuses the permission dialog class to prompt for system location. Confirm opens the location
     * source settings with request code 999, which onActivityResult handles.
     */
    private fun toSystemGPS() {
        val permissionDialog = HCRequestLocationPermissionDialog()
        permissionDialog.onLocationDialogClickListener =
            object : HCRequestLocationPermissionDialog.OnLocationDialogClickListener {
                override fun onLocationDialogConfirm() {
                    val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    startActivityForResult(intent, 999)
                }

                override fun onLocationDialogCancel() {
                    ToastUtils.showLong("请手动选择城市")
                }
            }
        permissionDialog.show(supportFragmentManager, "")
    }

    /**
     * An empty argument list returns true, since nothing is checked.
     */
    fun hasPermissions(vararg permissions: String): Boolean {
        permissions.forEach {
            if (isPermissionDenied(it)) {
                return false
            }
        }
        return true
    }

    /**
     * The result code is ignored. On return with code 999, only the current GPS state decides
     * whether location is retried.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 999) {
            if (isGps()) {
                requestLocation()
            }
        }
    }

    /**
     * From splash, back opens MainActivityMR with tag "splash", fromTag 1 and CLEAR_TOP. Otherwise
     * it opens HCCityManagerActivity. Both paths finish this screen, which removes the location
     * observer.
     */
    override fun onBackPressed() {
        if (fromType == TYPE_FROM_SPLASH) {
            val intent = Intent(this, MainActivityMR::class.java)
            intent.putExtra("tag", "splash")
            intent.putExtra("fromTag", 1)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            finish()
        } else {
            startActivity(Intent(this,HCCityManagerActivity::class.java))
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The city events are posted just before finish(), so a finishing screen keeps them.
        if (!isFinishing) mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Receives every WTLocationUtils notification and casts the source to WTLocationUtils. Results
     * are used only after requestLocation has run.
     */
    private val observer = object : Observer {
        override fun update(o: Observable?, arg: Any?) {
            if (!isRequLocation) {
                return
            }
            val locationUtils = o as WTLocationUtils

            val city = locationUtils.city
            // Only state 1 goes on to saving the city. Every other state goes to
            // updateLocationFailed.
            when (city.state) {
                1 -> {
                    // Read before updateLocation, so it reflects the location city saved before
                    // this update. Its presence becomes the isUpdate argument.
                    val locationCity = WTCityUtils.queryLocationCity()
                    if (TextUtils.isEmpty(city.district)) {
                        findViewById<TextView>(R.id.tvLocationFailed).text = city.city
                    } else {
                        findViewById<TextView>(R.id.tvLocationFailed).text = city.district
                    }
                    // The return value chooses the outcome. 0 goes to the failure path, 1 shows
                    // success and leaves the screen, and 2 only marks the dialog as successful and
                    // stays. Any other value changes nothing beyond the label.
                    when (WTCityUtils.updateLocation(city)) {
                        0 -> {
                            updateLocationFailed()
                        }
                        1 -> {
                            findViewById<TextView>(R.id.tvLocationFailed).text =
                                city.district ?: city.city ?: ""
                            showLocationSuccessDialog(
                                city.district ?: city.city ?: "",
                                locationCity != null
                            )
                        }
                        2 -> {
                            locationDialog?.setState(HCLocationDialog.TYPE_SUCCESS)
                        }
                    }
                }
                else -> {
                    updateLocationFailed()
                }
            }
        }
    }

    /**
     * Marks the dialog successful with the address and posts MessageEvent(1, "city_select") 100 ms
     * later. It then starts MainActivityMR and finishes, and onDestroy keeps the pending post
     * because the screen is finishing.
     */
    fun showLocationSuccessDialog(address: String, isUpdate: Boolean) {
        locationDialog?.setState(HCLocationDialog.TYPE_SUCCESS, address)
        mHandler.postDelayed({
            EventBus.getDefault().post(MessageEvent(1, "city_select"))
        }, 100)
        val intent = Intent(this, MainActivityMR::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        finish()
    }

    /**
     * The same dialog instance is shown again on each request instead of creating a new one.
     */
    fun showLocationDialog() {
        if (locationDialog == null) {
            locationDialog = HCLocationDialog()
        }
        locationDialog?.show(supportFragmentManager, "")
    }

    /**
     * Without network, the label reports no connection. With network but GPS off, the label
     * reports GPS and the system-location prompt opens. With both available, the label shows a
     * generic failure. The dialog is marked failed in every case.
     */
    fun updateLocationFailed() {
        if (isInternetAvailable()) {
            if (isGps()) {
                findViewById<TextView>(R.id.tvLocationFailed).text = "定位失败"
            } else {
                findViewById<TextView>(R.id.tvLocationFailed).text = "GPS未打开"
                ToastUtils.showLong("请打开系统定位开关")
                toSystemGPS()
            }
        } else {
            findViewById<TextView>(R.id.tvLocationFailed).text = "无网络连接"
            ToastUtils.showLong("请连接网络")
        }
        locationDialog?.setState(HCLocationDialog.TYPE_FAILED)
    }
}
