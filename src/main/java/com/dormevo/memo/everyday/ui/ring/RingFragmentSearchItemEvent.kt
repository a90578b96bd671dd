/*
 * Handles a tap on one hot-search tag by hiding the keyboard and putting the term into
 * searchContent and the ring_r field. It then records the term through searchHiUtils and redraws
 * the history list before starting a new search. Playback is paused before toRefreshSearchData
 * runs.
 */
package com.dormevo.memo.everyday.ui.ring

import android.text.Editable
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.dormevo.memo.everyday.R
import com.dormevo.memo.everyday.utils.RxUtils

/**
 * Click handler for one hot-search tag; index points into rmSearchBean.data.
 */
internal class RingFragmentSearchItemEvent(
    private val fragment: RingFragment,
    private val rmSearchBean: RmSearchBean,
    private val index: Int
) : RxUtils.OnEvent {
    override fun onEventClick() {
        fragment.toHideSoft()
        //搜索并隐藏
        fragment.searchContent = rmSearchBean.data!![index]

        fragment.requireView().findViewById<EditText>(R.id.ring_r).setText(
            Editable.Factory.getInstance()
                .newEditable(rmSearchBean.data!![index])
        )

        //保存搜索历史
        fragment.searchHiUtils!!.insertHistory(rmSearchBean.data!![index])
        val historyList = fragment.searchHiUtils!!.historyList

        //是否显示搜索历史
        if (historyList.size <= 0) {
            // ll_no_search_history is hidden when the history is empty and shown otherwise.
            fragment.requireView().findViewById<LinearLayout>(R.id.ll_no_search_history)
                .setVisibility(View.GONE)
        } else {
            fragment.requireView().findViewById<LinearLayout>(R.id.ll_no_search_history)
                .setVisibility(View.VISIBLE)

            //加载显示历史搜索记录
            historyList.reverse()
            // reverse() reorders this list object in place before it goes to the adapter, and the
            // adapter is then reattached to re_ring_ssls.
            fragment.searchMPHistoryAdapter?.setNewInstance(historyList)
            fragment.searchMPHistoryAdapter?.notifyDataSetChanged()
            fragment.requireView().findViewById<RecyclerView>(R.id.re_ring_ssls)
                .setAdapter(fragment.searchMPHistoryAdapter)
        }

        fragment.status = "flow"
        if (fragment.isPlaying()) fragment.pause()
        fragment.toRefreshSearchData()
    }
}
