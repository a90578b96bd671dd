/*
 * Tracks a daily count of water check-ins, up to eight, stored through MmkvUtil under the keys
 * "water", "waterTime" and "waterValue". initView resets these counters when DateUtils.isNotDay
 * flags the stored "water" timestamp against now. It then redraws the eight bottle images through
 * setWater and either resumes an unfinished one-minute cooldown or puts the button in its ready or
 * finished state. A tap goes from the listener set in initData through toComplate to addWater,
 * which saves the incremented count, redraws, and starts countDownTime unless the count has
 * reached eight. The countdown keeps the button unclickable and writes the remaining time into its
 * label each second, then re-enables it; its subscription sits in countdownDisposable so that a
 * new countdown or onDestroyView can dispose it first.
 */
package com.dormevo.memo.everyday.ui.clock

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.dormevo.memo.everyday.R
import com.dormevo.memo.everyday.ui.base.MRBaseFragment
import com.dormevo.memo.everyday.utils.DateUtils
import com.dormevo.memo.everyday.utils.MmkvUtil
import com.dormevo.memo.everyday.utils.RxUtils
import com.dormevo.memo.everyday.utils.StatusBarUtil

import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

/**
 * 喝水
 */
class ClockFragment : MRBaseFragment() {

    /**
     * Subscription of the running countdown, or null before the first one; cancelDispose disposes
     * it so that at most one countdown writes to the button label.
     */
    private var countdownDisposable: Disposable? = null

    override fun setLayoutResId(): Int {
        return R.layout.fragment_clock
    }

