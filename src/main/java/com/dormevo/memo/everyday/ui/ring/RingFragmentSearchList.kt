/*
 * Loads one page of ring search results for RingFragment's searchContent, starting at searchFrom,
 * into the search RecyclerView. It sends a request map to getSearchLbList and closes the refresh
 * or load-more indicator. It then either shows the not-found text or replaces or extends
 * searchList and hands it to searchMPAdapter. It also reinstalls the item click handler, which
 * shares mSearchPosition, type and columnList with the fragment to toggle playback across both
 * lists. It also reinstalls the set handler, which stores the bean and asks for permission.
 */
package com.dormevo.memo.everyday.ui.ring

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dormevo.memo.everyday.R
import com.dormevo.memo.everyday.api.MRRetrofitClient
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import java.util.UUID

/**
 * This is a suspend function, so it must be called from a coroutine. If the fragment has no view,
 * requireView throws and control goes to the catch.
 */
suspend fun RingFragment.loadSearchList() {
    try {
        requireView().findViewById<RecyclerView>(R.id.re_ring_sslb).layoutManager =
            LinearLayoutManager(
                requireContext(), LinearLayoutManager.VERTICAL, false
            )
        val hashMap: HashMap<String, Any> = HashMap()
        hashMap.put("a", "d5be54d3df6bddba")
        // If searchContent is null, the !! throws here before any request is sent. ps is the page
        // size, which matches the size check of 20 below. tc is a fresh random UUID with its
        // dashes removed, which leaves 32 characters.
        hashMap.put("w", searchContent!!)
        hashMap.put("px", searchFrom)
        hashMap.put("ps", 20)
        hashMap.put("tc", UUID.randomUUID().toString().replace("-", ""))
        var result: ColumnListBean = MRRetrofitClient(4).service.getSearchLbList(hashMap)
        // A searchFrom of 0 is treated as the first page, so a refresh; any other value is a
        // load-more.
        if (searchFrom == 0) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout2)?.finishRefresh()
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout2)?.finishLoadMore()
        }
        // Only the first page shows the not-found text. A null data on a later page throws at the
        // !! below and goes to the catch.
        if (searchFrom == 0 && result.data == null) {
            requireView().findViewById<ViewGroup>(R.id.refreshLayout2)?.visibility =
                View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.re_ring_sslb).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.wss).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.wss).text =
                "未搜索到" + searchContent + "铃声"
            return
        }
        // A short page counts as the last one. For example, 13 items turn load-more off, while
        // exactly 20 keep it on.
        if (result.data!!.size < 20) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout2)
                ?.setEnableLoadMore(false)
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout2)
                ?.setEnableLoadMore(true)
        }
        // The first page replaces searchList. Later pages append to it and give the whole list to
        // the adapter again.
        if (searchFrom == 0) {
            searchList = result.data as MutableList<ColumnListBean.Data>
            searchMPAdapter?.setNewInstance(searchList)
        } else {
            searchList.addAll(result.data as MutableList<ColumnListBean.Data>)
            searchMPAdapter?.setList(searchList)
        }
        // The listener is set again on every load, so it replaces the previous one.
        searchMPAdapter!!.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Tapping the item that is already playing pauses it and clears every flag.
                // mSearchPosition is still updated afterwards.
                if (isPlaying() && mSearchPosition == position) {
                    pause()
                    searchList.forEach {
                        it.setPlaying(false)
                    }
                    searchMPAdapter?.notifyDataSetChanged()
                } else {
                    type = 1
                    play(searchList.get(position).audiourl)
                    searchList.forEach {
                        // Flags are matched by id, so every entry that shares the tapped id is
                        // marked as playing.
                        it.setPlaying(it.id == searchList.get(position).id)
                    }
                    searchMPAdapter?.notifyDataSetChanged()
                    // Clears the column list's flags, so that only the search list shows an item
                    // as playing.
                    columnList.forEach {
                        it.setPlaying(false)
                    }
                    columnMPListAdapter?.notifyDataSetChanged()
                }
                mSearchPosition = position
            }
        })
        searchMPAdapter!!.setSetListener(object : SearchMPAdapter.Linstener {
            override fun onClick(bean: ColumnListBean.Data) {
                // Stores the chosen bean in mAudioBean and then starts the permission check.
                mAudioBean = bean
                checkAndRequestPermission()
            }
        })
    } catch (e: Exception) {
        // Failures still close the refresh or load-more indicator (while the view is there) before
        // the exception is passed to toException.
        if (searchFrom == 0) {
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout2)?.finishRefresh()
        } else {
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout2)?.finishLoadMore()
        }
        toException(e)
    }
}
