/*
 * Shows an air-quality screen built from data that actionStart stores in companion fields just
 * before it starts the activity. initView sets up the four RecyclerView grids and the navigation
 * clicks. initData then reads the stored fields, fills the header (index, level text, tip, publish
 * time, and background through setIndexBg), and builds mData (six pollutant rows per source) and
 * mHealthData (selected indices plus an AQI row). Two sources feed the same views: the HF beans
 * hold numbers and ISO timestamps, while the Moji beans hold strings that are parsed with 0 as the
 * default for empty values. The hourly and daily sections are made visible only when a non-empty
 * list arrives.
 */
package com.dormevo.memo.everyday.ui.weather.air

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dormevo.memo.everyday.R
import com.dormevo.memo.everyday.ui.base.MRBaseActivity
import com.dormevo.memo.everyday.ui.weather.HCAqi24HourAdapter
import com.dormevo.memo.everyday.ui.weather.HCAqi5DayAdapter
import com.dormevo.memo.everyday.ui.weather.HCHealthParameterAdapter
import com.dormevo.memo.everyday.ui.weather.HCQualityParameterAdapter
import com.dormevo.memo.everyday.ui.weather.bean.HFAirquality1dayBean
import com.dormevo.memo.everyday.ui.weather.bean.HFAirqualityBean
import com.dormevo.memo.everyday.ui.weather.bean.HFIndicesBean
import com.dormevo.memo.everyday.ui.weather.bean.HealthBean
import com.dormevo.memo.everyday.ui.weather.bean.MojiAqiBean
import com.dormevo.memo.everyday.ui.weather.bean.MojiAqiForecastBean
import com.dormevo.memo.everyday.ui.weather.bean.MojiLiveIndexBean
import com.dormevo.memo.everyday.ui.weather.bean.QualityParameterBean
import com.dormevo.memo.everyday.ui.weather.utils.WeatherTools
import com.dormevo.memo.everyday.utils.DateUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar

import java.util.ArrayList
import java.util.Date

class HCAirQualityActivity : MRBaseActivity() {
    /**
     * Pollutant rows for the 6-column grid. They are filled only in initData and shared with the
     * item click listener, which indexes this list by adapter position, so the adapter must be
     * given this same list.
     */
    private val mData: MutableList<QualityParameterBean> = ArrayList()
    /**
     * Rows for the 2-column health grid, appended in the order the index lists are walked.
     */
    private val mHealthData: MutableList<HealthBean> = ArrayList()
    /**
     * Adds a row only when its timestamp falls on today's date. localDateTime is parsed with the
     * offset pattern and reformatted to yyyy-MM-dd, then compared as a string with new Date()
     * formatted the same way, so entries for any other day are dropped. id is the drawable shown
     * with the row.
     */
    private fun addData(bean: HFIndicesBean, id: Int) {
        val pubDate = DateUtils.dateToStr(
            DateUtils.strToDate(
                bean.localDateTime,
                "yyyy-MM-dd'T'HH:mm:ssXXX"
            ), "yyyy-MM-dd"
        )
        val nowDate = DateUtils.dateToStr(Date(), "yyyy-MM-dd")
        if (nowDate == pubDate) mHealthData.add(HealthBean(bean.name, bean.category, id))
    }