    /**
     * Reads persisted state and restores the button; because it calls requireView, it needs the
     * fragment's view to exist already.
     */
    override fun initView() {
        StatusBarUtil.setMargin(activity!!, requireView().findViewById<RelativeLayout>(R.id.rl_water_top))

        // The reset has to happen before the reads below, otherwise the previous period's count
        // and tap time would be shown and used for the cooldown.
        if (DateUtils.isNotDay(System.currentTimeMillis(), MmkvUtil.getLong("water"))) {
            MmkvUtil.set("water", System.currentTimeMillis())
            MmkvUtil.set("waterTime", 0L)
            MmkvUtil.set("waterValue", 0)
        }

        // "waterTime" is the time of the last counted tap in milliseconds, with 0 meaning no tap
        // since the reset; "waterValue" is the number of check-ins so far.
        val waterTime = MmkvUtil.getLong("waterTime")
        val waterValue = MmkvUtil.getInt("waterValue")

        // Bottles are drawn for every count, including the finished state of eight.
        setWater(waterValue)

        if (waterValue < 8) {
            // A cooldown is resumed only if a tap was recorded and at most 60,000 ms have passed
            // since then.
            if (waterTime != 0L && System.currentTimeMillis() - waterTime <= 60 * 1000) {
                // The remaining seconds come from integer division of elapsed milliseconds: a tap
                // 20,500 ms ago gives 20,500 / 1000 = 20, so the countdown starts at 60 - 20 = 40.
                countDownTime(60 - (System.currentTimeMillis() - waterTime) / 1000)
            } else {
                // No cooldown is pending, so the button shows its ready look and label.
                requireView().findViewById<LinearLayout>(R.id.ll_water_btn).isClickable = true

                requireView().findViewById<LinearLayout>(R.id.ll_water_btn)
                    .setBackgroundResource(R.drawable.shape_sign_btn)

                requireView().findViewById<ImageView>(R.id.iv_add).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_add_btn).text = "喝水打卡"
            }
        } else {
            // With eight or more check-ins the button is disabled and gets the disabled drawable
            // and the finished label.
            requireView().findViewById<LinearLayout>(R.id.ll_water_btn).isClickable = false

            requireView().findViewById<LinearLayout>(R.id.ll_water_btn)
                .setBackgroundResource(R.drawable.shape_sign_btn_disable)

            requireView().findViewById<ImageView>(R.id.iv_add).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_add_btn).text = "今日喝水已达标"
        }


    }

    override fun onDestroyView() {
        // The countdown is disposed before the view goes away, because its callbacks call
        // requireView, which throws once the fragment has no view.
        cancelDispose()
        super.onDestroyView()
    }

    /**
     * Writes the count, the amount as count × 300 into two text views, and the bottle images. For
     * a count n from 1 to 8, bottles 1..n get the fill image and bottle n+1 gets the animate
     * image, if there is one; the rest are empty.
     */
    private fun setWater(value: Int) {
        requireView().findViewById<TextView>(R.id.tv_sign_num).text = value.toString()
        // Example: a count of 3 shows 900 in both amount views.
        requireView().findViewById<TextView>(R.id.tv_water_num).text = (value * 300).toString()
        requireView().findViewById<TextView>(R.id.tv_current_water).text = (value * 300).toString()
        // Each branch sets all eight images, so no bottle keeps an image from an earlier count.
        when (value) {
            1 -> {
                requireView().findViewById<ImageView>(R.id.iv_lock_one)
                    .setImageResource(R.drawable.ic_water_bottle_fill)
                requireView().findViewById<ImageView>(R.id.iv_lock_two)
                    .setImageResource(R.drawable.ic_water_bottle_animate)
                requireView().findViewById<ImageView>(R.id.iv_lock_three)
                    .setImageResource(R.drawable.ic_water_bottle_empty)
                requireView().findViewById<ImageView>(R.id.iv_lock_four)
                    .setImageResource(R.drawable.ic_water_bottle_empty)
                requireView().findViewById<ImageView>(R.id.iv_lock_five)
                    .setImageResource(R.drawable.ic_water_bottle_empty)
                requireView().findViewById<ImageView>(R.id.iv_lock_six)
                    .setImageResource(R.drawable.ic_water_bottle_empty)
                requireView().findViewById<ImageView>(R.id.iv_lock_seven)
                    .setImageResource(R.drawable.ic_water_bottle_empty)
                requireView().findViewById<ImageView>(R.id.iv_lock_eight)
                    .setImageResource(R.drawable.ic_water_bottle_empty)
            }
            2 -> {
                requireView().findViewById<ImageView>(R.id.iv_lock_one)
                    .setImageResource(R.drawable.ic_water_bottle_fill)
                requireView().findViewById<ImageView>(R.id.iv_lock_two)
                    .setImageResource(R.drawable.ic_water_bottle_fill)
                requireView().findViewById<ImageView>(R.id.iv_lock_three)
                    .setImageResource(R.drawable.ic_water_bottle_animate)
                requireView().findViewById<ImageView>(R.id.iv_lock_four)
                    .setImageResource(R.drawable.ic_water_bottle_empty)
                requireView().findViewById<ImageView>(R.id.iv_lock_five)
                    .setImageResource(R.drawable.ic_water_bottle_empty)
                requireView().findViewById<ImageView>(R.id.iv_lock_six)
                    .setImageResource(R.drawable.ic_water_bottle_empty)
                requireView().findViewById<ImageView>(R.id.iv_lock_seven)
                    .setImageResource(R.drawable.ic_water_bottle_empty)
                requireView().findViewById<ImageView>(R.id.iv_lock_eight)
                    .setImageResource(R.drawable.ic_water_bottle_empty)
            }
            3 -> {
                requireView().findViewById<ImageView>(R.id.iv_lock_one)
                    .setImageResource(R.drawable.ic_water_bottle_fill)
                requireView().findViewById<ImageView>(R.id.iv_lock_two)
                    .setImageResource(R.drawable.ic_water_bottle_fill)
                requireView().findViewById<ImageView>(R.id.iv_lock_three)
                    .setImageResource(R.drawable.ic_water_bottle_fill)
                requireView().findViewById<ImageView>(R.id.iv_lock_four)
                    .setImageResource(R.drawable.ic_water_bottle_animate)
                requireView().findViewById<ImageView>(R.id.iv_lock_five)
                    .setImageResource(R.drawable.ic_water_bottle_empty)
                requireView().findViewById<ImageView>(R.id.iv_lock_six)
                    .setImageResource(R.drawable.ic_water_bottle_empty)
                requireView().findViewById<ImageView>(R.id.iv_lock_seven)
                    .setImageResource(R.drawable.ic_water_bottle_empty)
                requireView().findViewById<ImageView>(R.id.iv_lock_eight)
                    .setImageResource(R.drawable.ic_water_bottle_empty)
            }
            4 -> {
                requireView().findViewById<ImageView>(R.id.iv_lock_one)
                    .setImageResource(R.drawable.ic_water_bottle_fill)
                requireView().findViewById<ImageView>(R.id.iv_lock_two)
                    .setImageResource(R.drawable.ic_water_bottle_fill)
                requireView().findViewById<ImageView>(R.id.iv_lock_three)
                    .setImageResource(R.drawable.ic_water_bottle_fill)
                requireView().findViewById<ImageView>(R.id.iv_lock_four)
                    .setImageResource(R.drawable.ic_water_bottle_fill)
                requireView().findViewById<ImageView>(R.id.iv_lock_five)
                    .setImageResource(R.drawable.ic_water_bottle_animate)
                requireView().findViewById<ImageView>(R.id.iv_lock_six)
                    .setImageResource(R.drawable.ic_water_bottle_empty)
                requireView().findViewById<ImageView>(R.id.iv_lock_seven)
                    .setImageResource(R.drawable.ic_water_bottle_empty)
                requireView().findViewById<ImageView>(R.id.iv_lock_eight)
                    .setImageResource(R.drawable.ic_water_bottle_empty)
            }
            5 -> {
                requireView().findViewById<ImageView>(R.id.iv_lock_one)
                    .setImageResource(R.drawable.ic_water_bottle_fill)
                requireView().findViewById<ImageView>(R.id.iv_lock_two)
                    .setImageResource(R.drawable.ic_water_bottle_fill)
                requireView().findViewById<ImageView>(R.id.iv_lock_three)
                    .setImageResource(R.drawable.ic_water_bottle_fill)
                requireView().findViewById<ImageView>(R.id.iv_lock_four)
                    .setImageResource(R.drawable.ic_water_bottle_fill)
                requireView().findViewById<ImageView>(R.id.iv_lock_five)
                    .setImageResource(R.drawable.ic_water_bottle_fill)
                requireView().findViewById<ImageView>(R.id.iv_lock_six)
                    .setImageResource(R.drawable.ic_water_bottle_animate)
                requireView().findViewById<ImageView>(R.id.iv_lock_seven)
                    .setImageResource(R.drawable.ic_water_bottle_empty)
                requireView().findViewById<ImageView>(R.id.iv_lock_eight)
                    .setImageResource(R.drawable.ic_water_bottle_empty)
            }
            6 -> {
                requireView().findViewById<ImageView>(R.id.iv_lock_one)
                    .setImageResource(R.drawable.ic_water_bottle_fill)
                requireView().findViewById<ImageView>(R.id.iv_lock_two)
                    .setImageResource(R.drawable.ic_water_bottle_fill)
                requireView().findViewById<ImageView>(R.id.iv_lock_three)
                    .setImageResource(R.drawable.ic_water_bottle_fill)
                requireView().findViewById<ImageView>(R.id.iv_lock_four)
                    .setImageResource(R.drawable.ic_water_bottle_fill)
                requireView().findViewById<ImageView>(R.id.iv_lock_five)
                    .setImageResource(R.drawable.ic_water_bottle_fill)
                requireView().findViewById<ImageView>(R.id.iv_lock_six)
                    .setImageResource(R.drawable.ic_water_bottle_fill)
                requireView().findViewById<ImageView>(R.id.iv_lock_seven)
                    .setImageResource(R.drawable.ic_water_bottle_animate)
                requireView().findViewById<ImageView>(R.id.iv_lock_eight)
                    .setImageResource(R.drawable.ic_water_bottle_empty)
            }
            7 -> {
                requireView().findViewById<ImageView>(R.id.iv_lock_one)
                    .setImageResource(R.drawable.ic_water_bottle_fill)
                requireView().findViewById<ImageView>(R.id.iv_lock_two)
                    .setImageResource(R.drawable.ic_water_bottle_fill)
                requireView().findViewById<ImageView>(R.id.iv_lock_three)
                    .setImageResource(R.drawable.ic_water_bottle_fill)
                requireView().findViewById<ImageView>(R.id.iv_lock_four)
                    .setImageResource(R.drawable.ic_water_bottle_fill)
                requireView().findViewById<ImageView>(R.id.iv_lock_five)
                    .setImageResource(R.drawable.ic_water_bottle_fill)
                requireView().findViewById<ImageView>(R.id.iv_lock_six)
                    .setImageResource(R.drawable.ic_water_bottle_fill)
                requireView().findViewById<ImageView>(R.id.iv_lock_seven)
                    .setImageResource(R.drawable.ic_water_bottle_fill)
                requireView().findViewById<ImageView>(R.id.iv_lock_eight)
                    .setImageResource(R.drawable.ic_water_bottle_animate)
            }
            // At eight every bottle is filled and none is animated.
            8 -> {
                requireView().findViewById<ImageView>(R.id.iv_lock_one)
                    .setImageResource(R.drawable.ic_water_bottle_fill)
                requireView().findViewById<ImageView>(R.id.iv_lock_two)
                    .setImageResource(R.drawable.ic_water_bottle_fill)
                requireView().findViewById<ImageView>(R.id.iv_lock_three)
                    .setImageResource(R.drawable.ic_water_bottle_fill)
                requireView().findViewById<ImageView>(R.id.iv_lock_four)
                    .setImageResource(R.drawable.ic_water_bottle_fill)
                requireView().findViewById<ImageView>(R.id.iv_lock_five)
                    .setImageResource(R.drawable.ic_water_bottle_fill)
                requireView().findViewById<ImageView>(R.id.iv_lock_six)
                    .setImageResource(R.drawable.ic_water_bottle_fill)
                requireView().findViewById<ImageView>(R.id.iv_lock_seven)
                    .setImageResource(R.drawable.ic_water_bottle_fill)
                requireView().findViewById<ImageView>(R.id.iv_lock_eight)
                    .setImageResource(R.drawable.ic_water_bottle_fill)
            }
            else -> {
                // 0, negative counts and counts above 8 all land here: only the first bottle gets
                // the animate image.
                requireView().findViewById<ImageView>(R.id.iv_lock_one)
                    .setImageResource(R.drawable.ic_water_bottle_animate)
                requireView().findViewById<ImageView>(R.id.iv_lock_two)
                    .setImageResource(R.drawable.ic_water_bottle_empty)
                requireView().findViewById<ImageView>(R.id.iv_lock_three)
                    .setImageResource(R.drawable.ic_water_bottle_empty)
                requireView().findViewById<ImageView>(R.id.iv_lock_four)
                    .setImageResource(R.drawable.ic_water_bottle_empty)
                requireView().findViewById<ImageView>(R.id.iv_lock_five)
                    .setImageResource(R.drawable.ic_water_bottle_empty)
                requireView().findViewById<ImageView>(R.id.iv_lock_six)
                    .setImageResource(R.drawable.ic_water_bottle_empty)
                requireView().findViewById<ImageView>(R.id.iv_lock_seven)
                    .setImageResource(R.drawable.ic_water_bottle_empty)
                requireView().findViewById<ImageView>(R.id.iv_lock_eight)
                    .setImageResource(R.drawable.ic_water_bottle_empty)
            }
        }
    }

    private fun addWater() {
        // The new count is saved before the UI is updated. Going from 7 to 8 reaches the target,
        // so no cooldown is started and waterTime keeps its previous value. Once the target is
        // reached a further tap adds nothing (the click listener makes the button clickable again).
        var value = MmkvUtil.getInt("waterValue")
        // Guards against a tap that arrives after the target is reached, so the count never goes
        // past 8.
        if (value >= 8) return
        value++
        MmkvUtil.set("waterValue", value)
        setWater(value)

        if (value < 8) {
            // The tap time is saved so initView can resume the remaining cooldown if the view is
            // built again within the minute.
            MmkvUtil.set("waterTime", System.currentTimeMillis())
            countDownTime(60)
        } else {
            // Same finished state as in initView.
            requireView().findViewById<LinearLayout>(R.id.ll_water_btn).isClickable = false

            requireView().findViewById<LinearLayout>(R.id.ll_water_btn)
                .setBackgroundResource(R.drawable.shape_sign_btn_disable)

            requireView().findViewById<ImageView>(R.id.iv_add).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_add_btn).text = "今日喝水已达标"
        }
    }

    /**
     * Counts down from countTime seconds to 0, updating the button label each second and
     * re-enabling the button at the end.
     */
    @SuppressLint("CheckResult")
    private fun countDownTime(countTime: Long) {
        // Disposes any running countdown first, so two timers never write to the label at the same
        // time.
        cancelDispose()
        // intervalRange(start 0, count countTime + 1, initial delay 0, period 1 s) emits 0, 1, …,
        // countTime, starting at once. The label therefore shows countTime first and 0 last, about
        // countTime seconds later. Completion follows the last value.
        countdownDisposable = Flowable.intervalRange(
            0,
            countTime + 1,
            0,
            1,
            TimeUnit.SECONDS
        )
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                // Seconds left at this tick; with countTime 60, the tick values 0 and 60 give 60
                // and 0.
                val remaining = countTime - it
                // 剩余算法
                val resR = remaining / 86400
                // Example with 75 seconds left: 75 / 86400 = 0 days, 75 / 3600 = 0 hours, 75 / 60
                // = 1 minute, and 75 - 60 = 15 seconds.
                val resH = (remaining - resR * 86400) / 3600
                val resM = (remaining - resR * 86400 - resH * 3600) / 60
                val resS = (remaining - resR * 86400 - resH * 3600 - resM * 60)
                // 显示算法
                val valueH = if (resH < 10) "0$resH" else "$resH"
                val valueM = if (resM < 10) "0$resM" else "$resM"
                val valueS = if (resS < 10) "0$resS" else "$resS"
                // Runs on the Android main thread because of observeOn; the interval itself ticks
                // on an RxJava background scheduler, and views may only be touched from the main
                // thread.
                setCountTime(valueH, valueM, valueS)
            }
            .doOnComplete {
                // When the countdown ends, the button returns to its ready state, the same as the
                // ready branch in initView.
                val btn = requireView().findViewById<LinearLayout>(R.id.ll_water_btn)
                if (btn != null) {
                    requireView().findViewById<LinearLayout>(R.id.ll_water_btn).isClickable = true

                    requireView().findViewById<LinearLayout>(R.id.ll_water_btn)
                        .setBackgroundResource(R.drawable.shape_sign_btn)

                    requireView().findViewById<ImageView>(R.id.iv_add).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_add_btn).text = "喝水打卡"
                }
            }.subscribe()
    }

    /**
     * Disables the button while the countdown runs. It keeps the normal drawable, not the disabled
     * one, and hides the plus icon.
     */
    private fun setCountTime(h: String, m: String, s: String) {
        val btn = requireView().findViewById<LinearLayout>(R.id.ll_water_btn)
        if (btn != null) {
            btn.isClickable = false
            btn.setBackgroundResource(R.drawable.shape_sign_btn)
            requireView().findViewById<ImageView>(R.id.iv_add).visibility = View.GONE
            // Hours are shown only when they are non-zero. With remaining times of 60 seconds or
            // less, as passed here, the label reads like "01:00" or "00:40".
            if (h == "00" && m == "00") {
                requireView().findViewById<TextView>(R.id.tv_add_btn).text = "$m:$s"
            } else {
                requireView().findViewById<TextView>(R.id.tv_add_btn).text = "$h:$m:$s"
            }
        }
    }

    /**
     * Only delegates to addWater; the click listener calls it.
     */
    private fun toComplate() {
        addWater()
    }

    /**
     * Disposing twice is avoided by checking isDisposed. The field keeps the old reference
     * afterwards, so later calls just see it as disposed.
     */
    private fun cancelDispose() {
        if (countdownDisposable != null) {
            if (!countdownDisposable!!.isDisposed) {
                countdownDisposable!!.dispose()
            }
        }
    }

    /**
     * Sets the button's tap handler through RxUtils.doubleClick; every tap goes to toComplate and
     * then addWater, whose count check stops increments past eight.
     */
    override fun initData() {
        RxUtils.doubleClick(requireView().findViewById<LinearLayout>(R.id.ll_water_btn), object :
            RxUtils.OnEvent {
            @SuppressLint("CheckResult")
            override fun onEventClick() {
                toComplate()
            }
        })
    }
}
