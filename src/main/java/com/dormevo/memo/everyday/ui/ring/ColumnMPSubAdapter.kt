/*
 * Draws each category tab's name: white on red when the client-only isSelected flag is set, dark
 * grey on light grey otherwise. To move the highlight, a caller must change the flags and refresh
 * the adapter.
 */
package com.dormevo.memo.everyday.ui.ring

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dormevo.memo.everyday.R

/**
 * The horizontal category tabs; the selected one is drawn highlighted.
 */
class ColumnMPSubAdapter : BaseQuickAdapter<ColumnSutBean.Data.Col, BaseViewHolder>(R.layout.item_ring_sub) {
    override fun convert(holder: BaseViewHolder, item: ColumnSutBean.Data.Col) {
        holder.setText(R.id.tv_sub_name, item.name)
        // Text and background colours are both chosen from isSelected on every bind, so reused
        // views never keep an old highlight.
        holder.setTextColor(R.id.tv_sub_name, if (item.isSelected) Color.WHITE else Color.parseColor("#333333"))
        holder.setBackgroundColor(R.id.tv_sub_name, Color.parseColor(if (item.isSelected) "#E12F2F" else "#F2F2F2"))
    }
}
