/*
 * Reads and writes ints and strings in the private SharedPreferences file "sp_utils" through the
 * one instance getInstance returns. Callers pass their own default for absent keys, and both put
 * methods save asynchronously with apply.
 */
package com.dormevo.memo.everyday.utils

import android.content.Context
import com.dormevo.memo.everyday.app.MRAthoughtApplication

/**
 * SharedPreferences wrapper over the file "sp_utils".
 */
class SPUtils private constructor() {
    private val sp get() = MRAthoughtApplication.CONTEXT.getSharedPreferences("sp_utils", Context.MODE_PRIVATE)

    fun getInt(key: String, default: Int): Int = sp.getInt(key, default)

    fun getString(key: String, default: String): String? = sp.getString(key, default)

    fun put(key: String, value: Int) = sp.edit().putInt(key, value).apply()

    fun put(key: String, value: String) = sp.edit().putString(key, value).apply()

    companion object {
        private val INSTANCE = SPUtils()

        @JvmStatic
        fun getInstance(): SPUtils = INSTANCE
    }
}
