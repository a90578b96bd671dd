/*
 * Persists strings, ints, longs and booleans in the private SharedPreferences file "mmkv", fetched
 * anew from the application context on each call. Writes use apply, so they reach memory at once
 * and disk later. Reads of a missing key give null, 0, 0L or false, which callers cannot tell
 * apart from a stored value equal to that default.
 */
package com.dormevo.memo.everyday.utils

import android.content.Context
import android.content.SharedPreferences
import com.dormevo.memo.everyday.app.MRAthoughtApplication

/**
 * Key-value store of the app (the MMKV role), kept in SharedPreferences "mmkv".
 */
object MmkvUtil {
    private val sp: SharedPreferences
        get() = MRAthoughtApplication.CONTEXT.getSharedPreferences("mmkv", Context.MODE_PRIVATE)

    @JvmStatic
    fun set(key: String, value: String?) = sp.edit().putString(key, value).apply()

    @JvmStatic
    fun set(key: String, value: Int) = sp.edit().putInt(key, value).apply()

    @JvmStatic
    fun set(key: String, value: Long) = sp.edit().putLong(key, value).apply()

    @JvmStatic
    fun set(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()

    @JvmStatic
    fun getString(key: String): String? = sp.getString(key, null)

    @JvmStatic
    fun getInt(key: String): Int = sp.getInt(key, 0)

    @JvmStatic
    fun getLong(key: String): Long = sp.getLong(key, 0L)

    @JvmStatic
    fun getBoolean(key: String): Boolean = sp.getBoolean(key, false)
}
