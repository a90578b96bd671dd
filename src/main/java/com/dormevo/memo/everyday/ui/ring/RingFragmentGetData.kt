/*
 * Requests one page of sub-columns for a fixed column id and drops the entry named 轮播图. It selects
 * the first remaining entry and loads its list through getDataList, then sets tab taps to switch
 * subId, reset from to 0 and reload. Any exception from the request or the handling goes to
 * toException.
 */
package com.dormevo.memo.everyday.ui.ring

import com.dormevo.memo.everyday.api.MRRetrofitClient
import java.util.UUID

suspend fun RingFragment.loadColumnSub() {
    try {
        val params = hashMapOf<String, Any>()
        params["a"] = "d5be54d3df6bddba"
        params["id"] = "324821"
        params["px"] = 0
        params["ps"] = 20
        // A new value is made on every call: a random UUID with its dashes removed, leaving 32 hex
        // characters.
        params["tc"] = UUID.randomUUID().toString().replace("-", "")
        val service = MRRetrofitClient(4).service
        val response = service.getColumnSub(params)
        response.data?.cols?.let {
            // Skip the carousel column
            val list = mutableListOf<ColumnSutBean.Data.Col>()
            it.forEach { sub ->
                if (sub.name != "轮播图") {
                    list.add(sub)
                }
            }
            cloumnSub = list
            // If the filter removes every entry, this index throws, and the catch below passes the
            // exception to toException.
            cloumnSub!![0].isSelected = true
            mSubPosition = 0
            subId = cloumnSub!![0].id
            columnMPSubAdapter?.setNewInstance(cloumnSub)
            getDataList()
            columnMPSubAdapter?.setOnItemClickListener { _, _, position ->
                if (mSubPosition == position) return@setOnItemClickListener
                stop()
                mSubPosition = position
                subId = cloumnSub!![position].id
                cloumnSub!!.forEach { item ->
                    item.isSelected = item.id == subId
                }
                from = 0
                toRefreshGetData()
                columnMPSubAdapter?.notifyDataSetChanged()
            }
        }
    } catch (e: Exception) {
       toException(e)
    }
}
