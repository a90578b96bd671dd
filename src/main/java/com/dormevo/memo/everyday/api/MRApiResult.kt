package com.dormevo.memo.everyday.api

/**
 * Envelope of every app-server answer: code 200 means success.
 */
data class MRApiResult<T>(val code: Int = 0, val message: String? = null, val data: T? = null)
