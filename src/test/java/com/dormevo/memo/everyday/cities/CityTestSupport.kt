package com.dormevo.memo.everyday.cities

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.location.AMapLocationClient
import com.dormevo.memo.everyday.app.MRAthoughtApplication
import com.dormevo.memo.everyday.ui.weather.bean.AdressManagerBean
import com.dormevo.memo.everyday.ui.weather.bean.MessageEvent
import com.dormevo.memo.everyday.ui.weather.utils.WTLocationUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Collects the EventBus messages posted while a test runs, but "up": weather tabs that earlier tests left open post
 * it when a city message turns their page.
 */
class Events {
    val got = ArrayList<MessageEvent>()

    @Subscribe
    fun on(e: MessageEvent) {
        if (e.login != "up") got.add(e)
    }

    fun register() = apply { EventBus.getDefault().register(this) }
    fun unregister() = EventBus.getDefault().unregister(this)
}

fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

fun city(city: String?, code: String, province: String, district: String = "") =
    AdressManagerBean(city, code).apply { this.province = province; this.district = district }

/** The row view of a list position. */
fun RecyclerView.row(position: Int): View {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 2000)
    return findViewHolderForAdapterPosition(position)!!.itemView
}

/**
 * WTLocationUtils is a process-wide singleton: give it a location client of this test's application and drop the
 * observers left by earlier tests.
 */
fun resetLocation() {
    val utils = WTLocationUtils.instance
    utils.deleteObservers()
    utils.mLocationClient = AMapLocationClient(MRAthoughtApplication.CONTEXT).apply {
        setLocationListener(utils.mLocationListener)
        setLocationOption(utils.mLocationOption)
    }
}
