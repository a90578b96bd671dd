/*
 * Shows a detail screen for one air pollutant. The screen draws a six-segment scale, places a
 * value marker on it, and fills the title, icon, source and health texts. actionStart stores the
 * bean in the companion object before launching the screen, and the screen reads it from there,
 * not from the Intent. initView waits for the first layout pass so the six bar widths are known,
 * then calls init. init picks the pollutant's thresholds and hands them to airAualityIndex, which
 * labels the bars, sizes their ranges and moves the marker.
 */
package com.dormevo.memo.everyday.ui.weather.air

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.dormevo.memo.everyday.R
import com.dormevo.memo.everyday.ui.base.MRBaseActivity
import com.dormevo.memo.everyday.ui.weather.bean.QualityParameterBean
import com.dormevo.memo.everyday.ui.weather.utils.WeatherTools
import com.dormevo.memo.everyday.utils.StatusBarUtil
import com.dormevo.memo.everyday.utils.WTArithUtil

/**
 * The screen's layout comes from setLayoutId. Its views are wired in initView, and all data
 * binding waits until the progress bars have been measured.
 */
class HCAirQualityDetailActivity : MRBaseActivity() {

    /**
     * These hold the measured pixel widths of progressBar_air_detail_1 to _6. They stay 0 until
     * onGlobalLayout fills them, and airAualityIndex uses them to turn a value into a horizontal
     * marker offset.
     */
    private var width_1 = 0
    private var width_2 = 0
    private var width_3 = 0
    private var width_4 = 0
    private var width_5 = 0
    private var width_6 = 0

    companion object {
        /**
         * This is shared across every instance of the screen and is set by actionStart. If it is
         * null, init matches no branch and the screen keeps its layout defaults.
         */
        private var mQualityParameterBean: QualityParameterBean? = null

        /**
         * The bean is assigned before startActivity so it is already in place when the new
         * screen's init reads it.
         */
        fun actionStart(context: Context, bean: QualityParameterBean?) {
            val intent = Intent(context, HCAirQualityDetailActivity::class.java)
            mQualityParameterBean = bean
            context.startActivity(intent)
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_air_quality_detail
    }

    /**
     * A marker offset computed before layout would use zero widths, so binding is deferred to a
     * global layout listener on the first bar.
     */
    override fun initView(savedInstanceState: Bundle?) {

        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_air_detail_top))

        // The back icon only finishes this screen.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        val vto: ViewTreeObserver = findViewById<ProgressBar>(R.id.progressBar_air_detail_1).viewTreeObserver
        vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener is removed first so that later layout passes do not re-measure the
                // bars and call init again.
                findViewById<ProgressBar>(R.id.progressBar_air_detail_1).viewTreeObserver.removeOnGlobalLayoutListener(this)

                // All six bars are read in the same pass, so each width_N matches the widths of
                // the layout that triggered this callback.
                width_1 = findViewById<ProgressBar>(R.id.progressBar_air_detail_1).width
                width_2 = findViewById<ProgressBar>(R.id.progressBar_air_detail_2).width
                width_3 = findViewById<ProgressBar>(R.id.progressBar_air_detail_3).width
                width_4 = findViewById<ProgressBar>(R.id.progressBar_air_detail_4).width
                width_5 = findViewById<ProgressBar>(R.id.progressBar_air_detail_5).width
                width_6 = findViewById<ProgressBar>(R.id.progressBar_air_detail_6).width