    /**
     * Chooses the header background and rank icon by AQI band: up to 50, 51–100, 101–150, 151–200,
     * 201–300, above 300. For example, 120 fails the first two tests and matches 101–150, giving
     * iv_air_bg3 and icon_air3. Every Int lands in one band; negatives and the 0 fallback used for
     * empty Moji values take the first.
     */
    private fun setIndexBg(index: Int) {
        if (index <= 50) {
            findViewById<ImageView>(R.id.iv_bg_air_top).setImageResource(R.mipmap.iv_air_bg1)
            findViewById<ImageView>(R.id.iv_air_rank).setImageResource(R.mipmap.icon_air1)
        } else if (51 <= index && 100 >= index) {
            findViewById<ImageView>(R.id.iv_bg_air_top).setImageResource(R.mipmap.iv_air_bg2)
            findViewById<ImageView>(R.id.iv_air_rank).setImageResource(R.mipmap.icon_air2)
        } else if (101 <= index && 150 >= index) {
            findViewById<ImageView>(R.id.iv_bg_air_top).setImageResource(R.mipmap.iv_air_bg3)
            findViewById<ImageView>(R.id.iv_air_rank).setImageResource(R.mipmap.icon_air3)
        } else if (151 <= index && 200 >= index) {
            findViewById<ImageView>(R.id.iv_bg_air_top).setImageResource(R.mipmap.iv_air_bg4)
            findViewById<ImageView>(R.id.iv_air_rank).setImageResource(R.mipmap.icon_air4)
        } else if (201 <= index && 300 >= index) {
            findViewById<ImageView>(R.id.iv_bg_air_top).setImageResource(R.mipmap.iv_air_bg5)
            findViewById<ImageView>(R.id.iv_air_rank).setImageResource(R.mipmap.icon_air5)
        } else if (index > 300) {
            findViewById<ImageView>(R.id.iv_bg_air_top).setImageResource(R.mipmap.iv_air_bg6)
            findViewById<ImageView>(R.id.iv_air_rank).setImageResource(R.mipmap.icon_air6)
        }
    }

    /**
     * Every findViewById call in this class looks up ids in this layout.
     */
    override fun setLayoutId(): Int {
        return R.layout.activity_air_quality
    }

