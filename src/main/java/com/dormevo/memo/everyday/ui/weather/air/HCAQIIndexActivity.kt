/*
 * A fixed reference screen: initView sets up the title bar and gives the list a vertical
 * LinearLayoutManager, and initData fills it with six AQIBean rows. Nothing is loaded or computed;
 * each range label, health text and badge icon is a constant written in initData. Both methods
 * look up the same RecyclerView, which shows no rows until it has both a layout manager and an
 * adapter.
 */
package com.dormevo.memo.everyday.ui.weather.air

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dormevo.memo.everyday.R
import com.dormevo.memo.everyday.ui.base.MRBaseActivity
import com.dormevo.memo.everyday.ui.weather.HCAQIIndexAdapter
import com.dormevo.memo.everyday.ui.weather.bean.AQIBean
import com.dormevo.memo.everyday.utils.StatusBarUtil

/**
 * The AQI scale: the six bands with what each means for health, each with its band badge.
 */
class HCAQIIndexActivity : MRBaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_aqi_index
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtil.darkMode(this, true)
        findViewById<TextView>(R.id.tv_title).text = "空气质量指数"
        // Back only finishes the screen; there is no result to return.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.rcv_aqi_index).layoutManager = LinearLayoutManager(this)
    }

    override fun initData() {
        val adapter = HCAQIIndexAdapter()
        // The adapter is attached before the rows are given to it, so the list shows them as soon
        // as they are set.
        findViewById<RecyclerView>(R.id.rcv_aqi_index).adapter = adapter
        // Rows appear in list order, lowest band first. Each AQIBean takes the band label, its
        // health advice and its badge icon; the range inside the label is display text only and is
        // never parsed.
        adapter.setNewInstance(
            mutableListOf(
                AQIBean("0-50 优", "空气质量令人满意，基本无空气污染，各类人群可正常活动。", R.mipmap.icon_air1),
                AQIBean("51-100 良", "空气质量可接受，但某些污染物可能对极少数异常敏感人群健康有较弱影响，这类人群应减少户外活动。", R.mipmap.icon_air2),
                AQIBean("101-150 轻度污染", "易感人群症状有轻度加剧，健康人群出现刺激症状；儿童、老年人及心脏病、呼吸系统疾病患者应减少长时间、高强度的户外锻炼。", R.mipmap.icon_air3),
                AQIBean("151-200 中度污染", "进一步加剧易感人群症状，可能对健康人群心脏、呼吸系统有影响；易感人群避免长时间、高强度的户外锻炼，一般人群适量减少户外运动。", R.mipmap.icon_air4),
                AQIBean("201-300 重度污染", "心脏病和肺病患者症状显著加剧，运动耐受力降低，健康人群普遍出现症状；易感人群应留在室内，一般人群减少户外运动。", R.mipmap.icon_air5),
                AQIBean("300以上 严重污染", "健康人群运动耐受力降低，有明显强烈症状，可能提前出现某些疾病；易感人群应留在室内，避免体力消耗，一般人群应避免户外活动。", R.mipmap.icon_air6)
            )
        )
    }
}
