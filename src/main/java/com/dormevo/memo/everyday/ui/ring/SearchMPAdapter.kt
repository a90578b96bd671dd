package com.dormevo.memo.everyday.ui.ring

import app.ring.adapter.RingAdapter

/**
 * Search results: the same rows as the column list; "设铃声" hands the row to the Linstener.
 */
class SearchMPAdapter : RingAdapter() {
    interface Linstener {
        fun onClick(bean: ColumnListBean.Data)
    }

    fun setSetListener(listener: Linstener) {
        setClickListener(object : OnRingClickListener {
            override fun onClick(bean: ColumnListBean.Data?) {
                if (bean != null) listener.onClick(bean)
            }
        })
    }
}
