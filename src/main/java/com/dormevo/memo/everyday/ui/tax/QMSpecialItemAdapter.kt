/*
 * Binds each SpecialItem to a row with a checkbox, a name and an editable amount, and writes typed
 * amounts straight back into the item object. Edits therefore change the caller's list in place
 * rather than being collected later.
 */
package com.dormevo.memo.everyday.ui.tax

import android.text.Editable
import android.text.TextWatcher
import android.widget.CheckBox
import android.widget.TextView

import com.dormevo.memo.everyday.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class QMSpecialItemAdapter() :
    BaseQuickAdapter<SpecialItem, BaseViewHolder>(R.layout.adapter_special_item) {

    override fun convert(holder: BaseViewHolder, item: SpecialItem) {
        // Holders are kept out of recycling so each amount field, and the text watchers added to
        // it, stay tied to one row's item.
        holder.setIsRecyclable(false)
        val cb_select = holder.getView<CheckBox>(R.id.cb_select)
        cb_select.isChecked = item.isCheck
        holder.setText(R.id.tv_item_name, item.name)
        val et_item_money = holder.getView<TextView>(R.id.et_item_money)
        et_item_money.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                val money = s.toString().trim()
                // Empty text is skipped, so clearing the field keeps the last amount. Typing 1200
                // sets account to 1200.
                if (money.isNotEmpty() && item.account != money.toInt()){
                    item.account = money.toInt()
                }
            }

        })
        // The watcher is already attached, so setting this text fires it once. Because the value
        // equals item.account, the check above leaves the item unchanged.
        holder.setText(R.id.et_item_money, item.account.toString())
        // Checked rows get the filled rounded background. Unchecked rows have their background
        // cleared with resource 0.
        if (item.isCheck) {
            holder.setBackgroundResource(R.id.et_item_money, R.drawable.bg_fill_f2f2f7_all_8dp)
        } else {
            holder.setBackgroundResource(R.id.et_item_money, 0)
        }
        // Position 5 is the sixth row, the last in SelectItemActivity's default list of six, so
        // its v_line5 divider is hidden and other rows show it.
        if (holder.adapterPosition == 5) {
            holder.setGone(R.id.v_line5, true)
        } else {
            holder.setVisible(R.id.v_line5, true)
        }
    }
}
