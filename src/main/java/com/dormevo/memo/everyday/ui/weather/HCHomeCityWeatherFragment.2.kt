package com.dormevo.memo.everyday.ui.weather

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.graphics.Rect
import android.text.TextUtils
import android.view.Display
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.dormevo.memo.everyday.R
import com.dormevo.memo.everyday.ui.base.MRBaseVMFragment
import com.dormevo.memo.everyday.ui.weather.bean.AdressManagerBean
import com.dormevo.memo.everyday.ui.weather.bean.MojiAqiBean
import com.dormevo.memo.everyday.ui.weather.bean.MojiAqiForecastBean
import com.dormevo.memo.everyday.ui.weather.bean.QualityParameterBean
import com.dormevo.memo.everyday.ui.weather.utils.LunarUtil
import com.dormevo.memo.everyday.ui.weather.utils.WTCityUtils
import com.dormevo.memo.everyday.ui.weather.utils.WeatherTools
import com.dormevo.memo.everyday.ui.weather.view.TodayAriView
import com.dormevo.memo.everyday.utils.DateUtils
import com.dormevo.memo.everyday.vm.WeatherViewModel
import com.google.android.material.tabs.TabLayout

import lunar.LunarDay

class HCHomeCityWeatherFragment : MRBaseVMFragment<WeatherViewModel>() {

    private var addressManagerBean: AdressManagerBean? = null

    private fun loadCalendar(sqlTime: String?) {
        // No time string means no lunar row at all. The rest expects "yyyy-MM-dd HH:mm:ss".
        if (sqlTime == null || sqlTime.isEmpty()) {
            requireView().findViewById<RelativeLayout>(R.id.ll_lunarDay).visibility = View.GONE
            return
        }
        val parseDate = DateUtils.strToDate(sqlTime, "yyyy-MM-dd HH:mm:ss")
        // Throws if the date cannot be split. Index 1 is used as the month and index 2 as the day.
        val resultCurrentDate = DateUtils.getCurrentDate(parseDate)!!


        val resultLunarParts =
            LunarUtil.solarToLunar(
                resultCurrentDate[0],
                resultCurrentDate[1],
                resultCurrentDate[2]
            )
        if (requireView().findViewById<TextView>(R.id.tv_lunarDay) == null) {
            return
        }
        requireView().findViewById<TextView>(R.id.tv_lunarDay)
            .setText(resultLunarParts[0] + resultLunarParts[1])
        requireView().findViewById<TextView>(R.id.tv_update_time).text =
            resultCurrentDate[1].toString() + "月" + resultCurrentDate[2].toString() + "日 " +
                    DateUtils.getWeekDay(sqlTime)


        val newDate = DateUtils.strToDate(sqlTime, "yyyy-MM-dd HH:mm:ss")

        val lunarDay = LunarDay.fromDate(newDate)
        val yi_day = lunarDay.yi


        val ji_day = lunarDay.ji

        var yi_dayStr = ""
        // A null or empty list shows "无" instead of a blank.
        if (yi_day == null || yi_day.isEmpty()) {
            requireView().findViewById<TextView>(R.id.tv_dayyi).text = "无"
        } else {
            for (item in yi_day) {
                // Only the first three entries are kept, joined by single spaces. Because indexOf
                // finds the first match, a later repeat of one of those three also passes and is
                // appended again.
                if (yi_day.indexOf(item) <= 2) {
                    if (yi_dayStr.isEmpty()) {
                        yi_dayStr = item
                    } else {
                        yi_dayStr = "$yi_dayStr $item"
                    }
                }
            }
            requireView().findViewById<TextView>(R.id.tv_dayyi).text = yi_dayStr
        }
        var ji_dayStr = ""


        if (ji_day == null || ji_day.isEmpty()) {
            requireView().findViewById<TextView>(R.id.tv_dayji).text = "无"
        } else {
            for (item in ji_day) {
                // Same rule as the yi list: the first three entries, space-joined.
                if (ji_day.indexOf(item) <= 2) {
                    if (ji_dayStr.isEmpty()) {
                        ji_dayStr = item
                    } else {
                        ji_dayStr = "$ji_dayStr $item"
                    }
                }
            }
            requireView().findViewById<TextView>(R.id.tv_dayji).text = ji_dayStr
        }
    }





