/*
 * Binds each AdressManagerBean to a city row and switches the row between view mode and edit mode.
 * View mode shows the weather icon and temperature range; edit mode shows the delete button and
 * the default-city toggle. The activity sets the mode with setEditMode, must call
 * notifyDataSetChanged to redraw the rows, and reads the mode back with getEdit. The three child
 * view ids registered in init are the ones the activity's child-click listener handles.
 */
package com.dormevo.memo.everyday.ui.weather.adress

import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.dormevo.memo.everyday.R
import com.dormevo.memo.everyday.ui.weather.bean.AdressManagerBean
import com.dormevo.memo.everyday.ui.weather.utils.WeatherTools
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 城市管理界面Adapter
 */

class HCCityManagerAdapter  : BaseQuickAdapter<AdressManagerBean,BaseViewHolder>(R.layout.item_city_left_scroll) {
    /**
     * Read during convert, so changing it has no effect until the rows are bound again.
     */
    private var isEdit = false
    init {
        addChildClickViewIds(R.id.btn_edit)
        addChildClickViewIds(R.id.set_default)
        addChildClickViewIds(R.id.item_city_click)
    }
    /**
     * Each branch sets every view's state, because recycled holders keep whatever the previous
     * item left on them.
     */
    override fun convert(holder: BaseViewHolder, item: AdressManagerBean) {
        if (isEdit) {
            holder.getView<ImageButton>(R.id.btn_edit).visibility = View.VISIBLE
            holder.getView<TextView>(R.id.set_default).visibility = View.VISIBLE
            holder.getView<ImageView>(R.id.iv_city_weather).visibility = View.GONE
            holder.getView<TextView>(R.id.tv_city_weather_range).visibility = View.GONE
            // Turning off the row's click view in edit mode keeps a tap from selecting the city.
            holder.getView<LinearLayout>(R.id.item_city_click).isEnabled = false
        } else {
            holder.getView<ImageButton>(R.id.btn_edit).visibility = View.GONE
            holder.getView<TextView>(R.id.set_default).visibility = View.GONE
            holder.getView<ImageView>(R.id.iv_city_weather).visibility = View.VISIBLE
            holder.getView<TextView>(R.id.tv_city_weather_range).visibility = View.VISIBLE
            holder.getView<LinearLayout>(R.id.item_city_click).isEnabled = true
        }

        // The name falls back from district to city to province, and then to "". For example, an
        // empty district with a non-empty city shows the city.
        val city = if (!TextUtils.isEmpty(item.district)) {
            item.district
        } else if (!TextUtils.isEmpty(item.city)) {
            item.city
        } else {
            if (item.province == null) {
                ""
            } else {
                item.province
            }
        }
        holder.getView<TextView>(R.id.tv_city_name).text = city
        val location = holder.getView<ImageView>(R.id.iv_city_location)
        location.visibility = if (item.isLocation) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // Type 1 uses the HF icon set and type 2 the Moji set; any other type leaves the icon the
        // recycled holder already had.
        when (item.type) {
            1 -> {
                holder.setImageResource(R.id.iv_city_weather, WeatherTools.getHFWeatherIcon(item.iconId))
            }
            2 -> {
                holder.setImageResource(
                    R.id.iv_city_weather, WeatherTools.getMojiWeatherIcon(
                        item.iconId
                    )
                )
            }
        }
        holder.getView<TextView>(R.id.tv_city_weather_range).text =
            item.weatherRange ?: ""
        // The row's selected state follows isCurrentShow, and the default toggle's selected state
        // follows isDefault.
        holder.getView<RelativeLayout>(R.id.item_city_left).isSelected =
            item.isCurrentShow
        holder.getView<TextView>(R.id.set_default).isSelected= item.isDefault
        holder.getView<TextView>(R.id.set_default).text=if(item.isDefault) "已为默认城市" else"设为默认城市"

    }

    fun getEdit(): Boolean {
        return isEdit
    }

    /**
     * Only stores the flag; the caller redraws the rows.
     */
    fun setEditMode(isEdit: Boolean) {
        this.isEdit = isEdit
    }

}
