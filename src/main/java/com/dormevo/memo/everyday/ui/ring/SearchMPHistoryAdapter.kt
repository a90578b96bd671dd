package com.dormevo.memo.everyday.ui.ring

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dormevo.memo.everyday.R

/**
 * Search history, one keyword a row; the row's delete icon hands the keyword to deleteListener.
 */
class SearchMPHistoryAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_ring_history) {
    var deleteListener: Linstener? = null

    interface Linstener {
        fun onClick(name: String)
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_history, item)
        holder.getView<View>(R.id.tv_history_delete).setOnClickListener { deleteListener?.onClick(item) }
    }
}
