package com.dormevo.memo.everyday.utils

import android.content.Context
import android.net.ConnectivityManager
import com.dormevo.memo.everyday.app.MRAthoughtApplication
import com.dormevo.memo.everyday.bean.base.MRResultData
import java.io.IOException

/** True when a network is connected. */
@Suppress("DEPRECATION")
fun isInternetAvailable(): Boolean {
    val cm = MRAthoughtApplication.CONTEXT.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    return cm.activeNetworkInfo?.isConnected == true
}

/** Runs the call; any exception becomes an Error. */
suspend fun <T> safeApiCall(call: suspend () -> MRResultData<T>): MRResultData<T> = try {
    call()
} catch (e: Exception) {
    MRResultData.Error(IOException(e.message ?: "Network error", e))
}
