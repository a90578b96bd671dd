/*
 * Keeps the search history as a JSON string list in MMKV under the key "lrjsq_ring". Every
 * operation first reads a fresh list through historyList, edits it, and writes the whole list back
 * through setHistoryList. An empty list is stored as an empty string, and reading that back yields
 * a new empty list.
 */
package com.dormevo.memo.everyday.ui.ring

import android.text.TextUtils
import com.dormevo.memo.everyday.utils.MmkvUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.ArrayList

class SearchHiUtils {


    //删除某个历史记录
    fun deleteHistoryList(name: String): List<String> {
        // Removes every entry equal to name, not only the first one, and then saves the result.
        var hstory_list: MutableList<String> = historyList
        hstory_list.iterator().apply {
            while (hasNext()) {
                if (next() == name) {
                    remove()
                }
            }
        }
        setHistoryList(hstory_list)
        return hstory_list
    }

    //获取历史记录的列表，是一个String类型的List链表
    val historyList: MutableList<String> get() {
        var hstory_list: MutableList<String> = ArrayList<String>()
        val histroy_string = MmkvUtil.getString("lrjsq_ring")
        if (TextUtils.isEmpty(histroy_string)) {
            histroy_string.let {
                return hstory_list
            }
        } else {
            var gson = Gson()
            var type = object : TypeToken<List<String>>() {}.getType()
            // Gson decodes a List<String> type into an ArrayList, so the returned list can be
            // modified.
            hstory_list = gson.fromJson<MutableList<String>>(histroy_string, type)
            return hstory_list
        }
    }


    //填入一条数据，自动加到历史记录数据库
    fun insertHistory(name: String) {
        val hstory_list: MutableList<String> = historyList
        hstory_list.iterator().apply {
            while (hasNext()) {
                if (next() == name) {
                    remove()
                }
            }
        }
        // Because old copies are removed first, the newest entry ends up last and there are no
        // duplicates. For example, inserting a into [a, b] gives [b, a].
        hstory_list.add(name)
        setHistoryList(hstory_list)
    }

    fun setHistoryList(list: List<String>) {
        // An empty list is stored as an empty string, which historyList reads back as empty.
        if (list.isEmpty()) {
            MmkvUtil.set("lrjsq_ring", "")
        } else {
            var gson = Gson()
            val history = gson.toJson(list)
            MmkvUtil.set("lrjsq_ring", history)
        }
    }

    fun clearHistory() {
        // This has the same effect as setHistoryList with an empty list.
        MmkvUtil.set("lrjsq_ring", "")
    }
}