    /**
     * Only layout managers and click listeners are set here; adapters are attached in initData.
     * The parameter grid uses 6 spans so six pollutant rows fill one row, the daily grid uses 5
     * spans to match the five-entry cap, and health advice uses 2 spans.
     */
    override fun initView(savedInstanceState: Bundle?) {
        findViewById<RecyclerView>(R.id.rcv_quality_parameter).layoutManager =
            GridLayoutManager(this, 6, GridLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rcv_hour_quality).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rcv_day_quality).layoutManager =
            GridLayoutManager(this, 5)
        findViewById<RecyclerView>(R.id.rcv_health_advice).layoutManager =
            GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)
        // Tapping the AQI number opens HCAQIIndexActivity with no extras.
        findViewById<TextView>(R.id.tv_count).setOnClickListener {
            startActivity(
                Intent(
                    this@HCAirQualityActivity,
                    HCAQIIndexActivity::class.java
                )
            )
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).titleBar(R.id.rl_air_top).init()
    }


    override fun initData() {
        // HF branch: index is already an Int and date is an ISO-8601 string with an offset, of
        // which only the HH:mm part is shown, followed by a fixed suffix. Pollutant values are
        // passed unchanged both to the row and to its WeatherTools status lookup.
        if (mHfAQI != null) {
            findViewById<TextView>(R.id.tv_count).text = mHfAQI!!.index.toString()
            findViewById<TextView>(R.id.tv_type).text =
                WeatherTools.getAirQualityText(mHfAQI!!.index)
            findViewById<TextView>(R.id.tv_ts).text = WeatherTools.getAqiTipContent(mHfAQI!!.index)
            val date: Date = DateUtils.strToDate(mHfAQI!!.date, "yyyy-MM-dd'T'HH:mm:ssXXX")
            findViewById<TextView>(R.id.tv_time).text = DateUtils.dateToStr(date, "HH:mm") + "发布"
            setIndexBg(mHfAQI!!.index)
            val pm2_5C = mHfAQI!!.particulateMatter2_5
            val pm2_5E = WeatherTools.getPM2_5Status(mHfAQI!!.particulateMatter2_5)
            mData.add(QualityParameterBean("PM2.5", "细颗粒物", pm2_5C, pm2_5E))
            val pm10C = mHfAQI!!.particulateMatter10
            val pm10E = WeatherTools.getPM10Status(mHfAQI!!.particulateMatter10)
            mData.add(QualityParameterBean("PM10", "粗颗粒物", pm10C, pm10E))
            val so2C = mHfAQI!!.sulfurDioxide
            val so2E = WeatherTools.getSo2Status(mHfAQI!!.sulfurDioxide)
            mData.add(QualityParameterBean("SO2", "二氧化硫", so2C, so2E))
            val no2C = mHfAQI!!.nitrogenDioxide
            val no2E = WeatherTools.getNo2Status(mHfAQI!!.nitrogenDioxide)
            mData.add(QualityParameterBean("NO2", "二氧化氮", no2C, no2E))
            val o3C = mHfAQI!!.ozone
            val o3E = WeatherTools.getO3Status(mHfAQI!!.ozone)
            mData.add(QualityParameterBean("O3", "臭氧", o3C, o3E))
            val coC = mHfAQI!!.carbonMonoxide
            val coE = WeatherTools.getCOStatus(mHfAQI!!.carbonMonoxide)
            mData.add(QualityParameterBean("CO", "一氧化碳", coC, coE))
        }
        // The Moji branch runs after the HF one, so when both beans are set its values replace the
        // header text and background, and mData receives a second set of six rows. A non-empty
        // value must hold a whole number; an empty or null value maps to 0, since
        // TextUtils.isEmpty is true for null.
        if (mMojiAQI != null) {
            findViewById<TextView>(R.id.tv_count).text = mMojiAQI!!.value
            findViewById<TextView>(R.id.tv_type).text = WeatherTools.getAirQualityText(
                if (TextUtils.isEmpty(mMojiAQI!!.value)) 0 else mMojiAQI!!.value!!.toInt()
            )
            findViewById<TextView>(R.id.tv_ts).text = WeatherTools.getAqiTipContent(
                if (TextUtils.isEmpty(mMojiAQI!!.value)) 0 else mMojiAQI!!.value!!.toInt()
            )
            // pubtime is read as epoch milliseconds. When it is empty, tv_time keeps whatever text
            // it already had.
            if (!TextUtils.isEmpty(mMojiAQI!!.pubtime)) {
                val date = Date()
                date.time = mMojiAQI!!.pubtime!!.toLong()
                findViewById<TextView>(R.id.tv_time).text = DateUtils.dateToStr(date, "HH:mm") + "发布"
            }
            setIndexBg(
                if (TextUtils.isEmpty(mMojiAQI!!.value)) 0 else mMojiAQI!!.value!!.toInt()
            )
            val pm2_5C =
                if (TextUtils.isEmpty(mMojiAQI!!.pm25C)) 0 else mMojiAQI!!.pm25C!!.toDouble()
                    .toInt()
            val pm2_5E = WeatherTools.getPM2_5Status(
                if (TextUtils.isEmpty(mMojiAQI!!.pm25C)) 0 else mMojiAQI!!.pm25C!!.toDouble()
                    .toInt()
            )
            mData.add(QualityParameterBean("PM2.5", "细颗粒物", pm2_5C, pm2_5E))
            val pm10C =
                if (TextUtils.isEmpty(mMojiAQI!!.pm10C)) 0 else mMojiAQI!!.pm10C!!.toDouble().toInt()
            val pm10E = WeatherTools.getPM10Status(
                if (TextUtils.isEmpty(mMojiAQI!!.pm10C)) 0 else mMojiAQI!!.pm10C!!.toDouble().toInt()
            )
            mData.add(QualityParameterBean("PM10", "粗颗粒物", pm10C, pm10E))
            val so2C =
                if (TextUtils.isEmpty(mMojiAQI!!.so2C)) 0 else mMojiAQI!!.so2C!!.toDouble().toInt()
            val so2E = WeatherTools.getSo2Status(
                if (TextUtils.isEmpty(mMojiAQI!!.so2C)) 0 else mMojiAQI!!.so2C!!.toDouble().toInt()
            )
            mData.add(QualityParameterBean("SO2", "二氧化硫", so2C, so2E))
            val no2C =
                if (TextUtils.isEmpty(mMojiAQI!!.no2C)) 0 else mMojiAQI!!.no2C!!.toDouble().toInt()
            val no2E = WeatherTools.getNo2Status(
                if (TextUtils.isEmpty(mMojiAQI!!.no2C)) 0 else mMojiAQI!!.no2C!!.toDouble().toInt()
            )
            mData.add(QualityParameterBean("NO2", "二氧化氮", no2C, no2E))
            val o3C =
                if (TextUtils.isEmpty(mMojiAQI!!.o3C)) 0 else mMojiAQI!!.o3C!!.toDouble().toInt()
            val o3E = WeatherTools.getO3Status(
                if (TextUtils.isEmpty(mMojiAQI!!.o3C)) 0 else mMojiAQI!!.o3C!!.toDouble().toInt()
            )
            mData.add(QualityParameterBean("O3", "臭氧", o3C, o3E))
            val coC =
                if (TextUtils.isEmpty(mMojiAQI!!.coC)) 0 else mMojiAQI!!.coC!!.toDouble().toInt()
            val coE = WeatherTools.getCOStatus(
                if (TextUtils.isEmpty(mMojiAQI!!.coC)) 0 else mMojiAQI!!.coC!!.toDouble().toInt()
            )
            mData.add(QualityParameterBean("CO", "一氧化碳", coC, coE))
        }
        // The hourly strip appears only for a non-empty list and is scrolled to its last item, so
        // it opens at the final entry. The cast hands the stored list itself to the adapter.
        if (mAirquality1day != null) {
            if (mAirquality1day!!.isNotEmpty()) {
                findViewById<LinearLayout>(R.id.ll_hour_quality).visibility = View.VISIBLE
                val quality1dayAdapter: BaseQuickAdapter<HFAirquality1dayBean, BaseViewHolder> =
                    HCAqi24HourAdapter()
                findViewById<RecyclerView>(R.id.rcv_hour_quality).adapter = quality1dayAdapter
                quality1dayAdapter.setNewInstance(mAirquality1day as MutableList<HFAirquality1dayBean>)
                findViewById<RecyclerView>(R.id.rcv_hour_quality)
                    .scrollToPosition(mAirquality1day!!.size - 1)
            }
        }
        // At most five forecast days are shown. subList(0, 5) is a view over the first five
        // elements of the stored list rather than a copy, and five entries fill exactly one row of
        // the 5-span grid.
        if (mAqiForecast != null) {
            if (mAqiForecast!!.isNotEmpty()) {
                findViewById<LinearLayout>(R.id.ll_day_quality).visibility = View.VISIBLE
                val aqiForecastAdapter: BaseQuickAdapter<MojiAqiForecastBean, BaseViewHolder> =
                    HCAqi5DayAdapter()
                findViewById<RecyclerView>(R.id.rcv_day_quality).adapter = aqiForecastAdapter
                if (mAqiForecast!!.size > 5) aqiForecastAdapter.setNewInstance(
                    (mAqiForecast as MutableList<MojiAqiForecastBean>).subList(0, 5)
                )
                else aqiForecastAdapter.setNewInstance(mAqiForecast as MutableList<MojiAqiForecastBean>)
            }
        }
        // This adapter is always attached. When neither AQI bean is set, mData is empty and so is
        // the grid.
        val qualityParameterAdapter: BaseQuickAdapter<QualityParameterBean, BaseViewHolder> =
            HCQualityParameterAdapter()
        findViewById<RecyclerView>(R.id.rcv_quality_parameter).adapter = qualityParameterAdapter
        qualityParameterAdapter.setNewInstance(mData)
        // position indexes mData directly, which holds because mData is the list the adapter was
        // given.
        qualityParameterAdapter.setOnItemClickListener { _, _, position ->
            HCAirQualityDetailActivity.actionStart(
                this@HCAirQualityActivity,
                mData[position]
            )
        }
        // Only HF indices with ID 13, 25 or 29 are kept, each with its own icon, and addData
        // further keeps only today's entries. Any other ID is ignored.
        if (mHFIndices != null) {
            if (mHFIndices!!.isNotEmpty()) {
                for (indicesBean in mHFIndices!!) {
                    when (indicesBean.ID) {
                        13 -> addData(indicesBean, R.mipmap.air_fishing)
                        25 -> addData(indicesBean, R.mipmap.air_cold)
                        29 -> addData(indicesBean, R.mipmap.air_sports)
                    }
                }
                // The air quality entry is added only when mHfAQI is set.
                if (mHfAQI != null) mHealthData.add(
                    HealthBean(
                        "空气质量指数",
                        WeatherTools.getAirQualityText(mHfAQI!!.index),
                        R.mipmap.air_quality
                    )
                )
            }
        }
        // Moji indices with code 26, 12 or 28 are kept without any date check, and status becomes
        // the row's value. Each matching entry adds one row, so duplicates in the list give
        // duplicate rows. When both index lists are present, the grid gets two AQI rows.
        if (mMojiLiveIndex != null) {
            if (mMojiLiveIndex!!.isNotEmpty()) {
                for (mojiLiveIndex in mMojiLiveIndex!!) {
                    when (mojiLiveIndex.code) {
                        26 -> mHealthData.add(
                            HealthBean(
                                mojiLiveIndex.name,
                                mojiLiveIndex.status,
                                R.mipmap.air_sports
                            )
                        )
                        12 -> mHealthData.add(
                            HealthBean(
                                mojiLiveIndex.name,
                                mojiLiveIndex.status,
                                R.mipmap.air_cold
                            )
                        )
                        28 -> mHealthData.add(
                            HealthBean(
                                mojiLiveIndex.name,
                                mojiLiveIndex.status,
                                R.mipmap.air_fishing
                            )
                        )
                    }
                }
                // Uses mMojiAQI's value when it has one and the level text for 0 otherwise; the ?.
                // call keeps a null mMojiAQI from reaching the !! path.
                val quality = WeatherTools.getAirQualityText(
                    if (TextUtils.isEmpty(mMojiAQI?.value)) 0 else mMojiAQI!!.value!!.toInt()
                )
                mHealthData.add(HealthBean("空气质量指数", quality, R.mipmap.air_quality))
            }
        }
        // Filled after both index loops, so the grid order is HF rows, HF AQI row, Moji rows, then
        // Moji AQI row.
        val healthParameterAdapter: BaseQuickAdapter<HealthBean, BaseViewHolder> =
            HCHealthParameterAdapter()
        findViewById<RecyclerView>(R.id.rcv_health_advice).adapter = healthParameterAdapter
        healthParameterAdapter.setNewInstance(mHealthData)
    }

    /**
     * These values outlive the activity and stay until the next actionStart call replaces them.
     * Opening this activity through any other intent shows the last stored data, or nothing if
     * none was ever stored.
     */
    companion object {
        // Screen data is handed over through these static fields instead of intent extras.
        private var mHfAQI: HFAirqualityBean? = null
        private var mAirquality1day: List<HFAirquality1dayBean>? = null
        private var mAqiForecast: List<MojiAqiForecastBean>? = null
        private var mHFIndices: List<HFIndicesBean>? = null
        private var mMojiAQI: MojiAqiBean? = null
        private var mMojiLiveIndex: List<MojiLiveIndexBean>? = null
        /**
         * Stores every argument before calling startActivity, so the fields are already set when
         * the new activity reads them. MojiLiveIndex arrives as a map, and only one of its lists
         * is stored.
         */
        fun actionStart(
            context: Context,
            HfAQI: HFAirqualityBean?,
            MojiAQI: MojiAqiBean?,
            airquality1day: List<HFAirquality1dayBean>?,
            aqiForecast: List<MojiAqiForecastBean>?,
            HFIndices: List<HFIndicesBean>?,
            MojiLiveIndex: Map<String, List<MojiLiveIndexBean>>?
        ) {
            val intent = Intent(context, HCAirQualityActivity::class.java)
            mHfAQI = HfAQI
            mMojiAQI = MojiAQI
            mAirquality1day = airquality1day
            mAqiForecast = aqiForecast
            mHFIndices = HFIndices
            // Every field is overwritten on each call, including with null, so an earlier city's
            // indices are not shown for this one.
            mMojiLiveIndex = null
            // An empty or null map leaves mMojiLiveIndex null, which adds no Moji health rows.
            // With several keys, the map's iteration order decides which list is stored.
            if (MojiLiveIndex != null && MojiLiveIndex.isNotEmpty()) {
                // Only the list of the last map entry is kept.
                MojiLiveIndex.forEach { (_: String?, value: List<MojiLiveIndexBean>?) ->
                    mMojiLiveIndex = value
                }
            }
            context.startActivity(intent)
        }
    }
}
