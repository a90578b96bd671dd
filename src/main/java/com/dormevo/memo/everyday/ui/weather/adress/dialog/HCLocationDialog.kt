/*
 * Shows a small fixed-width dialog with the progress of a location lookup: a detection image and
 * dimmed cancel label while locating, then a success or failure image and label. Callers drive it
 * through setState with one of the three companion constants. The success and failure states arm a
 * one-second Timer whose task dismisses the dialog. The timer field is shared by setState, the
 * timer task and onDestroy, which cancels it so a pending dismissal does not outlive the fragment.
 */
package com.dormevo.memo.everyday.ui.weather.adress.dialog

import android.graphics.Color
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.dormevo.memo.everyday.R
import com.dormevo.memo.everyday.utils.SizeUtils
import com.bumptech.glide.Glide
import java.util.Timer
import java.util.TimerTask

class HCLocationDialog : HCBaseDialogFragment() {
    /**
     * Holds the pending auto-close timer, or null when none is armed; startCloseTimer replaces it
     * and cancelTimer clears it.
     */
    private var timer:Timer?=null
    override fun getLayoutId(): Int {
        return R.layout.dialog_location_view
    }
    override fun initWidget() {
        super.initWidget()
        // Loads the detection image when the dialog is built, so it opens in the locating look
        // even before setState is called.
        Glide.with(this).load(R.drawable.map_icon_detection).into(requireView().findViewById<ImageView>(R.id.imageView))
        // The cancel label only closes the dialog; nothing else is notified.
        requireView().findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        cancelTimer();
    }

    /**
     * Cancelling drops any scheduled task, and nulling the field lets the next startCloseTimer
     * start fresh; with no timer this only sets null.
     */
    private fun cancelTimer() {
        timer?.apply {
            cancel()
        }
        timer=null
    }

    /**
     * Cancels any earlier timer first, so two result calls in a row leave one pending dismissal,
     * one second after the latest call.
     */
    private fun startCloseTimer() {
        //开始计时
        cancelTimer()
        // 创建一个Timer对象
        timer = Timer()
        // 创建一个TimerTask对象
        val task: TimerTask = object : TimerTask() {
            // Runs on the Timer's thread. It dismisses only while the fragment is still attached
            // to a FragmentManager, allowing state loss since the app may be in the background.
            override fun run() {
                fragmentManager?.apply {
                    dismissAllowingStateLoss()
                }
                // Cancelling after the task has run ends the Timer's background thread, since
                // nothing else is scheduled on it.
                timer?.apply {
                    cancel()
                }
            }
        }

        // 1000 ms delay, so the result stays on screen for one second before the dialog closes.
        timer?.schedule(task, 1000)
    }

    override fun onStart() {
        super.onStart()
        // Window attributes are read and written back after super.onStart, when the dialog window
        // exists; width is fixed at 182 dp converted to pixels.
        val params = (dialog?.window)?.attributes
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        params?.width = SizeUtils.dp2px(182f)
        dialog?.window?.attributes = params
    }

    companion object{
        /**
         * 定位
         */
        const val TYPE_LOCATION=1
        /**
         * 成功
         */
        const val TYPE_SUCCESS=2
        /**
         * 失败
         */
        const val TYPE_FAILED=3
    }


    /**
     * State values other than the three constants match no branch and change nothing; address is
     * shown only by TYPE_SUCCESS. If the view is gone, requireView throws, the exception is
     * caught, and the rest of that branch is skipped.
     */
    fun setState(state:Int, address:String="") {
        when(state){
            TYPE_LOCATION->{
                try {
                    activity?.apply {
                        // Skips image loading once the host activity is destroyed, because Glide
                        // refuses to load for a destroyed activity.
                        if (!isDestroyed) {
                            Glide.with(this@HCLocationDialog).load(R.drawable.map_icon_detection).into(requireView().findViewById<ImageView>(R.id.imageView))
                        }
                    }
                    requireView().findViewById<TextView>(R.id.tvLocation)?.apply {
                        text = "正在定位..."
                        visibility = View.VISIBLE
                        // Colour and label alpha are reset here so the dialog can return to the
                        // locating look after a success or failure.
                        setTextColor(Color.BLACK)
                    }
                    requireView().findViewById<TextView>(R.id.tvCancel)?.apply {
                        text = "取消"
                        // The cancel label is dimmed while locating; both result states restore
                        // full opacity.
                        alpha=0.4f
                    }
                }catch (e:Exception){

                }
            }
            TYPE_SUCCESS->{
                try {
                    activity?.apply {
                        if (!isDestroyed) {
                            Glide.with(this@HCLocationDialog).load(R.drawable.map_icon_success)
                                .into(requireView().findViewById<ImageView>(R.id.imageView))
                        }
                    }
                    requireView().findViewById<TextView>(R.id.tvLocation)?.apply {
                        text = address
                        visibility = View.VISIBLE
                        setTextColor(Color.parseColor("#5099FF"))
                    }
                    requireView().findViewById<TextView>(R.id.tvCancel)?.apply {
                        text = "定位成功"
                        alpha=1f
                    }
                    // Success and failure both close on their own after the delay.
                    startCloseTimer()
                }catch (e:java.lang.Exception){

                }
            }
            TYPE_FAILED->{
                try {
                    Log.i("LocationUtils", Thread.currentThread().name)
                    activity?.apply {
                        if (!isDestroyed){
                            // Unlike the other branches, Glide is bound to the activity here
                            // rather than to the fragment.
                            Glide.with(this).load(R.drawable.map_icon_failed).into(requireView().findViewById<ImageView>(R.id.imageView))
                        }
                    }
                    requireView().findViewById<TextView>(R.id.tvLocation)?.apply {
                        // On failure the address line is hidden entirely, and only the label text
                        // reports the outcome.
                        visibility=View.GONE
                    }
                    requireView().findViewById<TextView>(R.id.tvCancel)?.apply {
                        text = "定位失败"
                        alpha=1f
                    }
                    startCloseTimer()
                }catch (e:java.lang.Exception){

                }
            }
        }
    }
}
