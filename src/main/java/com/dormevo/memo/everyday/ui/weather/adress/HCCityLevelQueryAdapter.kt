/*
 * Binds each address entry to the text of one grid cell. A non-empty nickname is shown as it is;
 * otherwise the name is shown, shortened when it is longer than five characters. The cell is
 * marked selected when WTCityUtils finds a saved city for the entry's code.
 */
package com.dormevo.memo.everyday.ui.weather.adress

import android.text.TextUtils
import android.widget.TextView

import com.dormevo.memo.everyday.R
import com.dormevo.memo.everyday.ui.weather.bean.AdressBean
import com.dormevo.memo.everyday.ui.weather.utils.WTCityUtils
import com.dormevo.memo.everyday.utils.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class HCCityLevelQueryAdapter(layoutResId: Int):
    BaseQuickAdapter<AdressBean, BaseViewHolder>(layoutResId) {

    override fun convert(holder: BaseViewHolder, item: AdressBean) {
        if (StringUtils.isEmpty(item.nickname)) {
            // When nickname is empty, name must be non-null or the !! throws. For example, the
            // seven-character ABCDEFG becomes ABC...G, while a five-character name is shown whole.
            if (item.name!!.length > 5) {
                // Long names show the first three characters and the last one
                val name = item.name!!.substring(0, 3) + "..." + item.name!!.substring(
                    item.name!!.length - 1,
                    item.name!!.length
                )
                holder.setText(R.id.tvContent, name)
            } else {
                holder.setText(R.id.tvContent, item.name)
            }
        } else {
            holder.setText(R.id.tvContent, item.nickname)
        }
        // isSelected is true only when the lookup by code returns a non-empty string.
        val select = !TextUtils.isEmpty(WTCityUtils.findCityManagerById(item.code))
        holder.getView<TextView>(R.id.tvContent).isSelected = select
    }
}
