/*
 * Loads one page of column items for subId, starting at offset from, with a page size of 20, and
 * feeds them to columnMPListAdapter. The value of from picks the mode: 0 means a pull-to-refresh
 * that replaces columnList, and anything else means a load-more that appends to it. On any failure
 * the running refresh or load-more is ended and the exception goes to toException.
 */
package com.dormevo.memo.everyday.ui.ring

import com.dormevo.memo.everyday.R
import com.dormevo.memo.everyday.api.MRRetrofitClient
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import java.util.UUID

internal suspend fun RingFragment.loadColumnList() {
    try {
        val params: MutableMap<String, Any> = HashMap()
        //app标识
        params["a"] = "d5be54d3df6bddba"
        //栏目id
        params["id"] = subId!!

        // 偏移量
        params["px"] = from

        // 数目
        params["ps"] = 20

        // 唯一编码
        params["tc"] = UUID.randomUUID().toString().replace("-", "")

        val mRDataBean = MRRetrofitClient(4).service.getColumnList(params)

        // The indicator is finished before the null check, so it stops even when data is null.
        if (from == 0) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
        }

        if (mRDataBean.data == null) return

        val lists = mRDataBean.data!!

        // A short page ends paging: 13 rows turn load-more off, while exactly 20 rows keep it on.
        if (lists.size < 20) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setEnableLoadMore(false)
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setEnableLoadMore(true)
        }

        if (from == 0) {
            columnList = lists as MutableList<ColumnListBean.Data>
            columnMPListAdapter?.setNewInstance(columnList)
        } else {
            columnList.addAll(lists as MutableList<ColumnListBean.Data>)
            columnMPListAdapter?.setList(columnList)
        }

        //条目点击监听
        columnMPListAdapter!!.setOnItemClickListener(ColumnListClickListener(this))

        //点击监听
        columnMPListAdapter!!.setClickListener(ColumnListBeanClickListener(this))

    } catch (e: Exception) {
        // view? is used here rather than requireView(), which throws when the fragment has no
        // view.
        if (from == 0) {
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
        } else {
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
        }

        toException(e)
    }
}
