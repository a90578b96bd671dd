/*
 * Fetches the hot search terms and rebuilds fl_jishenyiqu with one inflated item_ring_hot_tag per
 * term. Each tag's text view is registered through RxUtils.doubleClick with a
 * RingFragmentSearchItemEvent that holds the term's index, and errors go to toException.
 */
package com.dormevo.memo.everyday.ui.ring

import android.view.LayoutInflater
import android.widget.TextView
import com.dormevo.memo.everyday.R
import com.dormevo.memo.everyday.api.MRRetrofitClient
import com.dormevo.memo.everyday.utils.RxUtils
import java.util.UUID

internal suspend fun RingFragment.loadRmSearchList() {
    try {
        val params: MutableMap<String, Any> = HashMap()
        //app标识
        params["a"] = "d5be54d3df6bddba"

        // 唯一编码
        params["tc"] = UUID.randomUUID().toString().replace("-", "")

        val mRDataBean = MRRetrofitClient(4).service.getRmSearchList(params)

        //遍历
        requireView().findViewById<FlowLayout>(R.id.fl_jishenyiqu).removeAllViews()
        // The old tags are removed before this loop, so null data throws here and leaves the
        // layout empty.
        for (i in 0 until mRDataBean.data!!.size) {
            val tvSingleTag = LayoutInflater.from(
                requireActivity()
            ).inflate(R.layout.item_ring_hot_tag, null, false)
            val tv = tvSingleTag.findViewById<TextView>(R.id.tvValue)
            tv.text = mRDataBean.data!![i]
            requireView().findViewById<FlowLayout>(R.id.fl_jishenyiqu).addView(tvSingleTag)
            // Every handler shares the same bean and keeps its own value of i.
            RxUtils.doubleClick(tv, RingFragmentSearchItemEvent(this, mRDataBean, i))
        }

    } catch (e: Exception) {
        toException(e)
    }
}
