/*
 * Wraps one location client as an Observable: the constructor sets up a one-shot, high-accuracy
 * fix that returns an address, startLocation restarts it, and the listener writes the outcome into
 * the shared city bean before notifying observers added through setObserver. A second path,
 * getIpLocation, asks an HTTP endpoint for the caller's city, parses the reply off the main thread
 * and passes the result to a main-looper handler, which updates the same bean and notifies. Both
 * paths set state to 1 on success and 0 on failure and pass no argument, so observers read
 * instance.city after each notification.
 */
package com.dormevo.memo.everyday.ui.weather.utils

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.dormevo.memo.everyday.app.MRAthoughtApplication
import com.dormevo.memo.everyday.ui.weather.bean.CityBean
import com.dormevo.memo.everyday.ui.weather.bean.IpCityBean
import com.google.gson.Gson
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.util.Observable
import java.util.Observer
import kotlin.LazyThreadSafetyMode

/**
 *
 * 定位工具类
 */
class WTLocationUtils private constructor() : Observable(){
    companion object {
        /**
         * Built once, on first access, under a lock; the init block creates the client from
         * MRAthoughtApplication.CONTEXT, so that context must be set before anything touches
         * instance.
         */
        val instance: WTLocationUtils by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            WTLocationUtils()
        }

        /**
         * Bound to the main looper so observers of the IP path are notified on the main thread
         * even though the HTTP callback runs elsewhere; what 1 signals failure and what 2 carries
         * an IpCityBean in obj.
         */
        val mHandler:Handler = Handler(Looper.getMainLooper(), Handler.Callback {
            if (it.what == 1) {
                //获取失败，发送无城市信号
                instance.city.state = 0
                instance.setChanged()
                instance.notifyObservers()
            } else if (it.what == 2) {
                //数据获取成功，发送城市名给观察者
                val ipCityBean = it.obj as IpCityBean
                // Only the city name found for cid is stored; province, district and code keep
                // whatever an earlier fix left in the bean.
                val city = WTCityUtils.findCityById(ipCityBean.cid)!!
                Log.e("LocationUtils==", city)
                instance.city.state = 1
                instance.city.city = city
                instance.setChanged()
                instance.notifyObservers()
            }
            // Returning true marks every message as handled, including ones with other what
            // values, which change nothing.
            true
        })
    }

    /**
     * Shared result bean, changed in place by both the listener and the handler rather than
     * replaced, so observers keep reading one object.
     */
    var city:CityBean = CityBean()
    lateinit var mLocationClient: AMapLocationClient
    lateinit var mLocationOption: AMapLocationClientOption
    var mLocationListener = object : AMapLocationListener {
        override fun onLocationChanged(amapLocation: AMapLocation?) {
            if (amapLocation != null) {
                if (amapLocation.errorCode == 0) {
                    //定位成功回调信息，设置相关消息
                    Log.e("LocationUtils", "province:" + amapLocation.province + "=city:" + amapLocation.city + "=district" + amapLocation.district)
                    // A fix without an area code is reported as a failure, so observers never see
                    // state 1 with an empty code.
                    if (TextUtils.isEmpty(amapLocation.adCode)){
                        city.state = 0
                        setChanged()
                        notifyObservers()
                    } else {
                        // Requires city to be non-null once adCode is present; a city containing
                        // 香港 or 澳门 gets a fixed code and a cleared district instead of the fix's
                        // own values.
                        if (amapLocation.city!!.contains("香港")) {
                            // The whole region is one place: code is set to a fixed value instead
                            // of adCode, and no district is kept from an earlier result.
                            city.province = amapLocation.province
                            city.city = amapLocation.city
                            city.district = null
                            city.state = 1
                            city.code = "810000"
                        } else if (amapLocation.city!!.contains("澳门")) {
                            city.province = amapLocation.province
                            city.city = amapLocation.city
                            city.district = null
                            city.state = 1
                            city.code = "820000"
                        } else {
                            // For every other place, the district and code come straight from the
                            // fix.
                            city.province = amapLocation.province
                            city.city = amapLocation.city
                            city.district = amapLocation.district
                            city.state = 1
                            city.code = amapLocation.adCode
                        }
                        setChanged()
                        notifyObservers()
                    }
                } else {
                    //显示错误信息，ErrCode是错误码，errInfo是错误信息
                    Log.e("LocationUtils", "location Error, ErrCode:" + amapLocation.errorCode + ", errInfo:" + amapLocation.errorInfo)
                    city.state = 0
                    setChanged()
                    notifyObservers()
                }
            }
            //定位回调后停止定位
            mLocationClient?.run {
                stopLocation()
            }
        }
    }

    init {
        mLocationClient = AMapLocationClient(MRAthoughtApplication.CONTEXT)
        mLocationClient.setLocationListener(mLocationListener)
        mLocationOption = AMapLocationClientOption()
        //高精度定位模式
        mLocationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        mLocationOption.isNeedAddress = true
        // With one-shot mode on, each startLocation yields a single callback, after which the
        // listener stops the client.
        mLocationOption.isOnceLocation = true
        //设置是否开启wifi扫描
        mLocationOption.isWifiActiveScan = true
        //设置定位间隔，单位毫秒
        mLocationOption.interval = 10 * 1000.toLong()
        mLocationClient.setLocationOption(mLocationOption)
    }

    /**
     * 用OkHttp去根据Ip获取城市名称
     */
    fun getIpLocation(){

        //1.获取OkHttpClient
        val okHttpClient = OkHttpClient()
        //2.创建请求对象
        val builder = Request.Builder().url("http://pv.sohu.com/cityjson?ie=utf-8")
        val request = builder.build()
        //3.创建请求对象call
        val call = okHttpClient.newCall(request)
        //4.通过call将请求加入列队
        call.enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                var responseData = response.body?.string()
                Log.e("LocationUtils", responseData!!)
                try {
                    // The body is expected as a script assignment: removing the prefix and every
                    // semicolon, as in "var returnCitySN = {...};" becoming "{...}", leaves JSON
                    // for Gson; any other body is a failure.
                    if (!TextUtils.isEmpty(responseData) && responseData.contains("var returnCitySN = ")) {
                        responseData = responseData.replace("var returnCitySN = ", "").replace(";", "")
                        Log.e("LocationUtils=", responseData)
                        if (Gson().fromJson(responseData,Any::class.java) is Any){
                            val ipCityBean = Gson().fromJson(responseData, IpCityBean::class.java)
                            // A pooled message with what 2 routes the parsed bean to the handler's
                            // success branch on the main thread.
                            val message = Message.obtain()
                            message.what = 2
                            message.obj = ipCityBean
                            mHandler.sendMessage(message)
                        }else {
                            //数据获取失败
                            mHandler.sendEmptyMessage(1)
                        }
                    }else{
                        //数据获取失败
                        mHandler.sendEmptyMessage(1)
                    }
                } catch (e: Exception) {
                    //数据获取失败
                    mHandler.sendEmptyMessage(1)
                }
            }

            // Network errors post the same failure signal as an unusable body.
            override fun onFailure(call: Call, e: IOException) {
                //数据获取失败
                mHandler.sendEmptyMessage(1)
            }
        })
    }


    /**
     * 开始定位
     */
    fun startLocation(){
        // Stopping first ends any request in progress, so each call starts a fresh one-shot fix.
        mLocationClient?.run {
            //启动定位
            stopLocation()
            startLocation()
        }
    }

    /**
     * 设置定位回调
     */
    fun setObserver(observer: Observer){
        // Observers are kept by the Observable base, so each one added stays registered and is
        // notified on every later result.
        addObserver(observer)
    }


}
