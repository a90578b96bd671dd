/*
 * Binds each ranked ring entry to an item_ring row: title and subtitle text, then either a playing
 * icon or a 1-based rank number coloured by position. Each row has two buttons wired through
 * RxUtils.doubleClick. One opens a web page built from the item's id. The other passes the item to
 * the optional clickListener.
 */
package app.ring.adapter

import android.graphics.Color
import android.text.TextUtils
import android.widget.TextView
import com.dormevo.memo.everyday.R
import com.dormevo.memo.everyday.ui.ring.ColumnListBean
import com.dormevo.memo.everyday.ui.web.WebHelper
import com.dormevo.memo.everyday.utils.RxUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

open class RingAdapter : BaseQuickAdapter<ColumnListBean.Data, BaseViewHolder>(R.layout.item_ring) {

    interface OnRingClickListener {
        fun onClick(bean: ColumnListBean.Data?)
    }

    @JvmField
    var clickListener: OnRingClickListener? = null

    fun setClickListener(listener: OnRingClickListener?) {
        clickListener = listener
    }

    /**
     * Rows are recycled, so each branch sets text and visibility explicitly to clear values left
     * from an earlier item.
     */
    override fun convert(helper: BaseViewHolder, item: ColumnListBean.Data) {
        if (!TextUtils.isEmpty(item.title)) {
            helper.setText(R.id.tv_name, item.title)
        } else {
            helper.setText(R.id.tv_name, "")
        }
        if (!TextUtils.isEmpty(item.aword)) {
            helper.setText(R.id.tv_name2, item.aword)
        } else {
            helper.setText(R.id.tv_name2, "")
        }
        // A playing row hides the rank number and shows the playing icon; any other row hides the
        // icon and shows its rank.
        if (item.isPlaying) {
            helper.setGone(R.id.tv_num, true)
            helper.setVisible(R.id.iv_ring_status, true)
            helper.setImageResource(R.id.iv_ring_status, R.mipmap.iv_audio_playing)
        } else {
            // The first three ranks get highlight colours
            if (helper.position == 0) {
                helper.setTextColor(R.id.tv_num, Color.parseColor("#E12F2F"))
            } else if (helper.position == 1) {
                helper.setTextColor(R.id.tv_num, Color.parseColor("#EB5F00"))
            } else if (helper.position == 2) {
                helper.setTextColor(R.id.tv_num, Color.parseColor("#FFD445"))
            } else {
                helper.setTextColor(R.id.tv_num, Color.parseColor("#666666"))
            }
            helper.setGone(R.id.iv_ring_status, true)
            helper.setVisible(R.id.tv_num, true)
            // helper.position is zero-based, so the row at position 0 shows rank "1".
            helper.setText(R.id.tv_num, (helper.position + 1).toString())
        }
        // Listeners are attached again on every bind, so each one captures the item bound at that
        // time.
        RxUtils.doubleClick(helper.itemView.findViewById<TextView>(R.id.tv_set_cl), object : RxUtils.OnEvent {
            override fun onEventClick() {
                WebHelper.showWeb1(context, "https://iring.diyring.cc/friend/YOUR_PARTNER_ID?wno=" + item.id, "szcl")
            }

        })

        RxUtils.doubleClick(helper.itemView.findViewById<TextView>(R.id.tv_set_ls), object : RxUtils.OnEvent {
            override fun onEventClick() {
                // If no listener has been set, tapping this button does nothing.
                if (clickListener != null) {
                    if (null != clickListener) {
                        clickListener!!.onClick(item)
                    }
                }
            }

        })
    }

}
