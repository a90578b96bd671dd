/*
 * Toggles audio preview for a tapped column row. Tapping the row that is playing pauses it and
 * clears every flag. Any other row sets type to 0, plays its audiourl, and becomes the only row
 * whose id is flagged as playing.
 */
package com.dormevo.memo.everyday.ui.ring

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

class ColumnListClickListener(private val fragment: RingFragment) : OnItemClickListener {
    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        if (fragment.isPlaying() && fragment.mPosition == position) {
            fragment.pause()
            fragment.columnList.forEach {
                it.isPlaying = false
            }
            fragment.columnMPListAdapter?.notifyDataSetChanged()
        } else {
            fragment.type = 0
            fragment.play(fragment.columnList[position].audiourl)
            fragment.columnList.forEach {
                it.isPlaying = it.id == fragment.columnList[position].id
            }
            fragment.columnMPListAdapter?.notifyDataSetChanged()

        }
        // Set after both branches, so a second tap on the same row while it plays takes the pause
        // path.
        fragment.mPosition = position
    }
}