    private fun showOrHide() {
        // Always hides these three views; nothing here shows them again.
        requireView().findViewById<TabLayout>(R.id.magic_indicator).visibility = View.GONE
        requireView().findViewById<ViewPager>(R.id.view_pager).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.rl_zx).visibility = View.GONE
    }
    /**
     * 5天空气质量
     */
    private fun to5dayLis(data1: MutableList<MojiAqiForecastBean>?) {
        // A null or empty forecast hides the whole section.
        if (data1?.isNotEmpty() == true) {
            requireView().findViewById<LinearLayout>(R.id.ll_day_quality).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.rcv_day_quality).layoutManager = GridLayoutManager(requireContext(), 5)
            val aqi5DayAdapter = HCAqi5DayAdapter()
            requireView().findViewById<RecyclerView>(R.id.rcv_day_quality).adapter = aqi5DayAdapter
            // Shows at most five days, in one row of the five-column grid. The list is copied
            // before being cut, so data1 is left unchanged.
            if (data1.size > 5) {
                aqi5DayAdapter.setNewInstance(data1?.toMutableList()?.subList(0, 5))
            } else {
                aqi5DayAdapter.setNewInstance(data1?.toMutableList())
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_day_quality).visibility =  View.GONE
        }
    }

    private fun toAorLis(bean: MojiAqiBean?) {
        // A null bean hides the air-quality panel; any other bean makes it visible again.
        if (bean == null) {
            requireView().findViewById<ConstraintLayout>(R.id.cl_ari).visibility = View.GONE
            return
        }
        requireView().findViewById<ConstraintLayout>(R.id.cl_ari).visibility = View.VISIBLE

        // Cleared first so repeated calls replace the six rows instead of adding to them. The rows
        // are in a fixed order: PM2.5, PM10, SO2, NO2, O3, CO.
        mData.clear()//清空数据
        mData.add(
            QualityParameterBean(
                "PM2.5",
                "细颗粒物",
                if (TextUtils.isEmpty(bean.pm25C)) 0 else bean.pm25C!!.toDouble().toInt(),
                WeatherTools.getPM2_5Status(if (TextUtils.isEmpty(bean.pm25C)) 0 else bean.pm25C!!.toDouble().toInt())
            )
        )
        mData.add(
            QualityParameterBean(
                "PM10",
                "粗颗粒物",
                if (TextUtils.isEmpty(bean.pm10C)) 0 else bean.pm10C!!.toDouble().toInt(),
                WeatherTools.getPM10Status(if (TextUtils.isEmpty(bean.pm10C)) 0 else bean.pm10C!!.toDouble().toInt())
            )
        )

        mData.add(
            QualityParameterBean(
                "SO2",
                "二氧化硫",
                if (TextUtils.isEmpty(bean.so2C)) 0 else bean.so2C!!.toDouble().toInt(),
                WeatherTools.getSo2Status(if (TextUtils.isEmpty(bean.so2C)) 0 else bean.so2C!!.toDouble().toInt())
            )
        )
        mData.add(
            QualityParameterBean(
                "NO2",
                "二氧化氮",
                if (TextUtils.isEmpty(bean.no2C)) 0 else bean.no2C!!.toDouble().toInt(),
                WeatherTools.getNo2Status(if (TextUtils.isEmpty(bean.no2C)) 0 else bean.no2C!!.toDouble().toInt())
            )
        )
        mData.add(
            QualityParameterBean(
                "O3",
                "臭氧",
                if (TextUtils.isEmpty(bean.o3C)) 0 else bean.o3C!!.toDouble().toInt(),
                WeatherTools.getO3Status(if (TextUtils.isEmpty(bean.o3C)) 0 else bean.o3C!!.toDouble().toInt())
            )
        )
        mData.add(
            QualityParameterBean(
                "CO",
                "一氧化碳",
                if (TextUtils.isEmpty(bean.coC)) 0 else bean.coC!!.toDouble().toInt(),
                WeatherTools.getCOStatus(if (TextUtils.isEmpty(bean.coC)) 0 else bean.coC!!.toDouble().toInt())
            )
        )
        requireView().findViewById<TodayAriView>(R.id.todayAriView).setData(mData)
    }

    private fun updateCityWeather(weatherType: Int, weatherDrawable: Int, weatherRange: String) {
        // Does nothing until addressManagerBean is set. Otherwise it mutates that bean and then
        // saves it through WTCityUtils.
        addressManagerBean?.run {
            this.type = weatherType
            this.iconId = weatherDrawable
            this.weatherRange = weatherRange
            WTCityUtils.updateCityBean(this, false)
        }
    }

    private val mData = ArrayList<QualityParameterBean>()
    fun getNavigationBarHeight(context: Context): Int {
        // Without an Activity there is no window to measure, so the height is 0.
        if (context !is Activity) {
            return 0
        }
        //获取屏幕尺寸
        val defaultDisplay: Display = context.getWindow().getWindowManager().getDefaultDisplay()
        val point = Point()
        defaultDisplay.getRealSize(point)
        val decorView: View = context.getWindow().getDecorView()
        val configuration: Configuration = context.resources.configuration
        //判断横竖屏，获取导航栏的高度
        if (Configuration.ORIENTATION_LANDSCAPE == configuration.orientation) { //左右横屏
            val contentView = decorView.findViewById<View>(android.R.id.content)
            // The bar sits at the side, so its size is the real screen width minus the content
            // width, e.g. 2400 - 2280 = 120.
            return Math.abs(point.x - contentView.width)
        } else { //上下竖屏
            //获取decorView内容展示的尺寸
            val rectObserve = Rect()
            decorView.getWindowVisibleDisplayFrame(rectObserve)
            // The bar sits below, so its size is the real screen height minus the bottom of the
            // visible frame. Math.abs keeps the result non-negative.
            return Math.abs(rectObserve.bottom - point.y)
        }
    }
}
