/*
 * Binds city search results as one line of place names joined by "·". The line runs from the
 * smallest non-empty level up to the province. Each name is tinted #5099FF when it contains the
 * current search text and is black otherwise. The match is a plain substring check, so
 * setSearchText has to be called before rows are bound for the colours to match the query.
 */
package com.dormevo.memo.everyday.ui.weather.adress

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.widget.TextView
import com.dormevo.memo.everyday.R
import com.dormevo.memo.everyday.ui.weather.bean.AdressManagerBean
import com.dormevo.memo.everyday.utils.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 搜索城市
 */
class HCSearchCityAdapter (private val layoutResId: Int) :
    BaseQuickAdapter<AdressManagerBean, BaseViewHolder>(layoutResId) {
    private var searchText: String = ""
    override fun convert(holder: BaseViewHolder, item: AdressManagerBean) {
        var spanBuilder = SpannableStringBuilder()
        val textView = holder.getView<TextView>(R.id.city_name)
        // With no district and no city, only the province is shown, and province must be non-null
        // here or the !! throws.
        if (TextUtils.isEmpty(item.district) && TextUtils.isEmpty(item.city)) {
            spanBuilder = SpanUtils.with(textView)
                    .append(item.province!!)
                    .setForegroundColor(if (item.province!!.contains(searchText)) Color.parseColor("#5099FF") else Color.BLACK)
                    .create()
        } else if (TextUtils.isEmpty(item.district)) {
           // With no district, the line is city·province.
           spanBuilder = SpanUtils.with(textView)
                    .append(item.city!!)
                    .setForegroundColor(if (item.city!!.contains(searchText)) Color.parseColor("#5099FF") else Color.BLACK)
                    .append("·")
                    .append(item.province!!)
                    .setForegroundColor(if (item.province!!.contains(searchText)) Color.parseColor("#5099FF") else Color.BLACK)
                    .create()
        } else {
            // Full line: district·city·province. Example: searching "海" with district 浦东, city 上海
            // and province 上海 gives 浦东·上海·上海, with both 上海 parts blue and 浦东 black.
            spanBuilder = SpanUtils.with(textView)
                    .append(item.district)
                    .setForegroundColor(if (item.district.contains(searchText)) Color.parseColor("#5099FF") else Color.BLACK)
                    .append("·")
                    .append(item.city!!)
                    .setForegroundColor(if (item.city!!.contains(searchText)) Color.parseColor("#5099FF") else Color.BLACK)
                    .append("·")
                    .append(item.province!!)
                    .setForegroundColor(if (item.province!!.contains(searchText)) Color.parseColor("#5099FF") else Color.BLACK)
                    .create()
        }
        textView.text = spanBuilder
    }

    /**
     * 设置搜索内容
     */
    fun setSearchText(searchText: String) {
        // Only stores the text. Rows that are already bound keep their old colours until they are
        // bound again, for example after new data is set or the adapter is notified of a change.
        this.searchText = searchText
    }
}
