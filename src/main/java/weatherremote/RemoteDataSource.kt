/*
 * Fetches weather data and submits feedback over the API, turning each reply into MRResultData.
 * getWeatherInfo and feedback pass the work through safeApiCall to getWeather and requestFeedback.
 * Each of those builds a fresh service from MRRetrofitClient(1) per call, and no state is kept
 * between calls.
 */
package weatherremote

import android.util.Log

import com.dormevo.memo.everyday.api.MRApiResult
import com.dormevo.memo.everyday.api.MRApiService
import com.dormevo.memo.everyday.api.MRRetrofitClient
import com.dormevo.memo.everyday.bean.MRFeedbackBean
import com.dormevo.memo.everyday.bean.base.MRResultData
import com.dormevo.memo.everyday.ui.weather.bean.Weather
import com.dormevo.memo.everyday.utils.ToastUtils
import com.dormevo.memo.everyday.utils.safeApiCall

import java.io.IOException

class RemoteDataSource {




    /**
     * The headers and map are passed unchanged to getWeather.
     */
    suspend fun getWeatherInfo(headers:Map<String, Any>,map:Map<String, Any>): MRResultData<Weather> {
        return safeApiCall {getWeather(headers,map)}
    }

    suspend fun feedback(bean: MRFeedbackBean): MRResultData<String> {
        return safeApiCall {requestFeedback(bean)}
    }

    suspend fun requestFeedback(bean:MRFeedbackBean): MRResultData<String> {
        val service: MRApiService = MRRetrofitClient(1).getService()
        val result: MRApiResult<String> = service.getFeedResult(bean)
        // Only code 200 counts as success, and result.data is returned as it came; any other code,
        // such as 500, becomes an Error whose IOException text ends with the server message.
        return if (result.code == 200) {
            MRResultData.Success(result.data)
        } else {
            MRResultData.Error(IOException("Failed to get feedback" + result.message))
        }

    }

    suspend fun getWeather(headers:Map<String, Any>,
                                   params: Map<String, Any>): MRResultData<Weather> {
        val service: MRApiService = MRRetrofitClient(1).getService()
        val result: MRApiResult<Weather> = service.postWeatherInfo(headers,params)
        Log.e("天气数据","获取数据"+result.code)
        return if (result.code == 200) {
            MRResultData.Success(result.data)

        } else {
            // Unlike requestFeedback, a failed weather fetch also shows the server message as a
            // long toast before returning Error.
            ToastUtils.showLong(result.message)
            MRResultData.Error(IOException("Failed to get weather" + result.message))
        }

    }

}
