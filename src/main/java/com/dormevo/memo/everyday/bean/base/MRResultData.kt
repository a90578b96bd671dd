/*
 * Wraps an outcome as Success with optional data, or as Error holding the exception.
 */
package com.dormevo.memo.everyday.bean.base

sealed class MRResultData<out T> {
    data class Success<out T>(val data: T?) : MRResultData<T>()
    data class Error(val exception: Exception) : MRResultData<Nothing>()
}
