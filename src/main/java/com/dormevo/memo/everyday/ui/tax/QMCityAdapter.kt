package com.dormevo.memo.everyday.ui.tax

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.SectionIndexer
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.dormevo.memo.everyday.R

/**
 * Rows of the city picker, grouped by CityItem.index. A row that opens a section shows its key
 * above the name; the first section sits under the list header, which names it.
 */
class QMCityAdapter(context: Context, @LayoutRes private val resource: Int, items: List<CityItem>?) :
    ArrayAdapter<CityItem>(context, resource, items ?: emptyList()), SectionIndexer {
    private val keys = (items ?: emptyList()).map { it.index }
    private val sectionKeys = keys.distinct()

    override fun getSections(): Array<Any> = sectionKeys.toTypedArray()

    override fun getPositionForSection(section: Int): Int =
        if (sectionKeys.isEmpty()) 0 else keys.indexOf(sectionKeys[section.coerceIn(0, sectionKeys.size - 1)])

    override fun getSectionForPosition(position: Int): Int = sectionKeys.indexOf(keys[position])

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(resource, parent, false)
        val index = view.findViewById<TextView>(R.id.tv_city_index)
        index.text = keys[position]
        index.visibility = if (position > 0 && keys[position] != keys[position - 1]) View.VISIBLE else View.GONE
        view.findViewById<TextView>(R.id.tv_city_name).text = getItem(position)?.name
        return view
    }
}