                // init must run after the widths are stored, because airAualityIndex multiplies by
                // them.
                init()
            }
        })

    }

    override fun initData() {

    }


    /**
     * The when matches the bean's type string against six cases and has no else. In each case it
     * sets the title, icon, source and health texts, passes six ascending thresholds to
     * airAualityIndex, then writes the value followed by the WeatherTools status text for that
     * pollutant.
     */
    private fun init() {
        when (mQualityParameterBean?.type) {
            "臭氧" -> {
                findViewById<TextView>(R.id.tv_title).text = mQualityParameterBean?.type
                findViewById<ImageView>(R.id.iv_standard_ld).setImageResource(R.mipmap.ic_air_cy)
                findViewById<TextView>(R.id.tv_source).text = resources.getString(R.string.air_o3_source)
                findViewById<TextView>(R.id.tv_health_impact).text = resources.getString(R.string.air_o3_health)
                // The six thresholds must ascend, because airAualityIndex subtracts neighbours to
                // size each bar and tests the ranges in order.
                val arrays = intArrayOf(160, 200, 300, 400, 800, 1200)
                airAualityIndex(arrays)

                // The marker text is the value's string followed by the status text from
                // WeatherTools. It is set after airAualityIndex has already placed and styled the
                // same view.
                findViewById<TextView>(R.id.tv_air_value).text =
                    String.format(
                        mQualityParameterBean?.value.toString()
                                + WeatherTools.getO3Status(
                            mQualityParameterBean?.value!!, 1
                        )
                    )

            }

            "一氧化碳" -> {
                findViewById<TextView>(R.id.tv_title).text = mQualityParameterBean?.type
                findViewById<ImageView>(R.id.iv_standard_ld).setImageResource(R.mipmap.ic_air_yyht)
                findViewById<TextView>(R.id.tv_source).text = resources.getString(R.string.air_co_source)
                findViewById<TextView>(R.id.tv_health_impact).text = resources.getString(R.string.air_co_health)
                val arrays = intArrayOf(5, 10, 35, 60, 90, 150)
                airAualityIndex(arrays)

                findViewById<TextView>(R.id.tv_air_value).text =
                    String.format(
                        mQualityParameterBean?.value.toString()
                                + WeatherTools.getCOStatus(
                            mQualityParameterBean?.value!!, 1
                        )
                    )

            }

            "二氧化氮" -> {
                findViewById<TextView>(R.id.tv_title).text = mQualityParameterBean?.type
                findViewById<ImageView>(R.id.iv_standard_ld).setImageResource(R.mipmap.ic_air_eyhd)
                findViewById<TextView>(R.id.tv_source).text = resources.getString(R.string.air_no2_source)
                findViewById<TextView>(R.id.tv_health_impact).text = resources.getString(R.string.air_no2_health)
                val arrays = intArrayOf(100, 200, 700, 1200, 2340, 3840)
                airAualityIndex(arrays)

                findViewById<TextView>(R.id.tv_air_value).text =
                    String.format(
                        mQualityParameterBean?.value.toString()
                                + WeatherTools.getNo2Status(
                            mQualityParameterBean?.value!!, 1
                        )
                    )

            }

            "二氧化硫" -> {
                findViewById<TextView>(R.id.tv_title).text = mQualityParameterBean?.type
                findViewById<ImageView>(R.id.iv_standard_ld).setImageResource(R.mipmap.ic_air_eyhl)
                findViewById<TextView>(R.id.tv_source).text = resources.getString(R.string.air_so2_source)
                findViewById<TextView>(R.id.tv_health_impact).text = resources.getString(R.string.air_so2_health)
                val arrays = intArrayOf(50, 150, 475, 800, 1600, 2100)
                airAualityIndex(arrays)

                findViewById<TextView>(R.id.tv_air_value).text =
                    String.format(
                        mQualityParameterBean?.value.toString()
                                + WeatherTools.getSo2Status(
                            mQualityParameterBean?.value!!, 1
                        )
                    )

            }
            "粗颗粒物" -> {
                // The two particulate cases build the title from type plus name. The other cases
                // show type alone.
                findViewById<TextView>(R.id.tv_title).text =
                    mQualityParameterBean?.type + mQualityParameterBean?.name
                findViewById<ImageView>(R.id.iv_standard_ld).setImageResource(R.mipmap.ic_air_cklw)
                findViewById<TextView>(R.id.tv_source).text = resources.getString(R.string.air_cklw_source)
                findViewById<TextView>(R.id.tv_health_impact).text = resources.getString(R.string.air_cklw_health)
                val arrays = intArrayOf(50, 150, 250, 350, 420, 600)
                airAualityIndex(arrays)

                findViewById<TextView>(R.id.tv_air_value).text =
                    String.format(
                        mQualityParameterBean?.value.toString()
                                + WeatherTools.getPM10Status(
                            mQualityParameterBean?.value!!, 1
                        )
                    )

            }

            "细颗粒物" -> {
                findViewById<TextView>(R.id.tv_title).text =
                    String.format(mQualityParameterBean?.type + mQualityParameterBean?.name)
                findViewById<ImageView>(R.id.iv_standard_ld).setImageResource(R.mipmap.ic_air_xklw)
                findViewById<TextView>(R.id.tv_source).text = resources.getString(R.string.air_xklw_source)
                findViewById<TextView>(R.id.tv_health_impact).text = resources.getString(R.string.air_xklw_health)
                val arrays = intArrayOf(35, 75, 115, 150, 250, 500)
                airAualityIndex(arrays)

                findViewById<TextView>(R.id.tv_air_value).text =
                    String.format(
                        mQualityParameterBean?.value.toString()
                                + WeatherTools.getPM2_5Status(
                            mQualityParameterBean?.value!!, 1
                        )
                    )

            }


        }

    }



    /**
     * Each of the six bars covers one band between thresholds: bar 1 spans 0 to arrays[0], and bar
     * N spans arrays[N-2] to arrays[N-1]. The marker's background image is chosen by the band the
     * value falls in. Its translationX is the sum of the widths of the earlier bars plus the
     * value's position inside its own bar.
     */
    private fun airAualityIndex(arrays: IntArray) {
        // Each label shows the upper threshold of its bar.
        findViewById<TextView>(R.id.tv_air_detail_1).text = arrays[0].toString()
        findViewById<TextView>(R.id.tv_air_detail_2).text = arrays[1].toString()
        findViewById<TextView>(R.id.tv_air_detail_3).text = arrays[2].toString()
        findViewById<TextView>(R.id.tv_air_detail_4).text = arrays[3].toString()
        findViewById<TextView>(R.id.tv_air_detail_5).text = arrays[4].toString()
        findViewById<TextView>(R.id.tv_air_detail_6).text = arrays[5].toString()

        // Each bar's max is the width of its band. For thresholds 35, 75, 115, 150, 250, 500 the
        // maxes are 35, 40, 40, 35, 100 and 250.
        findViewById<ProgressBar>(R.id.progressBar_air_detail_1).max = arrays[0]
        findViewById<ProgressBar>(R.id.progressBar_air_detail_2).max = arrays[1] - arrays[0]
        findViewById<ProgressBar>(R.id.progressBar_air_detail_3).max = arrays[2] - arrays[1]
        findViewById<ProgressBar>(R.id.progressBar_air_detail_4).max = arrays[3] - arrays[2]
        findViewById<ProgressBar>(R.id.progressBar_air_detail_5).max = arrays[4] - arrays[3]
        findViewById<ProgressBar>(R.id.progressBar_air_detail_6).max = arrays[5] - arrays[4]

        /** 控制指示率位置  */
        if (mQualityParameterBean?.value!! <= arrays[0]) {
            // The branches are tested in order, so a value exactly on a shared threshold, such as
            // 35 here, goes to the lower band.
            findViewById<TextView>(R.id.tv_air_value).setBackgroundResource(R.mipmap.air_ts_one)
            // In the first band the offset is WTArithUtil.div(value, arrays[0]) times width_1,
            // with no earlier widths added.
            findViewById<TextView>(R.id.tv_air_value).translationX =
                WTArithUtil.div(
                    mQualityParameterBean?.value!!.toDouble(),
                    findViewById<ProgressBar>(R.id.progressBar_air_detail_1).max
                ).times(
                    width_1
                ).toFloat()

        } else if (arrays[0] <= mQualityParameterBean?.value!! && arrays[1] >= mQualityParameterBean?.value!!) {
            // With thresholds 35, 75, 115, 150, 250, 500, a value of 60 lands here. The offset is
            // width_1 plus WTArithUtil.div(25.0, 40) times width_2.
            findViewById<TextView>(R.id.tv_air_value).setBackgroundResource(R.mipmap.air_ts_two)
            findViewById<TextView>(R.id.tv_air_value).translationX =
                width_1.toFloat() + WTArithUtil.div(
                    (mQualityParameterBean?.value!! - arrays[0]).toDouble(),
                    findViewById<ProgressBar>(R.id.progressBar_air_detail_2).max
                ).times(width_2).toFloat()

        } else if (arrays[1] <= mQualityParameterBean?.value!! && arrays[2] >= mQualityParameterBean?.value!!) {
            // A value of 90 lands here because the earlier branches fail. The offset is width_1 +
            // width_2 plus WTArithUtil.div(15.0, 40) times width_3.
            findViewById<TextView>(R.id.tv_air_value).setBackgroundResource(R.mipmap.air_ts_three)
            findViewById<TextView>(R.id.tv_air_value).translationX =
                (width_1 + width_2).toFloat() + WTArithUtil.div(
                    (mQualityParameterBean?.value!! - arrays[1]).toDouble(),
                    findViewById<ProgressBar>(R.id.progressBar_air_detail_3).max
                ).times(width_3).toFloat()

        } else if (arrays[2] <= mQualityParameterBean?.value!! && arrays[3] >= mQualityParameterBean?.value!!) {
            // The fourth band adds three earlier widths. With the example thresholds, a value of
            // 130 uses WTArithUtil.div(15.0, 35) times width_4.
            findViewById<TextView>(R.id.tv_air_value).setBackgroundResource(R.mipmap.air_ts_four)
            findViewById<TextView>(R.id.tv_air_value).translationX =
                (width_1 + width_2 + width_3).toFloat() + WTArithUtil.div(
                    (mQualityParameterBean?.value!! - arrays[2]).toDouble(),
                    findViewById<ProgressBar>(R.id.progressBar_air_detail_4).max
                ).times(width_4).toFloat()

        } else if (arrays[3] <= mQualityParameterBean?.value!! && arrays[4] >= mQualityParameterBean?.value!!) {
            // The fifth band adds four earlier widths. A value of 200 uses WTArithUtil.div(50.0,
            // 100) times width_5.
            findViewById<TextView>(R.id.tv_air_value).setBackgroundResource(R.mipmap.air_ts_five)
            findViewById<TextView>(R.id.tv_air_value).translationX =
                (width_1 + width_2 + width_3 + width_4).toFloat() + WTArithUtil.div(
                    (mQualityParameterBean?.value!! - arrays[3]).toDouble(),
                    findViewById<ProgressBar>(R.id.progressBar_air_detail_5).max
                ).times(width_5)
                    .toFloat()

        } else if (arrays[4] <= mQualityParameterBean?.value!!) {
            // This branch has no upper test, so it catches every value above arrays[4], including
            // values past arrays[5].
            findViewById<TextView>(R.id.tv_air_value).setBackgroundResource(R.mipmap.air_ts_six)
            // The last segment's offset adds all five earlier widths. It reaches the full bar
            // length when value equals arrays[5] and stays there for higher values.
            findViewById<TextView>(R.id.tv_air_value).translationX =
                (width_1 + width_2 + width_3 + width_4 + width_5).toFloat() + WTArithUtil.div(
                    (minOf(mQualityParameterBean?.value!!, arrays[5]) - arrays[4]).toDouble(),
                    findViewById<ProgressBar>(R.id.progressBar_air_detail_6).max
                ).times(width_6).toFloat()
        }

    }
}
